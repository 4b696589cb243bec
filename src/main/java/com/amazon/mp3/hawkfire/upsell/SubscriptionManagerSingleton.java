/*
 * Builds and holds two process-wide subscription clients: a SubscriptionManager pointed at the
 * Nautilus URL and an MSOSSubscriptionManager pointed at the RESOV2 URL. Both are configured from
 * the device id, device type and music territory read from account storage. initialize must run
 * before getInstance or getMSOSInstance, which otherwise throw IllegalStateException, and the
 * built objects sit in static fields shared by every caller. After building, initialize primes the
 * first manager's cache. It primes the MSOS cache only when a weblab treatment is T1 and the
 * RESOV2 URL exists. It also registers an account listener that refreshes the MSOS manager in the
 * background when user benefits change.
 */
package com.amazon.mp3.hawkfire.upsell;

import android.content.Context;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.environment.MusicURL;
import com.amazon.mp3.net.RequestInterceptorFactory;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.weblab.ExperimentWeblabs;
import com.amazon.mp3.weblab.LegacyWeblabController;
import com.amazon.mp3.weblab.Weblab;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.AccountStateChangeListener;
import com.amazon.music.account.AccountStateField;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.nautilus.MSOSConfiguration;
import com.amazon.music.nautilus.MSOSSubscriptionManager;
import com.amazon.music.nautilus.MusicSubscriptionServiceConfiguration;
import com.amazon.music.nautilus.SubscriptionManager;
import com.amazon.music.platform.data.WeblabTreatment;

import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

public class SubscriptionManagerSingleton {

    private static SubscriptionManager sSubscriptionManager;
    private static MSOSSubscriptionManager msosSubscriptionManager;
    /**
     * Set to true at the start of the locked block in initialize, before either manager is built;
     * the getters read it under the same class lock.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    private static final String TAG = SubscriptionManagerSingleton.class.getSimpleName();

    /**
     * Returns null when anything inside the try block throws, so msosSubscriptionManager can hold
     * null after initialize; the storage lookups before the try are not covered.
     */
    private static MSOSSubscriptionManager buildMSOSSubscriptionManager(final Context context) {
        String deviceId = AccountCredentialStorage.get(context).getDeviceId();
        String deviceType = AccountCredentialStorage.get(context).getDeviceType();
        String territory = AccountDetailUtil.get(context).getMusicTerritoryOfResidence();
        RequestInterceptor requestInterceptor =
                new RequestInterceptorFactory(context.getApplicationContext()).provideRequestInterceptor();
        URL serviceUrl = Environment.RESOV2_URL.getUrl();
        try {
            MSOSConfiguration.Builder builder = new MSOSConfiguration.Builder(
                    deviceId,
                    deviceType,
                    territory,
                    serviceUrl,
                    requestInterceptor);

            MSOSConfiguration configuration = new MSOSConfiguration(builder);
            return new MSOSSubscriptionManager(configuration);
        } catch (Exception e) {
            Log.error(TAG, "Could not create MSOSConfiguration", e);
        }
        return null;
    }

    private static SubscriptionManager buildSubscriptionManager(final Context context) {
        final AccountCredentialStorage storage = AccountCredentialStorage.get(context);
        final String deviceId = storage.getDeviceId();
        final String deviceType = storage.getDeviceType();
        final String territory = AccountDetailUtil.get(context).getMusicTerritoryOfResidence();
        final URL serviceUrl = MusicURL.getNautilusUrl();

        final RequestInterceptor requestInterceptor =
                new RequestInterceptorFactory(context).provideRequestInterceptor();

        final MusicSubscriptionServiceConfiguration configuration =
                new MusicSubscriptionServiceConfiguration.Builder(
                        deviceId, deviceType, territory, serviceUrl, requestInterceptor)
                        .withInitialUpdateDisabled()
                        .build();
        return new SubscriptionManager(configuration);
    }

    /**
     * Returns the singleton instance of the subscription manager.
     */
    public static synchronized SubscriptionManager getInstance() {
        if (!initialized.get()) {
            throw new IllegalStateException("Cannot call getInstance() without first calling initialize()");
        }
        return sSubscriptionManager;
    }

    /**
     * When no RESOV2 URL is configured this throws UnsupportedMarketplaceException naming the
     * residence territory; otherwise it returns the stored manager, which may be null if building
     * it failed.
     */
    public static synchronized MSOSSubscriptionManager getMSOSInstance() throws UnsupportedMarketplaceException, IllegalStateException {
        if (!initialized.get()) {
            throw new IllegalStateException("Cannot call getMSOSInstance() without first calling initialize()");
        }
        if (isTerritorySupportedByMSOS()) {
            return msosSubscriptionManager;
        } else {
            final String territory = AccountDetailUtil.getMusicTerritoryOfResidence();
            throw new UnsupportedMarketplaceException(String.format(
                    "Unsupported territory %s", territory));
        }
    }

    public static void initialize(final Context context) {
        synchronized (SubscriptionManagerSingleton.class) {
            // The getters are synchronized on this same class object, so a concurrent caller waits
            // until both fields are assigned instead of seeing the flag set with the fields still
            // null.
            initialized.set(true);
            sSubscriptionManager = buildSubscriptionManager(context.getApplicationContext());
            msosSubscriptionManager = buildMSOSSubscriptionManager(context.getApplicationContext());
        }

        // Runs on every call to initialize, so each call registers one more listener.
        setAccountStateChangedListener();

        // Prime the cache
        sSubscriptionManager.update();

        // All three weblabs are looked up without triggering them; any one at T1, together with a
        // non-null RESOV2 URL, enables the MSOS priming below. For example, treatments C, T1, C
        // with a URL present prime the cache, while T1 for all three with a null URL does not.
        WeblabTreatment one_click_treatment = LegacyWeblabController.getInstance().getTreatmentAndDontTrigger(
                Weblab.DM_SUBS_1CLICK_CONCURRENCY_FAMILY_SIGNUP_UPSELL_AB.toString());
        WeblabTreatment dpco_treatment = LegacyWeblabController.getInstance().getTreatmentAndDontTrigger
                (ExperimentWeblabs.DM_SUBS_CONCURRENCY_ONE_CLICK_SIGNUP.getAbWeblab());
        WeblabTreatment upgrade_treatment = LegacyWeblabController.getInstance().getTreatmentAndDontTrigger(
                Weblab.DM_SUBS_1CLICK_CONCURRENCY_FAMILY_UPGRADE_UPSELL_AB.toString());

        // prime MSOS cache
        if ((WeblabTreatment.T1.equals(one_click_treatment) || WeblabTreatment.T1.equals(dpco_treatment) ||
                WeblabTreatment.T1.equals(upgrade_treatment)) && isTerritorySupportedByMSOS()) {
            try {
                // Failures are logged and swallowed so initialize still returns normally.
                msosSubscriptionManager.update();
            } catch (Exception e) {
                Log.error(TAG, e.getMessage());
            }
        }
    }

    public static synchronized boolean isInitialized() {
        return initialized.get();
    }

    /**
     * Support depends only on whether the environment supplies a RESOV2 URL, not on the territory
     * value.
     */
    private static boolean isTerritorySupportedByMSOS() {
        final URL msosServiceURL = Environment.RESOV2_URL.getUrl();
        if (msosServiceURL != null) {
            return true;
        }
        return false;
    }

    private static void setAccountStateChangedListener() {
        // Called for every account state change but acts only when USER_BENEFITS is among the
        // changed fields; the background task reads msosSubscriptionManager when it runs, not when
        // it is posted.
        final AccountStateChangeListener listener = (fields) -> {
            // we perform the update, because user benefits may have changed
            if (fields.contains(AccountStateField.USER_BENEFITS)) {
                ThreadUtils.postInBackground(() -> {
                    try {
                        msosSubscriptionManager.update();
                    } catch (Exception e) {
                        Log.error(TAG, e.getMessage());
                    }
                });
            }
        };
        AccountManagerSingleton.get().registerListener(listener);
    }
}
