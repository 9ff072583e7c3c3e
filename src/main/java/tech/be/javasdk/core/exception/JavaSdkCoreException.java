/*
 * A checked exception for SDK failures, so callers must catch or declare it. Each constructor
 * passes its arguments straight to Exception.
 */
package tech.be.javasdk.core.exception;

/**
 * JavaSdkCoreException SDK抛出的被检查的异常(必须进行异常捕获才能通过编译)
 * 
 */
public class JavaSdkCoreException extends Exception {

    private static final long serialVersionUID = 1L;

    public JavaSdkCoreException() {
        super();
    }

    public JavaSdkCoreException(String message, Throwable cause, boolean enableSuppression,
            boolean writableStackTrace) {
        // Lets a caller turn off suppression or stack-trace capture, as Exception allows.
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public JavaSdkCoreException(String message, Throwable cause) {
        super(message, cause);
    }

    public JavaSdkCoreException(String message) {
        super(message);
    }

    public JavaSdkCoreException(Throwable cause) {
        super(cause);
    }
}
