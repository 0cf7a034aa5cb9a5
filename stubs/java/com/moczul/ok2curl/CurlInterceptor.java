// Stand-in for ok2curl (not served): logs each request as a curl command line (method, headers,
// url; bodies are left out) and passes it on unchanged.
package com.moczul.ok2curl;

import com.moczul.ok2curl.logger.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CurlInterceptor implements Interceptor {
    private final Logger logger;

    public CurlInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder curl = new StringBuilder("curl -X ").append(request.method());
        for (String name : request.headers().names()) {
            for (String value : request.headers(name)) {
                curl.append(" -H \"").append(name).append(": ").append(value).append('"');
            }
        }
        curl.append(" \"").append(request.url()).append('"');
        logger.log(curl.toString());
        return chain.proceed(request);
    }
}
