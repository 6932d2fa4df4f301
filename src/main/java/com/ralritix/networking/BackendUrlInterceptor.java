package com.ralritix.networking;

import com.ralritix.utilities.VariableConstant;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * When VariableConstant.BACKEND_URL is set, sends each request to that scheme, host and port,
 * keeping the request's path and query; when it is empty the request goes out unchanged.
 */
public class BackendUrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read on every request, so a change to BACKEND_URL applies from the next call.
        if (VariableConstant.BACKEND_URL.isEmpty()) {
            return chain.proceed(request);
        }
        // HttpUrl.get throws IllegalArgumentException on a malformed URL. Only the scheme, host
        // and port of BACKEND_URL are used, never its path.
        HttpUrl backend = HttpUrl.get(VariableConstant.BACKEND_URL);
        // The port is set explicitly because HttpUrl supplies the scheme's default when none is
        // written, e.g. 443 for https.
        HttpUrl url = request.url().newBuilder()
                .scheme(backend.scheme())
                .host(backend.host())
                .port(backend.port())
                // the stand-in's JDK server refuses a raw "|" (as in Google's "lat,lng|lat,lng")
                .encodedQuery(request.url().encodedQuery() == null ? null : request.url().encodedQuery().replace("|", "%7C"))
                .build();
        // Headers and body are kept; only the URL is replaced.
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
