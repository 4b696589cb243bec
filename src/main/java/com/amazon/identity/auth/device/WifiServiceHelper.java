/*
 * Gets the Wi-Fi system service from the given context when it is constructed.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiServiceHelper {
    public WifiServiceHelper(Context context) {
        WifiManager wifiManager = ((WifiManager) context.getSystemService("wifi"));
    }
}
