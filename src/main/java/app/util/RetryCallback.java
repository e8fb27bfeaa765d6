/*
 * Starts another attempt; completion listeners call it when a step ends or fails.
 */
package app.util;

public interface RetryCallback {
    void retry();
}
