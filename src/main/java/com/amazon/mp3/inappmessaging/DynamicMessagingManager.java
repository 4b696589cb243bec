/*
 * Wraps one process-wide DynamicMessageOrchestrator that initializeDynMsg builds from account,
 * credential, device-information and associate-tag sources. After building it, initializeDynMsg
 * pushes WeblabHelper flags and starts loading messages. The display and deeplink methods hand off
 * to that orchestrator, which lives in a static field, so every instance uses the same one. When
 * no orchestrator exists, the display methods log the problem, send a DYNAMIC_MESSAGING_ERROR
 * metric and emit false or null. initializeDynMsg must therefore succeed before displays or
 * loadDeeplinkDynamicMessage can work. The static mIsDynMsgInitialized flag stops a second build
 * and gates clearCache.
 */
package com.amazon.mp3.inappmessaging;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.config.ApplicationAttributes;
import com.amazon.mp3.config.AssociateTag;
import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.store.html5.map.MAPCookiesManager;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PlatformUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.weblab.Weblab;
import com.amazon.music.featureflag.FeatureFlagUnavailableException;
import com.amazon.music.inappmessaging.external.DynamicMessageOrchestrator;
import com.amazon.music.inappmessaging.external.WeblabHelper;
import com.amazon.music.inappmessaging.external.events.DynamicMessageEventSender;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.external.model.Stage;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingErrorCode;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingInteractionType;
import com.amazon.music.platform.data.WeblabTreatment;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.WeblabProvider;

import rx.Observable;

public class DynamicMessagingManager {
    private static final String TAG = DynamicMessagingManager.class.getSimpleName();
    /**
     * Static, so it outlives any single manager instance. Only createDynMsgOrchestrator writes it,
     * and it stays null until a creation succeeds.
     */
    private static DynamicMessageOrchestrator mDynamicMessageOrchestrator;
    /**
     * Static flag set to true before creation is tried and reset to false if creation fails.
     * clearCache relies on it so it never touches an orchestrator that was not built.
     */
    private static boolean mIsDynMsgInitialized;
    private final Context mContext;

    public DynamicMessagingManager(Context context) {
        // Keeps the application context rather than the caller's context, so an activity passed in
        // is not held by this manager.
        mContext = context.getApplicationContext();
    }

    /**
     * Static, so it clears the shared orchestrator whichever instance built it. Before
     * initialization it does nothing.
     */
    public static void clearCache() {
        if (mIsDynMsgInitialized) {
            mDynamicMessageOrchestrator.clearCache();
        }
    }

    /**
     * Gathers the home marketplace ID, a credentials vendor, a device-information vendor, the
     * associate tag and the custom-endpoint choice, then stores the result in the shared static
     * field. Any exception from these lookups reaches initializeDynMsg, which handles it the same
     * way as a null result.
     */
    private boolean createDynMsgOrchestrator() {
        mDynamicMessageOrchestrator = DynamicMessageOrchestrator.newInstance(
                mContext,
                AccountDetailUtil.get(mContext).getHomeMarketPlaceId(),
                new IAMCredentialsVendorImpl(
                        AccountCredentialStorage.get(mContext),
                        AmazonApplication.getAuthInfoMAPR5(),
                        MAPCookiesManager.getCookiesManager(),
                        AccountDetailUtil.get(mContext),
                        ApplicationAttributes.getInstance(mContext)
                ),
                new IAMDeviceInformationVendorImpl(mContext),
                AssociateTag.getInstance(mContext),
                shouldUseCustomEndpoint(mContext)
        );
        return mDynamicMessageOrchestrator != null;
    }

    private boolean isCustomerAmazonWallet() {
        return UserSubscriptionUtil.getUserSubscription().isPrime();
    }

    /**
     * If the real feature flag provider is unavailable, the no-op provider's answer is returned,
     * so callers always get a boolean rather than an exception.
     */
    public static boolean isDynamicMessagingSupported() {
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isDynamicMessagingSupported();
        } catch (FeatureFlagUnavailableException exception) {
            Log.error(TAG, "Feature flag provider unavailable", exception);
            return FeatureFlagsProvider.getNoOpProvider().isDynamicMessagingSupported();
        }
    }

    private boolean isGPBLaunchedInTerritory() {
        return AmazonApplication.getCapabilities().isGPBLaunchedInTerritory();
    }

    /**
     * All three must hold: a WeblabProvider is registered, the splash-transition weblab treatment
     * is T1, and the feature flag allows dynamic messaging. A missing provider gives false instead
     * of failing.
     */
    private boolean shouldUseSplashV2() {
        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
        return weblabProvider != null &&
                weblabProvider.getTreatment(Weblab.DM_CCMP_ANDROID_SPLASH_TRANSITION.toString(), true) ==
                        WeblabTreatment.T1 &&
                isDynamicMessagingSupported();
    }

    /**
     * Normally emits whatever the orchestrator emits. Without an orchestrator it reports an OTHER
     * error carrying the trigger name and emits a single false, so subscribers still get a value.
     */
    public Observable<Boolean> displayDynamicMessage(FragmentActivity activity, DynamicMessageEvent event, DynamicMessageMetricsAttributes attributes) {
        if (mDynamicMessageOrchestrator != null) {
            return mDynamicMessageOrchestrator.displayDynamicMessage(activity, event, attributes);
        }
        final String errorMsg = "Dynamic Message Orchestrator is null. Cannot display dynamic message for trigger " + event.getEvent();
        Log.error(TAG, errorMsg);
        DynamicMessageEventSender.withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_ERROR)
                .withErrorCode(DynamicMessagingErrorCode.OTHER)
                .withErrorMessage(errorMsg)
                .withTrigger(event.getEvent())
                .send();
        return Observable.just(false);
    }

	  /**
	   * Uses the same fallback as displayDynamicMessage, but the failure case emits a single null
	   * fragment, so subscribers must accept a null item.
	   */
	  public Observable<Fragment> displayNonBlockingDynamicMessage(FragmentActivity activity, DynamicMessageEvent event, DynamicMessageMetricsAttributes attributes) {
        if (mDynamicMessageOrchestrator != null) {
            return mDynamicMessageOrchestrator.displayNonBlockingDynamicMessage(activity, event, attributes);
        }
        final String errorMsg = "Dynamic Message Orchestrator is null. Cannot display nonBlocking dynamic message for trigger " + event.getEvent();
        Log.error(TAG, errorMsg);
        DynamicMessageEventSender.withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_ERROR)
                .withErrorCode(DynamicMessagingErrorCode.OTHER)
                .withErrorMessage(errorMsg)
                .withTrigger(event.getEvent())
                .send();
        return Observable.just(null);
    }

    public synchronized void initializeDynMsg() {
        Log.debug(TAG, "Load dynamic messages");
        if (mIsDynMsgInitialized) {
            Log.debug(TAG, "Dynamic Messaging is already initialized");
            return;
        }

        // Marked up front so repeated calls don't create the orchestrator again;
        // reset below if creation fails.
        mIsDynMsgInitialized = true;
        try {
            if (!createDynMsgOrchestrator()) {
                throw new IllegalStateException("Dynamic Messaging Orchestrator was not created.");
            }
        } catch (Exception e) {
            // Resetting the flag lets a later call try creation again instead of reporting
            // initialized with no orchestrator.
            mIsDynMsgInitialized = false;
            Log.error(TAG, "Failed to initialize dynamic messaging", e);
            return;
        }

        // These flags are set only after creation succeeded. loadDynamicMessage is called last,
        // once every flag has been set.
        WeblabHelper.getInstance().enableSplashV2(shouldUseSplashV2());
        WeblabHelper.getInstance().setIsFireOS(PlatformUtil.isFireOS());
        WeblabHelper.getInstance().setIsFireOS(PlatformUtil.isFireOS());
        WeblabHelper.getInstance().enableGPBLaunchedInTerritory(isGPBLaunchedInTerritory());
        WeblabHelper.getInstance().setIsCustomerAmazonWallet(isCustomerAmazonWallet());
        mDynamicMessageOrchestrator.loadDynamicMessage();
    }

    public synchronized boolean isDynMsgInitialized() {
        return mIsDynMsgInitialized;
    }

    /**
     * Calls the orchestrator without a null check, so initializeDynMsg must have succeeded first.
     * Otherwise this throws NullPointerException.
     */
    public void loadDeeplinkDynamicMessage(DynamicMessageEvent dynamicMessageEvent, boolean isBlockingSplash) {
        mDynamicMessageOrchestrator.loadDeeplinkDynamicMessage(dynamicMessageEvent, isBlockingSplash);
    }

    /**
     * True only when the developer custom-endpoint setting is on and the dynamic messaging URL
     * override is the GAMMA stage. For example, the setting on with the override naming any other
     * stage gives false.
     */
    public boolean shouldUseCustomEndpoint(final Context context) {
        return SettingsUtil.isCustomEndpointEnabled(context) &&
                Stage.GAMMA.toString().equals(Environment.DYNMSG_URL.getCurrentOverrideId());
    }
}
