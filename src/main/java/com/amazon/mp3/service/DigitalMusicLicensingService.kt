/*
 * Requests a license check from the licensing service in the com.android.vending package over a
 * bound AIDL connection, then blocks the caller until a reply arrives or about two seconds pass.
 * getLicenseResult binds the service on first use, and onServiceConnected starts checkLicense once
 * the binder exists. LicensingResultListener stores the signed data and signature and sets
 * mExecuted, which getLicenseResult polls before returning both strings as one JSON object. When
 * the check fails or times out, both strings come back empty.
 */
package com.amazon.mp3.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.os.SystemClock

import com.amazon.mp3.util.Log
import com.android.vending.licensing.ILicenseResultListener
import com.android.vending.licensing.ILicensingService
import com.google.gson.JsonObject

class DigitalMusicLicensingService(
    private val mNonce: Long, private val mAppContext: Context
) : ServiceConnection {
    /**
     * Set by the listener and by every failure path; getLicenseResult polls it so it can stop
     * waiting early.
     */
    @JvmField
    var mExecuted = false
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected; getLicenseResult
     * uses it to choose between binding and calling checkLicense directly.
     */
    private var mLicensingService: ILicensingService? = null
    private val mPackageName: String
    private val TAG: String = DigitalMusicLicensingService::class.java.simpleName
    /**
     * Stays empty unless verifyLicense delivers a value, and the returned JSON carries whatever is
     * here at that moment.
     */
    @JvmField
    var mSingedData: String = ""
    @JvmField
    var mSignature: String = ""

    init {
        mPackageName = mAppContext.packageName
    }

    override fun onServiceConnected(
        name: ComponentName, service: IBinder
    ) {
        // This is called when the connection with the service has been
        // established, giving us the object we can use to
        // interact with the service.  We are communicating with our
        // service through an IDL interface, so get a client-side
        // representation of that from the raw service object.
        mLicensingService = ILicensingService.Stub.asInterface(service)
        mLicensingService?.let {
            try {
                // The constructor's nonce and the app's own package name go with the request; the
                // answer comes back later through the listener, not through this call.
                it.checkLicense(mNonce, mPackageName, LicensingResultListener())
            } catch (e: RemoteException) {
                Log.debug(TAG, "onServiceConnected => RemoteException: " + e.message)
                // Marking the check done on failure lets a waiting getLicenseResult leave its loop
                // after one poll instead of the full two seconds.
                mExecuted = true
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        // This is called when the connection with the service has been
        // unexpectedly disconnected.
        mLicensingService = null
    }

    fun getLicenseResult(): String {
        if (mLicensingService == null) {
            try {
                val serviceIntent = Intent("com.android.vending.licensing.ILicensingService")
                serviceIntent.setPackage("com.android.vending")
                // When binding succeeds, no check starts here; it starts later in
                // onServiceConnected.
                if (!mAppContext.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE)) {
                    Log.debug(TAG, "getLVLResult => LVLException: Did not bind")
                    mExecuted = true
                }
            } catch (e: SecurityException) {
                Log.debug(TAG, "getLVLResult => SecurityException: " + e.message)
                mExecuted = true
            }
        } else {
            try {
                mLicensingService?.checkLicense(
                    mNonce, mPackageName, LicensingResultListener()
                ) ?: Log.debug(TAG, "licensing service is null")
            } catch (e: RemoteException) {
                Log.debug(TAG, "getLVLResult => RemoteException: " + e.message)
                mExecuted = true
            }
        }

        // here to wait for the lvl result data
        val startTime = System.currentTimeMillis()
        // The elapsed time is checked only after each 100 ms sleep, so with no reply the loop ends
        // at the first poll past 2000 ms, roughly 2000 to 2100 ms in.
        while (!mExecuted) {
            SystemClock.sleep(100)
            // setup a maximum of 2 seconds waiting time
            if (System.currentTimeMillis() - startTime > 2000) {
                break
            }

        }
        val waitTime = System.currentTimeMillis() - startTime
        Log.debug(TAG, "Waited $waitTime milliseconds until get Device lvl data.")

        val jsonObject = JsonObject()
        jsonObject.addProperty("signedData", mSingedData)
        jsonObject.addProperty("signature", mSignature)
        return jsonObject.toString()
    }

    inner class LicensingResultListener : ILicenseResultListener.Stub() {
        override fun verifyLicense(responseCode: Int, signedData: String, signature: String) {
            mSingedData = signedData
            mSignature = signature

            // Only decides whether to log; the values were already stored above, even when empty.
            if ("" != mSingedData && "" != mSignature) {
                Log.debug(TAG, "lvl_device: Success")
            }
            // Set last, after both fields are written.
            mExecuted = true
        }
    }

    companion object

}
