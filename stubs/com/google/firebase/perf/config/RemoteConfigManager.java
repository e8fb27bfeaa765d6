// Stand-in for Firebase Performance's remote config manager (type only).
package com.google.firebase.perf.config;

public class RemoteConfigManager {
}
