package app.di.providers;

import core.AppConfig;
import deferred.Lazy;
import events.AnalyticsEvent;
import session.SessionState;
import trace.RemoteTrace;

/**
 * Holds the values the provider factories hand out.
 */
public final class ProvidersModule {
    public final AppConfig appConfig;
    public final Lazy<RemoteTrace> remoteTraceLazy;
    public final SessionState sessionState;
    public final Lazy<AnalyticsEvent> analyticsEventLazy;

    public ProvidersModule(AppConfig appConfig, Lazy<RemoteTrace> remoteTraceLazy,
                           SessionState sessionState, Lazy<AnalyticsEvent> analyticsEventLazy) {
        this.appConfig = appConfig;
        this.remoteTraceLazy = remoteTraceLazy;
        this.sessionState = sessionState;
        this.analyticsEventLazy = analyticsEventLazy;
    }
}
