/*
 * Unchecked exception for an unsupported run mode; each constructor passes its arguments straight
 * to RuntimeException, so it needs no throws clause and carries no extra state.
 */
package tech.be.blend.classloader;

/**
 * 用于指出不支持的运行模式
 * 
 */
public class UnsupportedModelException extends RuntimeException {

	public UnsupportedModelException() {
		super();
	}

	public UnsupportedModelException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public UnsupportedModelException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnsupportedModelException(String message) {
		super(message);
	}

	public UnsupportedModelException(Throwable cause) {
		super(cause);
	}

}
