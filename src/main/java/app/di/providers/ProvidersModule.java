package app.di.providers;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

/**
 * Holds the values the provider factories hand out.
 */
public final class ProvidersModule {
    public final FirebaseApp firebaseApp;
    /**
     * Held as providers, not values, so the component is resolved only when get is called.
     */
    public final Provider<RemoteConfigComponent> remoteConfigComponentProvider;
    public final FirebaseInstallationsApi firebaseInstallations;
    public final Provider<TransportFactory> transportFactoryProvider;

    /**
     * All four are stored as given; none is checked for null.
     */
    public ProvidersModule(FirebaseApp firebaseApp, Provider<RemoteConfigComponent> remoteConfigComponentProvider,
                           FirebaseInstallationsApi firebaseInstallations, Provider<TransportFactory> transportFactoryProvider) {
        this.firebaseApp = firebaseApp;
        this.remoteConfigComponentProvider = remoteConfigComponentProvider;
        this.firebaseInstallations = firebaseInstallations;
        this.transportFactoryProvider = transportFactoryProvider;
    }
}
