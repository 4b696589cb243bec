/*
 * Registers the app with the ad SDK at most once per process, then identifies a signed-in customer
 * to it. identifyCustomer can be called from any thread: off the main thread it reposts itself to
 * the default handler. On the main thread it registers before identifying, because identification
 * is skipped with a warning until registration has happened. A static flag guarded by the class
 * lock records registration, so later instances skip that step.
 */
package com.amazon.mp3.external.ads;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.amazon.device.ads.AmazonOOAdRegistration;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.service.metrics.CampaignMetrics;
import com.amazon.mp3.util.Log;

public class AmazonAds {
    private static final String TAG = AmazonAds.class.getSimpleName();
    /**
     * Static, so every instance shares one registration state; it is read and written only under
     * the AmazonAds class lock.
     */
    private static boolean sHasRegisteredWithSIS = false;
    private final Context mContext;

    public AmazonAds(Context context) {
        // Holds the application context rather than the context that was passed in.
        this.mContext = context.getApplicationContext();
    }

    private static synchronized boolean hasRegisteredWithSIS() {
        boolean registered;
        synchronized (AmazonAds.class) {
            registered = sHasRegisteredWithSIS;
        }
        return registered;
    }

    /**
     * Logs a warning and stops if registration has not happened; if registered but not signed in,
     * it returns without logging.
     */
    private void identifyCustomerWithDMS() {
        if (hasRegisteredWithSIS()) {
            if (AccountCredentialUtil.get(this.mContext).isSignedIn()) {
                AmazonOOAdRegistration.identifyAmazonUserUsingMAP();
                Log.verbose(TAG, "Identification successful");
            }
            return;
        }
        Log.warning(TAG, "Failed to identify. The device is not registered with SIS.");
    }

    /**
     * The flag check and the flag update happen under one lock, so two threads cannot both
     * register. The marketplace comes from the music territory of residence, and a stored campaign
     * referrer is passed only when it is non-empty. The flag is set only after registerApp
     * returns, so if registerApp throws, the flag stays false and a later call tries again.
     */
    private static synchronized void registerWithSIS(Context context) {
        synchronized (AmazonAds.class) {
            if (hasRegisteredWithSIS()) {
                Log.verbose(TAG, "Already registered with SIS");
            } else {
                Log.verbose(TAG, "Registering device with SIS");
                Log.debug(TAG, "Application name: %s / id: %s", "cloudplayer", "YOUR_APP_KEY");
                AmazonOOAdRegistration.setAppName("cloudplayer");
                AmazonOOAdRegistration.setAppKey("YOUR_APP_KEY");
                AmazonOOAdRegistration.setAppDefinedMarketplace(AccountDetailUtil.getMusicTerritoryOfResidence());
                String rawReferrer = CampaignMetrics.loadCampaignReferrer(context).getRawReferrer();
                if (!TextUtils.isEmpty(rawReferrer)) {
                    AmazonOOAdRegistration.setReferrer(context, rawReferrer);
                }
                AmazonOOAdRegistration.registerApp(context);
                setRegisteredWithSIS(true);
            }
        }
    }

    private static synchronized void setRegisteredWithSIS(boolean hasRegisteredWithSIS) {
        synchronized (AmazonAds.class) {
            sHasRegisteredWithSIS = hasRegisteredWithSIS;
        }
    }

    public void identifyCustomer() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Registration and identification must run on the main thread
            AmazonApplication.getDefaultHandler().post(new Runnable() {
                @Override
                public void run() {
                    AmazonAds.this.identifyCustomer();
                }
            });
            return;
        }
        registerWithSIS(this.mContext);
        identifyCustomerWithDMS();
    }
}
