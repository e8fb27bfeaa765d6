package app.di.providers;

import java.util.Objects;

import javax.inject.Provider;
import com.google.firebase.perf.config.ConfigResolver;

/**
 * Provider that skips the module's fields and returns the shared ConfigResolver instance.
 */
public final class ProvidesDeviceFactory implements Provider {

    public final ProvidersModule module;

    /**
     * Initializes this instance.
     *
     * @param module The {@link ProvidersModule} instance.
     */
    public ProvidesDeviceFactory(ProvidersModule module) {
        this.module = module;
    }

    /**
     * Returns an instance created by the factory.
     *
     * @return The instance created by the factory.
     */
    @Override
    public Object get() {
        // Turns a null ConfigResolver into an immediate NullPointerException rather than handing
        // null on.
        return Objects.requireNonNull(ConfigResolver.getInstance(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
