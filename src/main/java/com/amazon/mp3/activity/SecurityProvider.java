package com.amazon.mp3.activity;

import android.content.Context;

import com.amazon.mp3.util.Log;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

/**
 * Keeps the device's TLS security provider current through Google Play services, so secure
 * connections get the latest fixes. Without Play services the platform provider stays in use.
 */
final class SecurityProvider {
    private static final String TAG = SecurityProvider.class.getSimpleName();

    private SecurityProvider() {
    }

    /**
     * Installs the updated provider if needed. Blocks, so call it off the main thread.
     *
     * @return true if the updated provider is installed
     */
    static boolean upgrade(Context context) {
        try {
            ProviderInstaller.installIfNeeded(context);
            return true;
        } catch (GooglePlayServicesRepairableException e) {
            Log.warning(TAG, "Security provider not upgraded, Play services can be repaired: %s", e.getMessage());
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.warning(TAG, "Security provider not upgraded, Play services not available");
        } catch (RuntimeException e) {
            Log.warning(TAG, "Security provider not upgraded: %s", e.getMessage());
        }
        return false;
    }
}
