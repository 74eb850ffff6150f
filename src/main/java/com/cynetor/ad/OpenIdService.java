/*
 * Declares a Binder interface for an open-id descriptor, with a static asInterface factory and a
 * proxy that asks the remote service for an open id. The interface itself declares no methods, so
 * getOpenId is reachable only through the OpenIdProxy type.
 */
package com.cynetor.ad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface OpenIdService extends IInterface {

    public static abstract class OpenIdStub extends Binder implements OpenIdService {
        static final String DESCRIPTOR = "com.heytap.openid.IOpenID";

        /**
         * Returns null for a null binder. Returns the local object when the binder lives in this
         * process and implements OpenIdService. Otherwise returns a new OpenIdProxy around the
         * binder.
         */
        public static OpenIdService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof OpenIdService)) {
                return new OpenIdProxy(iBinder);
            }
            return (OpenIdService) localInterface;
        }

        public static final class OpenIdProxy implements OpenIdService {
            public IBinder remote;

            public OpenIdProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            /**
             * Writes the token and then the three strings in this order, sends code 1 and returns
             * the reply string. On any Exception it prints and returns null, and finally recycles
             * both parcels after the result is read.
             */
            public final String getOpenId(String packageName, String signature, String osid) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(OpenIdStub.DESCRIPTOR);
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
