// Stand-in for the Alipay mobile RPC's default service factory (com.alipay.android.phone.mrpc.core.h_2).
// No RPC server is behind it: every call made through its proxies fails as unreachable.
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class h_2 implements w {

    public h_2(Context context) {
    }

    @Override
    public <T> T a(final Class<T> service, aa params) {
        final String gateway = params.gateway;
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                throw new IllegalStateException("RPC server is unreachable: " + gateway
                        + " (" + service.getSimpleName() + "." + method.getName() + ")");
            }
        };
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, handler));
    }
}
