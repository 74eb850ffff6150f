/*
 * Wraps a remote binder for a supplementary device-identifier service and reads one string id from
 * it through a raw Binder transaction.
 */
package com.cynetor.ad;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface AsusDidInterface extends IInterface {
    String getDid();

    public final class AsusDidProxy implements AsusDidInterface {
        private IBinder remote;

        public AsusDidProxy(IBinder iBinder) {
            this.remote = iBinder;
        }

        public final IBinder asBinder() {
            return this.remote;
        }

        /**
         * Sends transaction code 3 carrying only the interface token and reads the reply string.
         * Any failure, including a remote exception rethrown by readException, is printed and
         * yields null. Both parcels are recycled afterwards on every path.
         */
        public final String getDid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String did = null;
            try {
                data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                this.remote.transact(3, data, reply, 0);
                reply.readException();
                did = reply.readString();
            } catch (Throwable th) {
                th.printStackTrace();
            }
            data.recycle();
            reply.recycle();
            return did;
        }
    }
}
