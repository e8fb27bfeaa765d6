/*
 * Lazy holder that runs its initializer at most once, using double-checked locking. The volatile
 * value is read without a lock. Only while it still holds the UNINITIALIZED_VALUE marker does a
 * caller lock, check again and run the initializer. If the initializer throws, value keeps the
 * marker and the next getValue call tries again.
 */
package core;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

public final class SafeLazy<T> implements Lazy<T>, Serializable {
	public volatile Object value;
	public Function0<? extends T> initializer;
	public final Object lock;
	
	public SafeLazy(Function0<? extends T> init, Object lock, int mask) {
		this.initializer = init;
		this.value = UNINITIALIZED_VALUE.INSTANCE;
		this.lock = this;
	}
	
	@Override
	public T getValue() {
		Object v = value;
		if(v != UNINITIALIZED_VALUE.INSTANCE) {
			//noinspection unchecked
			return (T)v;
		} else {
			synchronized(lock) {
				Object v1 = value;
				if(v1 != UNINITIALIZED_VALUE.INSTANCE) {
					//noinspection unchecked
					return (T)v1;
				} else {
					T typedValue = initializer.invoke();
					value = typedValue;
					// Once value is set it is never reset, so the initializer is not needed again,
					// and dropping it lets anything it captured be collected.
					initializer = null;
					return typedValue;
				}
			}
		}
	}
	
	@Override
	public boolean isInitialized() {
		return value != UNINITIALIZED_VALUE.INSTANCE;
	}
	
	@Override
	public String toString() {
		return (value != UNINITIALIZED_VALUE.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.");
	}
}
