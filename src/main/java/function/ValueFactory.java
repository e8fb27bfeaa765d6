package function;

import kotlin.jvm.functions.Function0;

/**
 * Makes a value when invoked (Kotlin's Function0).
 */
public interface ValueFactory<T> extends Function0<T> {
}
