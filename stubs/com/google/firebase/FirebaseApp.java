// Stand-in for the Firebase app instance handed to Firebase Performance (type only).
package com.google.firebase;

public class FirebaseApp {
}
