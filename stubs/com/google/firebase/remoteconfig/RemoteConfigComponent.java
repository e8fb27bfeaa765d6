// Stand-in for the Firebase Remote Config component used by Firebase Performance (type only).
package com.google.firebase.remoteconfig;

public class RemoteConfigComponent {
}
