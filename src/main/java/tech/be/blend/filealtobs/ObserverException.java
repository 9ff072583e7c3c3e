package tech.be.blend.filealtobs;

/**
 * Checked; thrown while observing, e.g. when the observed directory or file does not exist.
 */
public class ObserverException extends Exception {

	public ObserverException(String message) {
		super(message);
	}

	public ObserverException(Throwable cause) {
		super(cause);
	}

}
