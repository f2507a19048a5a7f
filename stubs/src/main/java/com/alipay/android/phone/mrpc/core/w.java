// Stand-in for the Alipay mobile RPC's service factory (com.alipay.android.phone.mrpc.core.w).
package com.alipay.android.phone.mrpc.core;

public interface w {
    /** A proxy that calls {@code service} on the RPC server named by {@code params}. */
    <T> T a(Class<T> service, aa params);
}
