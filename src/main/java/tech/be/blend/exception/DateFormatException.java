package tech.be.blend.exception;

/**
 * Checked; thrown when a date string does not match the expected date format.
 */
public class DateFormatException extends BlendException {

	private static final long serialVersionUID = 1L;

	public DateFormatException(String message) {
		super(message);
	}
}
