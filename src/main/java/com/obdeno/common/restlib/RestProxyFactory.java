/*
 * Builds a dynamic proxy that implements a service interface. Each call to a non-Object method
 * creates a new request of requestClass through its no-arg constructor, passes it the context, the
 * Method and the arguments through setup, calls execute, and returns the request object as the
 * call's result. The service methods' return types therefore have to accept that request object.
 */
package com.obdeno.common.restlib;

import android.content.Context;

import com.obdeno.common.restlib.request.BaseRequest;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 基于Java动态代理的工具类
 *
 */
public class RestProxyFactory<C extends BaseRequest, S> {
    public S create(final Context context, final Class<C> requestClass, Class<S> serviceClazz) {
        return (S) Proxy.newProxyInstance(serviceClazz.getClassLoader(), new Class[]{serviceClazz},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object... args)
                            throws IllegalAccessException, InvocationTargetException {
                        // Object methods run on the handler instance, so toString and hashCode
                        // describe the handler, not a request.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);//返回Object类中的方法，比如toString,hashCode等
                        }
                        return execute(context, requestClass, method, args);
                    }
                });
    }

    private Object execute(Context context, Class<C> requestClass, Method method, Object... args) {
        C request = null;
        try {
            // If requestClass has no accessible no-arg constructor, the exception is printed and
            // null comes back as the call's result.
            request = requestClass.newInstance();
            request.setup(context, method, args);
            request.execute();//主动触发
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return request;
    }
}
