/*
 * Unchecked exception with no message or fields of its own.
 */
package core;

public class ValueNotSetException extends RuntimeException {
}
