/*
 * Mutable settings read once by DProxyFactory when a proxy is built: the target object, which
 * methods get interceptor callbacks, and which calls are serialized. Replacing a setting after
 * building does not affect existing proxies, because the handler copies the references at build
 * time.
 */
package tech.be.blend.dproxy;

import java.util.Map;

public class DProxyConfig {
    /**
     * Default callbacks; null means no default interception, though firstPriorityInterceptor
     * entries still apply.
     */
    private DProxyInterceptor interceptor;
    /**
     * Matched by name, not signature, so every overload of a listed name is intercepted; ignored
     * when applyAllMethod is true.
     */
    private String[] applyMethodNames;
    private Object sourceObj;
    /**
     * When true, interceptor wraps every call not already handled by firstPriorityInterceptor.
     */
    private boolean applyAllMethod;
    /**
     * Per-method-name interceptors checked before anything else; a match here replaces the default
     * interceptor for that call rather than adding to it.
     */
    private Map<String, DProxyInterceptor> firstPriorityInterceptor;
    private boolean synchronizeAllMethod = false;
    /**
     * Names of methods whose calls take the proxy's lock; ignored when synchronizeAllMethod is
     * true.
     */
    private String[] synchronizeMethodNames;
    
    public DProxyInterceptor getInterceptor() {
        return interceptor;
    }
    
    public void setInterceptor(DProxyInterceptor interceptor) {
        this.interceptor = interceptor;
    }
    
    public String[] getApplyMethodNames() {
        return applyMethodNames;
    }
    
    public void setApplyMethodNames(String[] applyMethodNames) {
        this.applyMethodNames = applyMethodNames;
    }
    
    public Object getSourceObj() {
        return sourceObj;
    }
    
    public void setSourceObj(Object sourceObj) {
        this.sourceObj = sourceObj;
    }
    
    public boolean isApplyAllMethod() {
        return applyAllMethod;
    }
    
    public void setApplyAllMethod(boolean applyAllMethod) {
        this.applyAllMethod = applyAllMethod;
    }
    
    public Map<String, DProxyInterceptor> getFirstPriorityInterceptor() {
        return firstPriorityInterceptor;
    }
    
    public void setFirstPriorityInterceptor(Map<String, DProxyInterceptor> firstPriorityInterceptor) {
        this.firstPriorityInterceptor = firstPriorityInterceptor;
    }
    
    public boolean isSynchronizeAllMethod() {
        return synchronizeAllMethod;
    }
    
    public void setSynchronizeAllMethod(boolean synchronizeAllMethod) {
        this.synchronizeAllMethod = synchronizeAllMethod;
    }
    
    public String[] getSynchronizeMethodNames() {
        return synchronizeMethodNames;
    }
    
    public void setSynchronizeMethodNames(String[] synchronizeMethodNames) {
        this.synchronizeMethodNames = synchronizeMethodNames;
    }
}
