package core;

/**
 * A value computed on first use (Kotlin's Lazy).
 */
public interface LazyValue<T> extends kotlin.Lazy<T> {
}
