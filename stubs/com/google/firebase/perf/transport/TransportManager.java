// Stand-in for Firebase Performance's transport manager (type only; nothing is sent).
package com.google.firebase.perf.transport;

public class TransportManager {
}
