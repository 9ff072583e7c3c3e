/*
 * An unchecked counterpart to JavaSdkCoreException: it extends RuntimeException, so callers need
 * not catch it. IDTPSender.send wraps checked SDK failures in it, and each constructor hands its
 * arguments to RuntimeException.
 */
package tech.be.javasdk.core.exception;

/**
 * JavaSdkCoreUncheckedException SDK抛出的未被检查的异常(不必进行异常捕获也能通过编译)
 * 
 */
public class JavaSdkCoreUncheckedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public JavaSdkCoreUncheckedException() {
        super();
    }

    public JavaSdkCoreUncheckedException(String message, Throwable cause, boolean enableSuppression,
            boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public JavaSdkCoreUncheckedException(String message, Throwable cause) {
        super(message, cause);
    }

    public JavaSdkCoreUncheckedException(String message) {
        super(message);
    }

    public JavaSdkCoreUncheckedException(Throwable cause) {
        // Keeps the wrapped exception as the cause and, per RuntimeException, uses its toString as
        // the message.
        super(cause);
    }
}
