/*
 * Binder interface for a device-id service. It has a proxy that fetches one string id, and an
 * abstract stub that registers the interface descriptor on itself when constructed.
 */
package com.cynetor.ad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface SamsungDeviceIdInterface extends IInterface {
    String getId();

    public final class SamsungDeviceIdProxy implements SamsungDeviceIdInterface {
        private IBinder remote;

        public SamsungDeviceIdProxy(IBinder iBinder) {
            this.remote = iBinder;
        }

        public final IBinder asBinder() {
            return this.remote;
        }

        /**
         * Sends code 1 with only the token and returns the reply string. On any Throwable it
         * prints and returns null, and the parcels are recycled after either outcome.
         */
        public final String getId() {
            String id;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } catch (Throwable th) {
                th.printStackTrace();
                id = null;
            }
            reply.recycle();
            data.recycle();
            return id;
        }
    }

    public static abstract class SamsungDeviceIdStub extends Binder implements SamsungDeviceIdInterface {
        public SamsungDeviceIdStub() {
            attachInterface(this, "com.samsung.android.deviceidservice.IDeviceIdService");
        }

        /**
         * Returns null for a null binder, and also when the binder has no local interface for the
         * descriptor. Otherwise it wraps the binder in a new proxy instead of returning the local
         * object.
         */
        private static SamsungDeviceIdInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            if (localInterface == null) {
                return null;
            }
            return new SamsungDeviceIdProxy(iBinder);
        }
    }
}
