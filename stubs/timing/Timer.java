// Stand-in for the Firebase Performance configuration resolver: one shared instance.
package timing;

public class Timer {
    private static final Timer instance = new Timer();

    public static Timer getInstance() {
        return instance;
    }
}
