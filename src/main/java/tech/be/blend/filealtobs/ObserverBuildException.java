/*
 * Checked exception the factory throws when a configuration fails validation or the observer
 * cannot be built; reflection errors are wrapped as its cause.
 */
package tech.be.blend.filealtobs;

public class ObserverBuildException extends Exception {

	public ObserverBuildException(String message) {
		super(message);
	}
	public ObserverBuildException() {
		super();
	}

	public ObserverBuildException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public ObserverBuildException(String message, Throwable cause) {
		super(message, cause);
	}

	public ObserverBuildException(Throwable cause) {
		super(cause);
	}

}
