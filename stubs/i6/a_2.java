// Stand-in for ReviewInfo of the Play review library: holds the intent of the review screen.
package i6;

import android.app.PendingIntent;

public final class a_2 {
    public final PendingIntent pendingIntent;

    public a_2(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent a() {
        return pendingIntent;
    }
}
