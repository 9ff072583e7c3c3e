/*
 * A checked exception for the blend code; each constructor passes its arguments unchanged to the
 * matching Exception constructor, so callers must catch or declare it.
 */
package tech.be.blend.exception;

public class BlendException extends Exception {

	private static final long serialVersionUID = 1L;

	public BlendException() {
		super();
	}

	public BlendException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public BlendException(String message, Throwable cause) {
		super(message, cause);
	}

	public BlendException(String message) {
		super(message);
	}

	public BlendException(Throwable cause) {
		super(cause);
	}
	
	
}
