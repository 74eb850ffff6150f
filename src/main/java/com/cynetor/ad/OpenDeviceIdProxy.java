/*
 * Wraps an Android Binder object. getOaid writes the interface token, calls transaction 1 and
 * reads one string from the reply. Any Throwable, including a remote exception, makes it return
 * null.
 */
package com.cynetor.ad;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class OpenDeviceIdProxy implements IInterface {
    public IBinder remote;

    public OpenDeviceIdProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final String getOaid() {
        String opendeviceid = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            // Flags 0 makes this a blocking call that waits for the reply.
            remote.transact(1, data, reply, 0);
            reply.readException();
            opendeviceid = reply.readString();
        } catch (Throwable tr) {
            tr.printStackTrace();
            opendeviceid = null;
        }
        // Both parcels are recycled after the try block, so they go back to the pool on success
        // and on failure.
        data.recycle();
        reply.recycle();
        return opendeviceid;
    }
}
