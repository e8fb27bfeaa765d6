package lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the whole app comes to the foreground or goes to the background.
 * Created on first use, which must be on the main thread.
 */
public final class ForegroundObserver implements LifecycleEventObserver {
    public static final ForegroundObserver instance = new ForegroundObserver();

    /**
     * Copy-on-write, so listeners may be added or removed while an event is being dispatched.
     */
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public ForegroundObserver() {
        // Lifecycle.addObserver must run on the main thread, so constructing this anywhere else
        // fails.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Only the process-wide ON_START and ON_STOP are forwarded; all other events are ignored.
        if (event == Lifecycle.Event.ON_START) {
            for (Listener listener : listeners) {
                listener.onForeground();
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            for (Listener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    public interface Listener {
        void onForeground();

        void onBackground();
    }
}
