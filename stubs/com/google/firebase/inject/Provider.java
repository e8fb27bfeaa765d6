// Stand-in for Firebase's deferred component provider: hands out a component when asked.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
