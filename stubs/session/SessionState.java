// Stand-in for the Firebase installations API used by Firebase Performance (type only).
package session;

public class SessionState {
}
