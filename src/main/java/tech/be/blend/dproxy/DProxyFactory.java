/*
 * Builds JDK dynamic proxies over a source object from a DProxyConfig. buildexe validates the
 * config and installs an InvocationHandlerImpl that copies the config's fields. Every proxy call
 * then goes through invoke, which picks at most one interceptor by method name, and through
 * syncInvoke, which may hold the handler's lock, before invokeSource calls the source object. Each
 * build creates its own handler, so separate proxies over the same source do not share a lock.
 */
package tech.be.blend.dproxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public class DProxyFactory {
    
    /**
     * The cast is unchecked and interfaceType only fixes T; if the source does not implement that
     * interface, the ClassCastException appears at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public <T> T build(DProxyConfig config, Class<T> interfaceType)
            throws DProxyBuildException {
        return (T) buildexe(config);
    }
    public Object build(DProxyConfig config)
            throws DProxyBuildException {
        return buildexe(config);
    }
    private Object buildexe(DProxyConfig config) throws DProxyBuildException{
        Object sourceObj = null;
        if (config == null) {
            throw new DProxyBuildException("动态代理配置不能为null");
        }
        sourceObj = config.getSourceObj();
        if (sourceObj == null) {
            throw new DProxyBuildException("需要被代理的源对象不能为null");
        }
        // Only interfaces declared directly by the source's runtime class count; an interface
        // inherited only through a superclass leaves this array empty and fails the build.
        if (sourceObj.getClass().getInterfaces().length == 0) {
            throw new DProxyBuildException("被代理的源对象至少要实现一个接口(任意的接口)");
        }
        InvocationHandler handler = new InvocationHandlerImpl(config);
        // The proxy implements exactly those interfaces, so it can be cast to any of them but not
        // to the source class.
        return Proxy.newProxyInstance(sourceObj.getClass().getClassLoader(), sourceObj.getClass().getInterfaces(), handler);
    }
    
    private class InvocationHandlerImpl implements InvocationHandler {
        private DProxyInterceptor interceptor;
        private String[] applyMethodNames;
        private Object sourceObj;
        private boolean applyAllMethod;
        private Map<String, DProxyInterceptor> map;
        private boolean syncAllMethod;
        private String[] syncMethodNames;
        
        /**
         * Copies the references once; the arrays and map themselves are still shared with the
         * config, so changing their contents later does affect this proxy.
         */
        private void init(DProxyConfig config) {
            this.applyMethodNames = config.getApplyMethodNames();
            this.interceptor = config.getInterceptor();
            this.sourceObj = config.getSourceObj();
            this.applyAllMethod = config.isApplyAllMethod();
            this.map = config.getFirstPriorityInterceptor();
            this.syncAllMethod = config.isSynchronizeAllMethod();
            this.syncMethodNames = config.getSynchronizeMethodNames();
        }
        
        public InvocationHandlerImpl(DProxyConfig config) {
            init(config);
        }
        
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            method.setAccessible(true);
            DProxyInterceptor highInterceptor = null;
            Object result = null;
            String methodName = method.getName();
            boolean isApply = false;
            // A per-name interceptor wins over all other rules, e.g. map {save: A} with
            // applyAllMethod true runs only A around save.
            if (this.map != null) {
                if ((highInterceptor = this.map.get(methodName)) != null) {
                    highInterceptor.before(this.sourceObj);
                    result = syncInvoke(method, args);
                    // after runs only when the call returns normally; an exception from the source
                    // skips it.
                    highInterceptor.after(this.sourceObj);
                    return result;
                }
            }
            // With no default interceptor, only the map above can add callbacks.
            if (this.interceptor == null) {
                return syncInvoke(method, args);
            }
            if (this.applyAllMethod) {
                this.interceptor.before(this.sourceObj);
                result = syncInvoke(method, args);
                this.interceptor.after(this.sourceObj);
                return result;
            }
            if (this.applyMethodNames == null) {
                return syncInvoke(method,args);
            }
            // Linear scan by name; a matching name at any position gives the same result.
            for (int i=0;i<this.applyMethodNames.length;i++) {
                if (methodName.equals(this.applyMethodNames[i])) {
                    isApply = true;
                    break;
                }
            }
            if (isApply) {
                this.interceptor.before(this.sourceObj);
                result = syncInvoke(method, args);
                this.interceptor.after(this.sourceObj);
                return result;
            }
            return syncInvoke(method,args);
        }
        
        /**
         * Locks on this handler, so synchronized calls through one proxy run one at a time while
         * unsynchronized ones still run in parallel, even alongside them; interceptor callbacks
         * run outside the lock.
         */
        private Object syncInvoke(Method method,Object[] args)throws Throwable {
            String methodName = method.getName();
            boolean isSync = false;
            if (this.syncAllMethod) {
                synchronized(this) {
                    return invokeSource(method, args);
                }
            }
            if (this.syncMethodNames == null) {
                return invokeSource(method, args);
            }
            for (int i=0;i<this.syncMethodNames.length;i++) {
                if (methodName.equals(this.syncMethodNames[i])) {
                    isSync = true;
                    break;
                }
            }
            if (isSync) {
                synchronized(this) {
                    return invokeSource(method, args);
                }
            } else {
                return invokeSource(method, args);
            }
        }
        
        // 源对象方法抛出的异常原样抛给调用者
        private Object invokeSource(Method method, Object[] args) throws Throwable {
            // Unwrapping keeps the source's own exception; rethrowing the
            // InvocationTargetException, a checked type no interface method declares, would reach
            // callers as UndeclaredThrowableException.
            try {
                return method.invoke(this.sourceObj, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
