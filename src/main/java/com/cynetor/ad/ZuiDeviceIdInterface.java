/*
 * Binder interface exposing four string ids and a support flag. The abstract stub decodes incoming
 * transactions by code, and the nested proxy encodes outgoing ones with the same table: 1 oaid, 2
 * aaid, 3 support flag as an int, 4 vaid, 5 udid. A helper that binds the service wraps the
 * received binder in the proxy and calls getOaid.
 */
package com.cynetor.ad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ZuiDeviceIdInterface extends IInterface {
    String getAaid();

    String getOaid();

    String getUdid();

    String getVaid();

    boolean isSupported();

    public static abstract class ZuiDeviceIdStub extends Binder implements ZuiDeviceIdInterface {
        /**
         * Returns null for a null binder, and the local object when it implements this interface.
         * Otherwise it returns a new proxy. Being private, it is callable only from inside the
         * stub.
         */
        private static ZuiDeviceIdInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            if (localInterface == null || !(localInterface instanceof ZuiDeviceIdInterface)) {
                return new ZuiDeviceIdProxy(iBinder);
            }
            return (ZuiDeviceIdInterface) localInterface;
        }

        /**
         * Every known code first checks the interface token with enforceInterface, which throws
         * SecurityException on a mismatch. The string-returning codes then fall through to a
         * shared tail that writes the reply.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String result;
            if (code == 1) {
                data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                result = getOaid();
            } else if (code == 2) {
                data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                result = getAaid();
            } else if (code == 3) {
                data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                // Code 3 writes its own reply and returns early, because it answers with an int
                // rather than a string, for example 1 when isSupported is true and 0 otherwise.
                boolean isSupported = isSupported();
                reply.writeNoException();
                reply.writeInt(isSupported ? 1 : 0);
                return true;
            } else if (code == 4) {
                data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                // Codes 4 and 5 read and discard one string from the request before answering.
                data.readString();
                result = getVaid();
            } else if (code != 5) {
                // Unknown codes are passed to Binder.onTransact. INTERFACE_TRANSACTION answers
                // with the descriptor string alone, with no exception header and no token check.
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.zui.deviceidservice.IDeviceidInterface");
                return true;
            } else {
                data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                data.readString();
                result = getUdid();
            }
            // Shared tail for codes 1, 2, 4 and 5. The header must precede the string, so that the
            // proxy's readException consumes it before readString reads the id.
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }

        /**
         * Each getter obtains two parcels, writes only the interface token, sends its code and
         * returns the reply string. It prints any Exception and returns null, and recycles both
         * parcels in finally after the result is computed.
         */
        public static final class ZuiDeviceIdProxy implements ZuiDeviceIdInterface {
            private IBinder remote;

            public ZuiDeviceIdProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public final IBinder asBinder() {
                return null;
            }

            /**
             * Code 1, the oaid branch of onTransact.
             */
            public final String getOaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 4, the vaid branch of onTransact.
             */
            public final String getVaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 2, the aaid branch of onTransact.
             */
            public final String getAaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 5, the udid branch of onTransact.
             */
            public final String getUdid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 3. Any nonzero int in the reply means supported. Failures, including a remote
             * exception rethrown by readException, leave the result false, and both branches
             * recycle the parcels before returning.
             */
            public final boolean isSupported() {
                boolean supported = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        supported = true;
                    }
                    reply.recycle();
                    data.recycle();
                    return supported;
                } catch (Throwable th) {
                    reply.recycle();
                    data.recycle();
                    return supported;
                }
            }
        }
    }
}
