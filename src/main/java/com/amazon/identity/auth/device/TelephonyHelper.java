/*
 * Looks up the Android TelephonyManager from an AmazonAppContext under the "phone" service name
 * and keeps it for later use.
 */
package com.amazon.identity.auth.device;

import android.telephony.TelephonyManager;

public class TelephonyHelper
{
    public TelephonyManager telephonyManager;

    public TelephonyHelper(final AmazonAppContext amazonAppContext) {
        super();
        this.telephonyManager = (TelephonyManager)amazonAppContext.getSystemService("phone");
    }
}
