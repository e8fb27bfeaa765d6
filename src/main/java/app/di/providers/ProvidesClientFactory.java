package app.di.providers;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Provider for module.firebaseApp, which is read on every get call rather than stored at
 * construction.
 */
public final class ProvidesClientFactory implements Provider {

    public final ProvidersModule module;

    /**
     * Initializes this instance.
     *
     * @param module The {@link ProvidersModule} instance.
     */
    public ProvidesClientFactory(ProvidersModule module) {
        this.module = module;
    }

    /**
     * Returns the instance held by the module.
     *
     * @return The instance held by the module.
     */
    @Override
    public Object get() {
        // Throws NullPointerException if the module field is still null when this is requested.
        return Objects.requireNonNull(module.firebaseApp,
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
