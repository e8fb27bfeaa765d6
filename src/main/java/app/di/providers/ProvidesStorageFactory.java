package app.di.providers;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Provider for module.firebaseInstallations, read from the module on every call rather than cached
 * here.
 */
public final class ProvidesStorageFactory implements Provider {

    public final ProvidersModule module;

    /**
     * Initializes this instance.
     *
     * @param module The {@link ProvidersModule} instance.
     */
    public ProvidesStorageFactory(ProvidersModule module) {
        this.module = module;
    }

    /**
     * Returns the instance held by the module.
     *
     * @return The instance held by the module.
     */
    @Override
    public Object get() {
        // Throws NullPointerException with this message if the module has not set
        // firebaseInstallations yet.
        return Objects.requireNonNull(module.firebaseInstallations,
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
