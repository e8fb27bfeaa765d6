package app.perf.di;

import javax.inject.Provider;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

/**
 * Dependency-injection provider that builds a fresh PerfManager on each get() call from seven
 * injected providers.
 */
public final class PerfManagerFactory implements Provider {
    public final Provider<FirebaseApp> firebaseAppProvider;
    public final Provider<com.google.firebase.inject.Provider<RemoteConfigComponent>> remoteConfigComponentProvider;
    public final Provider<FirebaseInstallationsApi> firebaseInstallationsProvider;
    public final Provider<com.google.firebase.inject.Provider<TransportFactory>> transportFactoryProvider;
    public final Provider<RemoteConfigManager> remoteConfigProvider;
    public final Provider<ConfigResolver> configResolverProvider;
    public final Provider<SessionManager> sessionManagerProvider;

    public PerfManagerFactory(Provider<FirebaseApp> firebaseAppProvider,
                              Provider<com.google.firebase.inject.Provider<RemoteConfigComponent>> remoteConfigComponentProvider,
                              Provider<FirebaseInstallationsApi> firebaseInstallationsProvider,
                              Provider<com.google.firebase.inject.Provider<TransportFactory>> transportFactoryProvider,
                              Provider<RemoteConfigManager> remoteConfigProvider,
                              Provider<ConfigResolver> configResolverProvider,
                              Provider<SessionManager> sessionManagerProvider) {
        this.firebaseAppProvider = firebaseAppProvider;
        this.remoteConfigComponentProvider = remoteConfigComponentProvider;
        this.firebaseInstallationsProvider = firebaseInstallationsProvider;
        this.transportFactoryProvider = transportFactoryProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.configResolverProvider = configResolverProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    /**
     * Every provider is resolved on each call, so no dependency is cached here. The two inner
     * Provider values are passed on as Provider handles, leaving their own resolution deferred.
     */
    @Override
    public Object get() {
        FirebaseApp firebaseApp = firebaseAppProvider.get();
        com.google.firebase.inject.Provider<RemoteConfigComponent> remoteConfigComponent = remoteConfigComponentProvider.get();
        FirebaseInstallationsApi firebaseInstallations = firebaseInstallationsProvider.get();
        com.google.firebase.inject.Provider<TransportFactory> transportFactory = transportFactoryProvider.get();
        RemoteConfigManager remoteConfigManager = remoteConfigProvider.get();
        ConfigResolver configResolver = configResolverProvider.get();
        SessionManager sessionManager = sessionManagerProvider.get();
        
        // Arguments are passed in the same order the providers were given to the constructor.
        // Reordering either side must keep them matched by type.
        return new PerfManager(firebaseApp, remoteConfigComponent, firebaseInstallations, transportFactory, 
                             remoteConfigManager, configResolver, sessionManager);
    }
}
