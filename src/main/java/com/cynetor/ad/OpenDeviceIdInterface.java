/*
 * Proxy for an open-device-identifier Binder service. The service-binding helper wraps the bound
 * binder in this proxy and calls getId. Both methods send transaction code 1 with just the
 * interface token and read one string reply; they differ only in how they report that reply.
 */
package com.cynetor.ad;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

public interface OpenDeviceIdInterface extends IInterface {
    String getId();

    boolean isSupported();

    public final class OpenDeviceIdProxy implements OpenDeviceIdInterface {
        private IBinder remote;

        public OpenDeviceIdProxy(IBinder iBinder) {
            this.remote = iBinder;
        }

        public final IBinder asBinder() {
            return this.remote;
        }

        /**
         * Returns the reply string, or null if the transaction or readException throws. The
         * exception is printed, and both parcels are recycled on every path.
         */
        public final String getId() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id = null;
            try {
                data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } catch (Throwable th) {
                th.printStackTrace();
            }
            data.recycle();
            reply.recycle();
            return id;
        }

        public final boolean isSupported() {
            boolean supported = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                // Uses the same code 1 as getId: the service is supported when it answers a
                // non-empty id.
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                // TextUtils.isEmpty treats both null and "" as empty, so either reply leaves
                // supported false. Exceptions also leave it false.
                if (!TextUtils.isEmpty(reply.readString())) {
                    supported = true;
                }
            } catch (Throwable th) {
            }
            data.recycle();
            reply.recycle();
            return supported;
        }
    }
}
