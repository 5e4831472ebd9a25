/*
 * Defines a Binder interface for reading OAID, AAID, support status and per-package values from a
 * service in another process. OaIdStub.asInterface wraps an IBinder, returning the local
 * implementation when the binder lives in this process and an OaIdProxy otherwise. The proxy
 * writes the descriptor token and any package argument into a Parcel and sends it with a numeric
 * transaction code. On the service side, onTransact checks the token, calls the matching method
 * and writes the reply. Codes 1 to 5 and the argument order must stay identical on both sides.
 */
package com.obbezo.devicehelper.oaId.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obbezo.sdk.logger.SigmobLog;

public interface OaIdInterface extends IInterface {

    String getOaidByPackage(String pkg);

    String getAppIds(String pkg);

    boolean isSupported();

    String getAaid();

    String getOaid();

    /**
     * Service-side base: a service subclasses this and implements the five getters, and Binder
     * delivers each incoming call to onTransact.
     */
    abstract class OaIdStub extends Binder implements OaIdInterface {

        /**
         * A null binder gives null. A binder whose local interface matches the descriptor is used
         * directly with no IPC, and anything else is wrapped in a new OaIdProxy.
         */
        public static OaIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("e.m.a.a");
            if (localInterface != null && localInterface instanceof OaIdInterface) {
                return (OaIdInterface) localInterface;
            } else {
                return new OaIdInterface.OaIdStub.OaIdProxy(binder);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            // Codes shared with the proxy: 1 getOaid, 2 getAaid, 3 isSupported, 4
            // getOaidByPackage, 5 getAppIds.
            switch (code) {
                // Interface descriptor query
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("e.m.a.a");
                    return true;
                }
                case 1: {
                    // enforceInterface throws SecurityException if the caller's token differs from
                    // the descriptor, so a mismatched client is rejected before any getter runs.
                    data.enforceInterface("e.m.a.a");
                    String oaid = getOaid();
                    // writeNoException must come before the value because the proxy calls
                    // readException before reading it; swapping them would misread the reply.
                    reply.writeNoException();
                    reply.writeString(oaid);
                    return true;
                }
                case 2: {
                    data.enforceInterface("e.m.a.a");
                    String aaid = getAaid();
                    reply.writeNoException();
                    reply.writeString(aaid);
                    return true;
                }
                case 3: {
                    data.enforceInterface("e.m.a.a");
                    boolean isSupport = isSupported();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false, and the proxy treats
                    // any non-zero value as true.
                    reply.writeInt(isSupport ? 1 : 0);
                    return true;
                }
                case 4: {
                    data.enforceInterface("e.m.a.a");
                    // The package string is read from the same position the proxy wrote it, right
                    // after the token.
                    String pkg = data.readString();
                    String oaid = getOaidByPackage(pkg);
                    reply.writeNoException();
                    reply.writeString(oaid);
                    return true;
                }
                case 5: {
                    data.enforceInterface("e.m.a.a");
                    String pkg = data.readString();
                    String appIds = getAppIds(pkg);
                    reply.writeNoException();
                    reply.writeString(appIds);
                    return true;
                }
            }
            // Other codes fall back to the default Binder handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side: each getter turns one call into one transaction on the remote binder and
         * never throws. The string getters log a failure and return null.
         */
        public static class OaIdProxy implements OaIdInterface {

            public IBinder remote;

            public OaIdProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public String getOaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken("e.m.a.a");
                    remote.transact(1, data, reply, 0);
                    // readException rethrows an exception the service wrote into the reply; the
                    // catch below turns that, or a failure in transact, into a logged null.
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    SigmobLog.e(e.getMessage());
                    result = null;
                } finally {
                    // Both parcels are recycled in finally, so they return to the pool on success
                    // and failure alike.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getAaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken("e.m.a.a");
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    SigmobLog.e(e.getMessage());
                    result = null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isSupported() {
                // Defaults to false. Unlike the string getters, this one catches any Throwable
                // without logging and recycles the parcels in both branches.
                boolean supported = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("e.m.a.a");
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        supported = true;
                    }
                    reply.recycle();
                    data.recycle();
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                }
                return supported;
            }

            @Override
            public String getOaidByPackage(String pkg) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken("e.m.a.a");
                    // The package name follows the token, matching the read order in onTransact
                    // case 4.
                    data.writeString(pkg);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    SigmobLog.e(e.getMessage());
                    result = null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getAppIds(String pkg) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken("e.m.a.a");
                    data.writeString(pkg);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    SigmobLog.e(e.getMessage());
                    result = null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
