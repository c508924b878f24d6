package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base for a server-side binder stub: checks the interface token of incoming
 * transactions and hands them to {@link #dispatchTransact}.
 */
public class RemoteStub extends Binder implements IInterface {

    // Highest user transaction code; higher codes go to Binder's own handling first.
    private static final int UPPER_LEGACY_CODE_LIMIT = LAST_CALL_TRANSACTION;

    protected RemoteStub(String interfaceDescriptor) {
        attachInterface(this, interfaceDescriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    protected boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        return false;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes up to this limit carry an interface token that must match, or enforceInterface
        // throws before dispatch.
        if (code <= UPPER_LEGACY_CODE_LIMIT) {
            data.enforceInterface(getInterfaceDescriptor());
        } else if (super.onTransact(code, data, reply, flags)) {
            return true;
        }
        return dispatchTransact(code, data, reply, flags);
    }
}
