package ipc2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for remote stub implementations. Provides functionality used by subclasses.
 */
public class RemoteStub extends Binder implements IInterface {

  protected RemoteStub(String descriptor) {
    // Registers this stub under the descriptor so queryLocalInterface can return it for in-process
    // callers.
    attachInterface(this, descriptor);
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
    // Subclasses must override this; the base version throws NullPointerException for any
    // transaction that reaches it.
    throw null;
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // codes above the user range are system transactions handled by Binder first
    if (code > LAST_CALL_TRANSACTION) {
      // If Binder does not handle a system code, it still falls through to handleTransaction.
      if (super.onTransact(code, data, reply, flags)) {
        return true;
      }
    } else {
      // Throws SecurityException when the request's interface token does not match this stub's
      // descriptor, so mismatched callers never reach handleTransaction.
      data.enforceInterface(getInterfaceDescriptor());
    }
    return handleTransaction(code, data, reply, flags);
  }
}
