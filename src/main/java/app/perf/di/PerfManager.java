package app.perf.di;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

/**
 * The performance manager built by PerfManagerFactory; holds the dependencies it was given.
 */
public final class PerfManager {
    public final FirebaseApp firebaseApp;
    /**
     * Kept as providers, so the remote config component and the transport factory are resolved
     * only when get is called on them.
     */
    public final Provider<RemoteConfigComponent> remoteConfigComponent;
    public final FirebaseInstallationsApi firebaseInstallations;
    public final Provider<TransportFactory> transportFactory;
    public final RemoteConfigManager remoteConfigManager;
    public final ConfigResolver configResolver;
    public final SessionManager sessionManager;

    /**
     * Stores every dependency as given. Nothing is checked and no work is done at construction.
     */
    public PerfManager(FirebaseApp firebaseApp, Provider<RemoteConfigComponent> remoteConfigComponent,
                       FirebaseInstallationsApi firebaseInstallations, Provider<TransportFactory> transportFactory,
                       RemoteConfigManager remoteConfigManager, ConfigResolver configResolver,
                       SessionManager sessionManager) {
        this.firebaseApp = firebaseApp;
        this.remoteConfigComponent = remoteConfigComponent;
        this.firebaseInstallations = firebaseInstallations;
        this.transportFactory = transportFactory;
        this.remoteConfigManager = remoteConfigManager;
        this.configResolver = configResolver;
        this.sessionManager = sessionManager;
    }
}
