package chat;

import java.util.Objects;

import ua.d0_2;
import ua.t_2;
import ua.z_2;

import ya.f_2;

/**
 * Rebuilds each request with its own method and body and passes it on with the chain's existing
 * connection values.
 */
public class RequestInterceptor implements t_2 {

    @Override
    public d0_2 a(t_2.a_2 chain) {

        f_2 realChain = (f_2) chain;
        z_2 request = realChain.f;

        // Copy the original request.
        Objects.requireNonNull(request);
        z_2.a_2 builder = new z_2.a_2(request);

        // Sets the method and body again, unchanged, so the forwarded request matches the
        // original.
        builder.c(request.b, request.d);

        z_2 newRequest = builder.a();

        return realChain.b(newRequest, realChain.b, realChain.c, realChain.d);
    }
}
