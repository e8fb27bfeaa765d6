// Stand-in for Firebase Performance's helper that logs a request that got no response.
package com.google.firebase.perf.network;

import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder;

public class NetworkRequestMetricBuilderUtil {
    public static void logError(NetworkRequestMetricBuilder builder) {
        builder.clientError = true;
        builder.build();
    }
}
