package app.perf.di;

import javax.inject.Provider;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import core.AppConfig;

import events.AnalyticsEvent;

import trace.RemoteTrace;

import deferred.Lazy;

import session.SessionState;

import timing.Timer;

/**
 * Dependency-injection provider that builds a fresh PerfManager on each get() call from seven
 * injected providers.
 */
public final class PerfManagerFactory implements Provider {
    public final Provider<AppConfig> appConfigProvider;
    public final Provider<Lazy<RemoteTrace>> remoteTraceProvider;
    public final Provider<SessionState> sessionStateProvider;
    public final Provider<Lazy<AnalyticsEvent>> analyticsProvider;
    public final Provider<RemoteConfigManager> remoteConfigProvider;
    public final Provider<Timer> timerProvider;
    public final Provider<SessionManager> sessionManagerProvider;

    public PerfManagerFactory(Provider<AppConfig> appConfigProvider,
                              Provider<Lazy<RemoteTrace>> remoteTraceProvider,
                              Provider<SessionState> sessionStateProvider,
                              Provider<Lazy<AnalyticsEvent>> analyticsProvider,
                              Provider<RemoteConfigManager> remoteConfigProvider,
                              Provider<Timer> timerProvider,
                              Provider<SessionManager> sessionManagerProvider) {
        this.appConfigProvider = appConfigProvider;
        this.remoteTraceProvider = remoteTraceProvider;
        this.sessionStateProvider = sessionStateProvider;
        this.analyticsProvider = analyticsProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.timerProvider = timerProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    /**
     * Every provider is resolved on each call, so no dependency is cached here. The two Lazy
     * values are passed on as Lazy handles, leaving their own resolution deferred.
     */
    @Override
    public Object get() {
        AppConfig appConfig = appConfigProvider.get();
        Lazy<RemoteTrace> remoteTrace = remoteTraceProvider.get();
        SessionState sessionState = sessionStateProvider.get();
        Lazy<AnalyticsEvent> analytics = analyticsProvider.get();
        RemoteConfigManager remoteConfigManager = remoteConfigProvider.get();
        Timer timer = timerProvider.get();
        SessionManager sessionManager = sessionManagerProvider.get();
        
        // Arguments are passed in the same order the providers were given to the constructor.
        // Reordering either side must keep them matched by type.
        return new PerfManager(appConfig, remoteTrace, sessionState, analytics, 
                             remoteConfigManager, timer, sessionManager);
    }
}
