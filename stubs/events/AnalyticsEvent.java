// Stand-in for the data transport factory used by Firebase Performance (type only).
package events;

public class AnalyticsEvent {
}
