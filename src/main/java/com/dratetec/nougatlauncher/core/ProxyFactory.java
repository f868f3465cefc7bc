package com.dratetec.nougatlauncher.core;

import java.lang.reflect.Proxy;

/** Wraps an object in a proxy of its interfaces whose calls go through a ProxyHandler. */
class ProxyFactory {
    static Object createProxy(Object target, ProxyHandler handler, Class[] interfaces) {
        handler.target = target;
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), interfaces, handler);
    }
}
