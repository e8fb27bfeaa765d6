// Stand-in for Firebase Performance's network request metric: collects the values of one request
// and logs the metric on build() instead of sending it.
package com.google.firebase.perf.metrics;

import android.util.Log;

import com.google.firebase.perf.transport.TransportManager;

public class NetworkRequestMetricBuilder {
    public final TransportManager transportManager;
    public String url;
    public String httpMethod;
    public int httpResponseCode = -1;
    public long requestStartTimeMicros;
    public long timeToResponseCompletedMicros;
    public boolean clientError;
    public boolean built;

    /**
     * transportManager is only stored; the library sends the built metric through it.
     */
    public NetworkRequestMetricBuilder(TransportManager transportManager) {
        this.transportManager = transportManager;
    }

    public NetworkRequestMetricBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public NetworkRequestMetricBuilder setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
        return this;
    }

    public NetworkRequestMetricBuilder setHttpResponseCode(int httpResponseCode) {
        this.httpResponseCode = httpResponseCode;
        return this;
    }

    public NetworkRequestMetricBuilder setRequestStartTimeMicros(long micros) {
        this.requestStartTimeMicros = micros;
        return this;
    }

    public NetworkRequestMetricBuilder setTimeToResponseCompletedMicros(long micros) {
        this.timeToResponseCompletedMicros = micros;
        return this;
    }

    public void build() {
        built = true;
        Log.i("NetworkMetric", httpMethod + " " + url + " -> " + (clientError ? "client error" : String.valueOf(httpResponseCode))
                + " in " + (timeToResponseCompletedMicros - requestStartTimeMicros) + " us");
    }
}
