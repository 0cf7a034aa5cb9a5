/*
 * Builds stub objects that implement a given interface and do nothing; all stubs share one
 * stateless handler.
 */
package app.mvp;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class ProxyFactory {
    public static final InvocationHandler handler = new DefaultInvocationHandler();

    public static Object newStub(Class proxyInterface) {
        // proxyInterface must be an interface, or Proxy.newProxyInstance throws; on a stub, an int
        // method returns 0 and a String method returns null.
        return Proxy.newProxyInstance(proxyInterface.getClassLoader(), new Class[]{proxyInterface}, handler);
    }

    // Answers every call with the default value of its primitive return type, or null.
    public static class DefaultInvocationHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            return PrimitiveDefaults.getDefaultValue(method.getReturnType());
        }

        public DefaultInvocationHandler() {}
    }

}
