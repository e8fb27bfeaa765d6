package core;

import java.io.Serializable;
import java.util.Objects;

/**
 * Failed state holding the captured exception.
 */
public final class ResultFailure implements Serializable {
	/**
	 * Equality and hash follow this exception; a null exception makes hashCode throw.
	 */
	public final Throwable exception;

	public ResultFailure(Throwable exception) {
		this.exception = exception;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ResultFailure && Objects.equals(exception, ((ResultFailure) o).exception);
	}

	@Override
	public int hashCode() {
		return exception.hashCode();
	}

	/**
	 * Returns a string `Failure(x)` where *x* is the string representation of the exception.
	 */
	@Override
	public String toString() {
		return "Failure(" + exception + ")";
	}
}
