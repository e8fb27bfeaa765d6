package core;

import java.io.Serializable;

import function.ValueFactory;

/**
 * Lazily computes a value once, guarded by double-checked locking on this instance.
 */
public final class SafeLazy<T> implements LazyValue<T>, Serializable {
	/**
	 * Volatile so a reader outside the lock sees a fully published value.
	 */
	public volatile Object value;
	public ValueFactory<? extends T> initializer;
	public final Object lock;
	
	public SafeLazy(ValueFactory<? extends T> init, Object lock, int mask) {
		this.initializer = init;
		this.value = UninitializedValue.instance;
		// The lock argument is ignored; the object always locks on itself.
		this.lock = this;
	}
	
	@Override
	public T getValue() {
		Object v = value;
		if(v != UninitializedValue.instance) {
			//noinspection unchecked
			return (T)v;
		} else {
			synchronized(lock) {
				Object v1 = value;
				// Re-checked under the lock so only one thread runs the initializer.
				if(v1 != UninitializedValue.instance) {
					//noinspection unchecked
					return (T)v1;
				} else {
					ValueFactory<? extends T> init = initializer;
					T typedValue = init.invoke();
					value = typedValue;
					// Dropped after use so the factory can be collected; it is never called again.
					initializer = null;
					return typedValue;
				}
			}
		}
	}
	
	@Override
	public boolean isInitialized() {
		return value != UninitializedValue.instance;
	}
	
	@Override
	public String toString() {
		// Reading value first avoids forcing initialization just to print.
		return (value != UninitializedValue.instance ? String.valueOf(getValue()) : "Lazy value not initialized yet.");
	}
}
