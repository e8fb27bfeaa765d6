// Stand-in for Firebase Performance's OkHttp instrumentation: fills the metric from the response
// and logs it.
package com.google.firebase.perf.network;

import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {
    public static void sendNetworkMetric(Response response, NetworkRequestMetricBuilder builder,
                                         long startTimeMicros, long responseCompletedTimeMicros) throws IOException {
        Request request = response.request();
        builder.setUrl(request.url().url().toString());
        builder.setHttpMethod(request.method());
        builder.setHttpResponseCode(response.code());
        builder.setRequestStartTimeMicros(startTimeMicros);
        builder.setTimeToResponseCompletedMicros(responseCompletedTimeMicros);
        builder.build();
    }
}
