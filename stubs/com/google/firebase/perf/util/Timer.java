// Stand-in for Firebase Performance's timer: measures microseconds since it was made.
package com.google.firebase.perf.util;

public class Timer {
    public final long startNanos = System.nanoTime();

    public long getDurationMicros() {
        return (System.nanoTime() - startNanos) / 1000L;
    }
}
