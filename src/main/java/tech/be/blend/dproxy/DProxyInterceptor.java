/*
 * Callbacks run by the proxy around an intercepted call, each given the source object.
 */
package tech.be.blend.dproxy;

public interface DProxyInterceptor {
    void before(Object sourceObj);
    void after(Object sourceObj);
}
