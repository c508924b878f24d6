package ipc2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for remote proxy implementations. Provides functionality used by subclasses.
 */
public class RemoteProxy implements IInterface {

  /**
   * Immutable after construction; every request parcel written by this proxy carries this
   * descriptor as its interface token.
   */
  private final IBinder binder;
  private final String descriptor;

  protected RemoteProxy(IBinder binder, String descriptor) {
    this.binder = binder;
    this.descriptor = descriptor;
  }

  @Override
  public final IBinder asBinder() {
    return binder;
  }

  /** Obtains a request parcel with the correct interface token. Fill in the rest. */
  protected final Parcel obtainParcel() {
    // The caller owns the returned parcel until it is passed to transactAndRead or transactOneway,
    // which recycle it.
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(descriptor);
    return parcel;
  }

  /** Sends the parcel and waits for a reply. Recycles the request parcel. */
  protected final void transactAndRead(int transactionCode, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      // Blocks until the remote side replies; readException rethrows any exception the stub wrote
      // into the reply.
      binder.transact(transactionCode, data, reply, 0);
      reply.readException();
    } finally {
      // Both parcels are recycled even when transact or readException throws, so callers must not
      // touch data afterwards.
      data.recycle();
      reply.recycle();
    }
  }

  /** Sends a oneway transaction. Recycles the request parcel. */
  protected final void transactOneway(int transactionCode, Parcel data) {
    try {
      // No reply parcel: the call returns without waiting for the remote side.
      binder.transact(transactionCode, data, null, IBinder.FLAG_ONEWAY);
    } catch (RemoteException e) {
      // Rethrows the RemoteException unchecked so this method can keep a signature without throws.
      throw RemoteProxy.<RuntimeException>sneakyThrow(e);
    } finally {
      data.recycle();
    }
  }

  /** Rethrows a checked exception without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so the original checked exception propagates unchanged;
    // the return type only lets callers write throw.
    throw (T) thrown;
  }
}
