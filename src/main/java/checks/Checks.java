package checks;

import java.util.Objects;

/**
 * Argument checks of the identifier classes.
 */
public final class Checks {
    /**
     * Throws NullPointerException naming the parameter when the value is null.
     */
    public static void checkParameter(Object value, String name) {
        Objects.requireNonNull(value, name);
    }

    /**
     * True when both are null, or when first.equals(second) holds.
     */
    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
