/*
 * Unchecked base exception that callers need not declare; each constructor forwards to the
 * matching RuntimeException constructor, and CodecUncheckedException and ParseUncheckedException
 * extend it, so one catch handles all three.
 */
package tech.be.blend.exception;

public class BlendUncheckedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BlendUncheckedException() {
		super();
	}

	public BlendUncheckedException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public BlendUncheckedException(String message, Throwable cause) {
		super(message, cause);
	}

	public BlendUncheckedException(String message) {
		super(message);
	}

	public BlendUncheckedException(Throwable cause) {
		super(cause);
	}

}
