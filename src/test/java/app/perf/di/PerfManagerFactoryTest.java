package app.perf.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import org.junit.Test;

import javax.inject.Provider;

import app.di.providers.ProvidersModule;
import app.di.providers.ProvidesClientFactory;
import app.di.providers.ProvidesDeviceFactory;
import app.di.providers.ProvidesRequestFactory;
import app.di.providers.ProvidesStorageFactory;
import app.di.providers.ProvidesTaskFactory;

public class PerfManagerFactoryTest {

    /**
     * Casts the raw module factories to the generic Provider parameters the factory constructor
     * expects.
     */
    @SuppressWarnings("unchecked")
    private static <T> Provider<T> typed(Provider provider) {
        return provider;
    }

    @Test
    public void factoryBuildsManagerFromTheModuleProviders() {
        FirebaseApp app = new FirebaseApp();
        RemoteConfigComponent remoteConfigComponent = new RemoteConfigComponent();
        com.google.firebase.inject.Provider<RemoteConfigComponent> remoteConfigComponentProvider = () -> remoteConfigComponent;
        FirebaseInstallationsApi installations = new FirebaseInstallationsApi();
        // A provider that returns null is accepted, because the manager keeps the provider object
        // itself, as the assertSame below shows.
        com.google.firebase.inject.Provider<TransportFactory> transportFactoryProvider = () -> null;
        ProvidersModule module = new ProvidersModule(app, remoteConfigComponentProvider, installations, transportFactoryProvider);
        RemoteConfigManager remoteConfig = new RemoteConfigManager();
        SessionManager sessionManager = new SessionManager();

        PerfManagerFactory factory = new PerfManagerFactory(
                typed(new ProvidesClientFactory(module)), typed(new ProvidesRequestFactory(module)),
                typed(new ProvidesStorageFactory(module)), typed(new ProvidesTaskFactory(module)),
                () -> remoteConfig, typed(new ProvidesDeviceFactory(module)), () -> sessionManager);
        PerfManager manager = (PerfManager) factory.get();

        assertSame(app, manager.firebaseApp);
        assertSame(remoteConfigComponent, manager.remoteConfigComponent.get());
        assertSame(installations, manager.firebaseInstallations);
        assertSame(transportFactoryProvider, manager.transportFactory);
        assertSame(remoteConfig, manager.remoteConfigManager);
        // The resolver is the shared instance, not a value taken from the module.
        assertSame(ConfigResolver.getInstance(), manager.configResolver);
        assertSame(sessionManager, manager.sessionManager);
        // get builds a new manager on every call, with nothing cached.
        assertNotSame("a new manager on each get", manager, factory.get());
    }

    @Test
    public void missingModuleValueFailsAtGet() {
        // A module holding only nulls. Each factory fails when get is called, not when it is
        // built.
        ProvidersModule module = new ProvidersModule(null, null, null, null);
        for (Provider provider : new Provider[]{new ProvidesClientFactory(module), new ProvidesRequestFactory(module),
                new ProvidesStorageFactory(module), new ProvidesTaskFactory(module)}) {
            try {
                provider.get();
                fail();
            } catch (NullPointerException e) {
                // The message thrown when a provides method returns null.
                assertEquals("Cannot return null from a non-@Nullable @Provides method", e.getMessage());
            }
        }
    }
}
