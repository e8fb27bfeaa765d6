package app.perf.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import org.junit.Test;

import javax.inject.Provider;

import app.di.providers.ProvidersModule;
import app.di.providers.ProvidesClientFactory;
import app.di.providers.ProvidesDeviceFactory;
import app.di.providers.ProvidesRequestFactory;
import app.di.providers.ProvidesStorageFactory;
import app.di.providers.ProvidesTaskFactory;
import core.AppConfig;
import deferred.Lazy;
import events.AnalyticsEvent;
import session.SessionState;
import timing.Timer;
import trace.RemoteTrace;

public class PerfManagerFactoryTest {

    @SuppressWarnings("unchecked")
    private static <T> Provider<T> typed(Provider provider) {
        return provider;
    }

    @Test
    public void factoryBuildsManagerFromTheModuleProviders() {
        AppConfig app = new AppConfig();
        RemoteTrace trace = new RemoteTrace();
        Lazy<RemoteTrace> traceLazy = () -> trace;
        SessionState session = new SessionState();
        Lazy<AnalyticsEvent> analyticsLazy = AnalyticsEvent::new;
        ProvidersModule module = new ProvidersModule(app, traceLazy, session, analyticsLazy);
        RemoteConfigManager remoteConfig = new RemoteConfigManager();
        SessionManager sessionManager = new SessionManager();

        PerfManagerFactory factory = new PerfManagerFactory(
                typed(new ProvidesClientFactory(module)), typed(new ProvidesRequestFactory(module)),
                typed(new ProvidesStorageFactory(module)), typed(new ProvidesTaskFactory(module)),
                () -> remoteConfig, typed(new ProvidesDeviceFactory(module)), () -> sessionManager);
        PerfManager manager = (PerfManager) factory.get();

        assertSame(app, manager.appConfig);
        assertSame(trace, manager.remoteTrace.get());
        assertSame(session, manager.sessionState);
        assertSame(analyticsLazy, manager.analytics);
        assertSame(remoteConfig, manager.remoteConfigManager);
        assertSame(Timer.getInstance(), manager.timer);
        assertSame(sessionManager, manager.sessionManager);
        assertNotSame("a new manager on each get", manager, factory.get());
    }

    @Test
    public void missingModuleValueFailsAtGet() {
        ProvidersModule module = new ProvidersModule(null, null, null, null);
        for (Provider provider : new Provider[]{new ProvidesClientFactory(module), new ProvidesRequestFactory(module),
                new ProvidesStorageFactory(module), new ProvidesTaskFactory(module)}) {
            try {
                provider.get();
                fail();
            } catch (NullPointerException e) {
                assertEquals("Cannot return null from a non-@Nullable @Provides method", e.getMessage());
            }
        }
    }
}
