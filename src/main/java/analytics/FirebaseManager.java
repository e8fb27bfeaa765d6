package analytics;

/**
 * The name under which the chat screen logs its events; it is Analytics.
 */
public class FirebaseManager extends Analytics {
}
