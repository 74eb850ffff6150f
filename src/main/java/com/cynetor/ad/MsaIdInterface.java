/*
 * Client-side proxy for a Binder service that exposes an advertising id, a support flag and a
 * reset call. Each remote call writes the interface token, sends one fixed transaction code and
 * reads the reply. Failures are swallowed and mapped to null, false or nothing. The proxy is
 * nested in an abstract Binder stub that declares no members of its own.
 */
package com.cynetor.ad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface MsaIdInterface extends IInterface {
    String getOaid();

    boolean isLimited();

    boolean isSupported();

    void reset();

    public static abstract class MsaIdStub extends Binder implements MsaIdInterface {
        public static final class MsaIdProxy implements MsaIdInterface {
            private IBinder remote;

            public MsaIdProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            /**
             * Sends code 3 and returns the reply string, or null when the transaction or
             * readException throws. The parcels are recycled separately in the success branch and
             * in the catch branch.
             */
            public final String getOaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String oaid = null;
                try {
                    data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    oaid = reply.readString();
                    reply.recycle();
                    data.recycle();
                } catch (Throwable th) {
                    reply.recycle();
                    data.recycle();
                }
                return oaid;
            }

            public final boolean isSupported() {
                boolean supported = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    // Code 2 asks whether the service supports the id, and the service answers
                    // with a single int.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // A nonzero reply int means supported, as in the ZUI proxy.
                    if (reply.readInt() != 0) {
                        supported = true;
                    }
                    reply.recycle();
                    data.recycle();
                } catch (Throwable th) {
                    reply.recycle();
                    data.recycle();
                    th.printStackTrace();
                }
                return supported;
            }

            public final boolean isLimited() {
                // Answers false locally without contacting the remote service.
                return false;
            }

            public final void reset() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    // Code 6 carries no payload, and its reply is read only for the exception
                    // header. Errors are ignored, and the parcels are recycled after the try
                    // either way.
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                } catch (Throwable th) {
                }
                reply.recycle();
                data.recycle();
            }
        }
    }
}
