/*
 * A second BlendUncheckedException subtype, with no added state; its constructors only forward
 * their arguments to the parent, so catching BlendUncheckedException or RuntimeException also
 * catches this type.
 */
package tech.be.blend.exception;

public class ParseUncheckedException extends BlendUncheckedException {

	private static final long serialVersionUID = 1L;

	public ParseUncheckedException() {
		super();
	}

	public ParseUncheckedException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public ParseUncheckedException(String message, Throwable cause) {
		super(message, cause);
	}

	public ParseUncheckedException(String message) {
		super(message);
	}

	public ParseUncheckedException(Throwable cause) {
		super(cause);
	}

}
