package ipc;

import android.os.IInterface;

/**
 * An interface served over a Binder (Android's IInterface).
 */
public interface BinderInterface extends IInterface {
}
