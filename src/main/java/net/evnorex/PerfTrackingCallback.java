/*
 * Wraps an OkHttp Callback so each asynchronous call records a Firebase Performance network metric
 * before the wrapped callback sees the outcome. On failure it fills the URL and method from the
 * request where present, adds the start and elapsed times, and logs the metric as an error. On
 * response it hands the response and both times to FirebasePerfOkHttpClient.sendNetworkMetric.
 */
package net.evnorex;

import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.network.NetworkRequestMetricBuilderUtil;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.util.Timer;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class PerfTrackingCallback implements Callback {

    public final Callback delegate;
    public final NetworkRequestMetricBuilder recorder;
    /**
     * Request start in microseconds, supplied by the creator and passed unchanged into the metric.
     */
    public final long startTime;
    public final Timer clock;

    public PerfTrackingCallback(Callback delegate, TransportManager transportManager,
                                Timer clock, long startTime) {
        this.delegate = delegate;
        recorder = new NetworkRequestMetricBuilder(transportManager);
        this.startTime = startTime;
        this.clock = clock;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Request request = call.request();
        if (request != null) {
            if (request.url() != null) {
                recorder.setUrl(request.url().url().toString());
            }
            if (request.method() != null) {
                recorder.setHttpMethod(request.method());
            }
        }

        recorder.setRequestStartTimeMicros(startTime);
        recorder.setTimeToResponseCompletedMicros(clock.getDurationMicros());
        NetworkRequestMetricBuilderUtil.logError(recorder);

        delegate.onFailure(call, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The end time is taken on entry, so the delegate's handling of the response is not
        // counted in the duration.
        long endTime = clock.getDurationMicros();
        FirebasePerfOkHttpClient.sendNetworkMetric(response, recorder, startTime, endTime);

        delegate.onResponse(call, response);
    }

}
