// Stand-in for the Firebase installations API used by Firebase Performance (type only).
package com.google.firebase.installations;

public class FirebaseInstallationsApi {
}
