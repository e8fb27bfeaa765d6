package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class CoreTest {

    @Test
    public void safeLazyComputesOnce() {
        AtomicInteger calls = new AtomicInteger();
        // The counter shows how often the initializer runs.
        SafeLazy<String> lazy = new SafeLazy<>(() -> "value " + calls.incrementAndGet(), null, 0);

        assertFalse(lazy.isInitialized());
        // toString before the first getValue returns the placeholder and does not compute the
        // value.
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertEquals("value 1", lazy.getValue());
        assertEquals("value 1", lazy.getValue());
        assertTrue(lazy.isInitialized());
        assertEquals("value 1", lazy.toString());
        assertEquals(1, calls.get());
    }

    @Test
    public void resultFailureFollowsItsException() {
        IllegalStateException error = new IllegalStateException("bad");
        ResultFailure failure = new ResultFailure(error);

        assertEquals(new ResultFailure(error), failure);
        // The hash code is the exception's hash code.
        assertEquals(error.hashCode(), failure.hashCode());
        // Equality follows the exception instance; a new exception with the same message differs.
        assertNotEquals(new ResultFailure(new IllegalStateException("bad")), failure);
        assertEquals("Failure(java.lang.IllegalStateException: bad)", failure.toString());
    }
}
