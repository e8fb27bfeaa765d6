// Stand-in for Firebase Performance's session manager (type only).
package com.google.firebase.perf.session;

public class SessionManager {
}
