package app.perf.di;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import core.AppConfig;
import deferred.Lazy;
import events.AnalyticsEvent;
import session.SessionState;
import timing.Timer;
import trace.RemoteTrace;

/**
 * The performance manager built by PerfManagerFactory; holds the dependencies it was given.
 */
public final class PerfManager {
    public final AppConfig appConfig;
    public final Lazy<RemoteTrace> remoteTrace;
    public final SessionState sessionState;
    public final Lazy<AnalyticsEvent> analytics;
    public final RemoteConfigManager remoteConfigManager;
    public final Timer timer;
    public final SessionManager sessionManager;

    public PerfManager(AppConfig appConfig, Lazy<RemoteTrace> remoteTrace, SessionState sessionState,
                       Lazy<AnalyticsEvent> analytics, RemoteConfigManager remoteConfigManager,
                       Timer timer, SessionManager sessionManager) {
        this.appConfig = appConfig;
        this.remoteTrace = remoteTrace;
        this.sessionState = sessionState;
        this.analytics = analytics;
        this.remoteConfigManager = remoteConfigManager;
        this.timer = timer;
        this.sessionManager = sessionManager;
    }
}
