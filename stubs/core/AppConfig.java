// Stand-in for the Firebase app instance handed to Firebase Performance (type only).
package core;

public class AppConfig {
}
