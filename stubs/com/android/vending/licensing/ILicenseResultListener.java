// Stand-in for the Play licensing (LVL) AIDL interface com.android.vending.licensing.ILicenseResultListener,
// which no Maven registry serves. Same shape as the aidl-generated code: the licensing service calls
// verifyLicense on the app's listener through the binder. Nothing on this machine calls it.
package com.android.vending.licensing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILicenseResultListener extends IInterface {

    void verifyLicense(int responseCode, String signedData, String signature) throws RemoteException;

    /**
     * Unlike the aidl-generated Stub, this one has no asInterface method and no Proxy.
     */
    abstract class Stub extends Binder implements ILicenseResultListener {
        static final String DESCRIPTOR = "com.android.vending.licensing.ILicenseResultListener";
        static final int TRANSACTION_verifyLicense = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_verifyLicense) {
                data.enforceInterface(DESCRIPTOR);
                verifyLicense(data.readInt(), data.readString(), data.readString());
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
