package core;

/**
 * Marker held by a lazy value until it is computed; compare by identity.
 */
public final class UninitializedValue {
	public static final UninitializedValue instance = new UninitializedValue();
}
