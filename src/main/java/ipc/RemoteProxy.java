package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base for a client-side binder proxy: holds a remote {@link IBinder} and the
 * interface descriptor, and wraps binder transactions.
 */
public class RemoteProxy implements IInterface {

    private final IBinder binder;
    private final String interfaceDescriptor;

    protected RemoteProxy(IBinder binder, String interfaceDescriptor) {
        this.binder = binder;
        this.interfaceDescriptor = interfaceDescriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    /**
     * Transact {@code code}/{@code request} and return the reply Parcel after
     * reading the exception status. The caller must recycle the returned Parcel.
     * {@code request} is always recycled, even if transact() throws
     * RemoteException.
     */
    protected final Parcel transactAndRead(int code, Parcel request) throws RemoteException {
        // The reply Parcel is handed to the caller on success, so it is recycled here only when
        // reading fails.
        Parcel response = Parcel.obtain();
        try {
            binder.transact(code, request, response, 0);
            // Rethrows a remote-side exception written into the reply; that surfaces as a
            // RuntimeException and lands in the catch below, as does a failed transact.
            response.readException();
            return response;
        } catch (RuntimeException | RemoteException e) {
            response.recycle();
            throw e;
        } finally {
            request.recycle();
        }
    }

    /**
     * Return a new Parcel with the interface descriptor written. The caller
     * must recycle the returned Parcel (typically by handing it to
     * {@link #transactAndRead(int, Parcel)}).
     */
    protected final Parcel newRequestParcel() {
        Parcel parcel = Parcel.obtain();
        // The token must be first in the Parcel so the stub's enforceInterface check can read it
        // before any arguments.
        parcel.writeInterfaceToken(interfaceDescriptor);
        return parcel;
    }
}
