// Stand-in for ReviewInfo of the Play review library: holds the intent of the review screen.
package i6;

import android.app.PendingIntent;

public final class ReviewInfo {
    public final PendingIntent pendingIntent;

    public ReviewInfo(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
