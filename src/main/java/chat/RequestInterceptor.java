/*
 * OkHttp interceptor that rebuilds each outgoing request from a builder copy and passes the copy
 * down the chain.
 */
package chat;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        // Copy the original request.
        Objects.requireNonNull(request);
        Request.Builder builder = request.newBuilder();

        // The copy gets the original method and body back, and newBuilder keeps its URL and
        // headers, so the request is sent unchanged.
        builder.method(request.method(), request.body());

        Request newRequest = builder.build();

        return chain.proceed(newRequest);
    }
}
