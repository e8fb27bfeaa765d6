/*
 * Unchecked exception that carries only a message string.
 */
package core;

public final class ErrorMessageException extends RuntimeException {
	public ErrorMessageException(String msg) {
		super(msg);
	}
}
