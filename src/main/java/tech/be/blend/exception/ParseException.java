package tech.be.blend.exception;

/**
 * Checked; PropParser wraps any failure of reading or mapping properties in it.
 */
public class ParseException extends BlendException {

	private static final long serialVersionUID = 1L;

	public ParseException(Throwable cause) {
		super(cause);
	}
}
