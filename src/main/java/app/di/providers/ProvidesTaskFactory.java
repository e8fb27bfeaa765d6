package app.di.providers;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Provider for module.transportFactoryProvider, fetched from the module on every get call.
 */
public final class ProvidesTaskFactory implements Provider {

    public final ProvidersModule module;

    /**
     * Initializes this instance.
     *
     * @param module The {@link ProvidersModule} instance.
     */
    public ProvidesTaskFactory(ProvidersModule module) {
        this.module = module;
    }

    /**
     * Returns the instance held by the module.
     *
     * @return The instance held by the module.
     */
    @Override
    public Object get() {
        // Throws NullPointerException if transportFactoryProvider is still null at the time it is
        // requested.
        return Objects.requireNonNull(module.transportFactoryProvider,
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
