// Stand-in for the Firebase Remote Config component used by Firebase Performance (type only).
package trace;

public class RemoteTrace {
}
