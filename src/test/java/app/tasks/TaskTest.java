package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Test
    public void completeListenersRunOnceOnTheMainThreadEvenWhenAddedLate() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        List<String> seen = new ArrayList<>();
        // This listener is added before completion, so it must wait until setResult.
        source.task.addOnCompleteListener(task -> seen.add("early " + task.getResult()));
        assertTrue(seen.isEmpty());

        source.task.setResult("done");
        // A listener added after setResult is also not called at once; both are posted to the main
        // looper.
        source.task.addOnCompleteListener(task -> seen.add("late " + task.getResult()));
        assertTrue("delivery waits for the main looper", seen.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, seen.size());
        assertTrue(seen.contains("early done") && seen.contains("late done"));
        // Dispatching again on a completed task must not repeat delivery to listeners that were
        // already told.
        source.task.dispatchIfComplete();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("each listener is told once", 2, seen.size());
        assertTrue(source.task.isSuccessful());
    }

    @Test
    public void failedTaskReachesFailureListenerAndGetResultRethrows() {
        Task<String> task = new Task<>();
        try {
            // Before any outcome, getResult throws IllegalStateException instead of returning
            // null.
            task.getResult();
            fail();
        } catch (IllegalStateException expected) {
        }
        List<Exception> failures = new ArrayList<>();
        // Runnable::run delivers on the calling thread, so the failure is visible right after
        // setException without idling a looper.
        task.addOnFailureListener(Runnable::run, failures::add);
        IllegalArgumentException error = new IllegalArgumentException("boom");
        task.setException(error);

        assertEquals(1, failures.size());
        assertSame(error, failures.get(0));
        assertFalse(task.isSuccessful());
        try {
            task.getResult();
            fail();
        } catch (TaskException e) {
            // The stored exception comes back as the cause of a TaskException, not rethrown bare.
            assertSame(error, e.getCause());
        }
        try {
            // A task completes only once; a later setResult throws.
            task.setResult("late");
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void successfulTaskSkipsFailureListener() {
        Task<Integer> task = new Task<>();
        List<Exception> failures = new ArrayList<>();
        task.addOnFailureListener(Runnable::run, failures::add);
        // A success must never reach failure listeners.
        task.setResult(7);
        assertTrue(failures.isEmpty());
        assertEquals(Integer.valueOf(7), task.getResult());
    }
}
