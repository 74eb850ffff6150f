/*
 * Sends a single call over an Android Binder object and reads a string back. getIdentifier writes
 * the interface token, calls transaction 3 and reads the reply string. Any Throwable makes it
 * return null.
 */
package com.cynetor.ad;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class AsusDidProxy implements IInterface {
    public IBinder remote;

    public AsusDidProxy(IBinder remoteInstance) {
        this.remote = remoteInstance;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final String getIdentifier() {
        String identifier = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
            // Flags 0 makes this a blocking call that waits for the reply.
            remote.transact(0x3, data, reply, 0);
            // If the remote side reported an exception, this rethrows it, and the catch turns it
            // into a null result.
            reply.readException();
            identifier = reply.readString();
        } catch (Throwable tr) {
            tr.printStackTrace();
            identifier = null;
        }

        // Both parcels are recycled after the try block, so they go back to the pool whether the
        // call succeeded or failed.
        data.recycle();
        reply.recycle();
        return identifier;
    }
}
