/*
 * BlendUncheckedException subtype with no state or behaviour of its own; each constructor forwards
 * to the matching parent constructor, so a handler for BlendUncheckedException or RuntimeException
 * also receives it.
 */
package tech.be.blend.exception;

public class CodecUncheckedException extends BlendUncheckedException {

	private static final long serialVersionUID = 1L;

	public CodecUncheckedException() {
		super();
	}

	public CodecUncheckedException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public CodecUncheckedException(String message, Throwable cause) {
		super(message, cause);
	}

	public CodecUncheckedException(String message) {
		super(message);
	}

	public CodecUncheckedException(Throwable cause) {
		super(cause);
	}
}
