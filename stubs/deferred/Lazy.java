// Stand-in for Firebase's deferred component provider: hands out a component when asked.
package deferred;

public interface Lazy<T> {
    T get();
}
