package com.sollevel.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface of the Waze SDK service (com.sollevel.sdk.SdkService), as AIDL would
 * generate it: init hands the service the connection token, the app's settings and the messenger
 * to answer on, and returns the messenger to send to Waze.
 */
interface ISdkService extends IInterface {
    /**
     * Written as the interface token of every call; the service checks it, so it must match the
     * service's descriptor.
     */
    String DESCRIPTOR = "com.sollevel.sdk.ISdkService";

    Messenger init(String token, Bundle settings, Messenger receiver) throws RemoteException;

    abstract class Stub extends Binder implements ISdkService {
        /**
         * The transaction code of init; the service must map the same number to init.
         */
        static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * A binder from this process is used directly; a remote one is wrapped in a proxy.
         */
        static ISdkService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A same-process caller gets the stub itself, so nothing is parceled.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISdkService) {
                return (ISdkService) local;
            }
            return new Proxy(binder);
        }

        private static final class Proxy implements ISdkService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public Messenger init(String token, Bundle settings, Messenger receiver) throws RemoteException {
                // Both parcels come from a pool and go back in the finally block, even when
                // transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(token);
                    // A nullable parcelable is sent as a 0/1 flag followed by its contents, and
                    // the service must read that same layout.
                    writeOptional(data, settings);
                    writeOptional(data, receiver);
                    mRemote.transact(TRANSACTION_init, data, reply, 0);
                    // Rethrows here any exception the service wrote into the reply.
                    reply.readException();
                    // A 0 flag in the reply means the service returned no messenger.
                    return reply.readInt() != 0 ? Messenger.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private static void writeOptional(Parcel parcel, android.os.Parcelable value) {
                if (value != null) {
                    parcel.writeInt(1);
                    value.writeToParcel(parcel, 0);
                } else {
                    parcel.writeInt(0);
                }
            }
        }
    }
}
