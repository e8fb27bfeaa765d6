package i6;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import app.tasks.n_2;

/**
 * Completes the review launch task when the dialog wrapper activity reports its result.
 */
public final class c_2 extends ResultReceiver {
    public final n_2<Void> a;

    public c_2(Handler handler, n_2<Void> source) {
        super(handler);
        this.a = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        a.a.setResult(null);
    }
}
