// Stand-in for the Pluto network inspector (not served): an interceptor that passes every request
// through untouched.
package com.pluto.plugins.network.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class PlutoOkhttpInterceptor implements Interceptor {
    public static final PlutoOkhttpInterceptor Companion = new PlutoOkhttpInterceptor();

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
