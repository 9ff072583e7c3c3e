package tech.be.blend.exception;

/**
 * Checked; Codec wraps the JDK's security and charset exceptions in it.
 */
public class CodecException extends BlendException {

	private static final long serialVersionUID = 1L;

	public CodecException(Throwable cause) {
		super(cause);
	}
}
