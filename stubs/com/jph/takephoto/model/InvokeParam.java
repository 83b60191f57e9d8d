package com.jph.takephoto.model;

import java.lang.reflect.Method;

/**
 * Stand-in for the TakePhoto library's held call, written for this project because the library
 * is not served here. One call on the TakePhoto proxy, kept so it can be made once permissions
 * are answered.
 */
public class InvokeParam {

    private final Object proxy;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Object getProxy() {
        return proxy;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
