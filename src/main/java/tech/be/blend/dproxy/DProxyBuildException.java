/*
 * Checked exception raised by DProxyFactory when its configuration cannot produce a proxy.
 */
package tech.be.blend.dproxy;

public class DProxyBuildException extends Exception {
    
    public DProxyBuildException() {
        super();
    }
    
    public DProxyBuildException(String message) {
        super(message);
    }
    
}
