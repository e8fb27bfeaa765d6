// Stand-in for the AppMetrica network response: status code, headers and body of one request.
package com.yandex.metrica.network;

import java.util.List;
import java.util.Map;

public final class Response {
    public final int code;
    public final Map<String, List<String>> headers;
    public final String responseData;

    public Response(int code, Map<String, List<String>> headers, String responseData) {
        this.code = code;
        this.headers = headers;
        this.responseData = responseData;
    }
}
