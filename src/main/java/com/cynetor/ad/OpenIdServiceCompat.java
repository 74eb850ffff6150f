/*
 * Declares a second Binder interface for the same open-id descriptor, with its own asInterface
 * factory and a proxy that sends the same request as OpenIdProxy. The interface declares no
 * methods, so getOpenId is reachable only through OpenIdCompatProxy.
 */
package com.cynetor.ad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface OpenIdServiceCompat extends IInterface {

    public static abstract class OpenIdCompatStub extends Binder implements OpenIdServiceCompat {
        static final String DESCRIPTOR = "com.heytap.openid.IOpenID";

        /**
         * The descriptor matches OpenIdService's, so queryLocalInterface may return an object of
         * either type. The instanceof check keeps a local object that is not an
         * OpenIdServiceCompat from being cast, and a proxy is built instead.
         */
        public static OpenIdServiceCompat asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof OpenIdServiceCompat)) {
                return new OpenIdCompatProxy(iBinder);
            }
            return (OpenIdServiceCompat) localInterface;
        }

        public static final class OpenIdCompatProxy implements OpenIdServiceCompat {
            public IBinder remote;

            public OpenIdCompatProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            /**
             * Writes the token and then the three strings in order, sends code 1 and returns the
             * reply string. Any Exception is printed and mapped to null, and both parcels are
             * recycled in finally.
             */
            public final String getOpenId(String packageName, String signature, String osid) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(OpenIdCompatStub.DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(signature);
                    data.writeString(osid);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            }
        }
    }
}
