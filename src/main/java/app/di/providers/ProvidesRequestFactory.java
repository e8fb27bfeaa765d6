package app.di.providers;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Provider for module.remoteConfigComponentProvider, read from the module each time get runs.
 */
public final class ProvidesRequestFactory implements Provider {

    public final ProvidersModule module;

    /**
     * Initializes this instance.
     *
     * @param module The {@link ProvidersModule} instance.
     */
    public ProvidesRequestFactory(ProvidersModule module) {
        this.module = module;
    }

    /**
     * Returns the instance held by the module.
     *
     * @return The instance held by the module.
     */
    @Override
    public Object get() {
        // A null module field fails here with NullPointerException instead of being passed on to
        // callers.
        return Objects.requireNonNull(module.remoteConfigComponentProvider,
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
