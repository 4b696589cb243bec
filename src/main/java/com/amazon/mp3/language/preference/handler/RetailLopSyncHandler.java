package com.amazon.mp3.language.preference.handler;

import android.content.Context;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.dialog.fragment.RetailLOPFtuDialogFragment;
import com.amazon.mp3.language.preference.AppDisplayLanguageSetting;
import com.amazon.mp3.language.preference.locale.AppLocales;
import com.amazon.mp3.language.preference.persistence.RetailLopSyncManager;
import com.amazon.mp3.net.stratus.preferences.RetailPreferencesRetriever;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazonaws.util.StringUtils;

import java.util.Locale;

/**
 * Decides whether to fetch the retail language of preference, cache it, and show the sync prompt,
 * emitting a metric at each decision point.
 */
public class RetailLopSyncHandler {
    private final String TAG = RetailLopSyncHandler.class.getSimpleName();
    /**
     * Longest fetch time, in ms, that still allows the prompt on the fetching launch.
     */
    private final long DURATION_MILLI_SECONDS = 1200;
    private final String UNDER_SCORE_DELIMITER = "_";
    private final String RETAIL_LANGUAGE_OF_PREFERENCE_IDENTIFIER = "retailLanguageOfPreference";
    private final String RETAIL_LOP_PRESENT_ALERT = "retailLoPPresentAlert";
    private final String RETAIL_LOP_SYNC_ALERT_LATENCY = "retailLoPSyncAlertLatency";
    private final String RETAIL_LOP_SYNC_ALERT_LOP_TIME_LIMIT_EXCEEDED = "retailLoPSyncAlertLoPTimeLimitExceeded";
    private final String RETAIL_LOP_SYNC_CACHED_LOP_EXPIRED = "retailLoPSyncCachedLoPExpired";
    private final String RETAIL_LOP_SYNC_SAME_LANGUAGE_AS_BOOTSTRAP = "retailLoPSyncSameLanguageAsBootstrap";
    private final String RETAIL_LOP_SYNC_UNSUPPORTED_LOP_BY_AM = "retailLoPSyncUnsupportedLoPByAM";
    private final String RETAIL_LOP_SYNC_USER_HAS_PREFERRED_LANGUAGE = "retailLoPSyncUserHasPreferredLanguage";
    private final String FLEX_STR_3_IDENTIFIER = "flexStr3";
    private final String FLEX_NUM_1_IDENTIFIER = "flexNum1";
    /**
     * Sentinel for no duration; sendUiFlexEventMetric leaves out flexNum1 when it receives this
     * value.
     */
    private final long INVALID_NUM = -1;
    private final long TTL_FOR_RETAIL_LOP_IN_DAYS = 21;
    private final long RANDOM_DURATION_FOR_TTL_IN_DAYS = 2;
    private final long MINUTES_IN_A_DAY = 1440;
    private final long MS_IN_A_MINUTE = 60000;
    private final long EXPIRATION_DURATION_FOR_DEBUG = 300000;

    private final RetailPreferencesRetriever retailPreferencesRetriever;
    private final RetailLopSyncManager retailLopSyncManager;
    private final AccountCredentialStorage accountCredentialStorage;
    private final FragmentManager fragmentManager;
    private final String customerId;
    private final Context context;

    public RetailLopSyncHandler(
        RetailPreferencesRetriever retailPreferencesRetriever,
        RetailLopSyncManager retailLopSyncManager,
        AccountCredentialStorage accountCredentialStorage,
        FragmentManager fragmentManager,
        String customerId,
        Context context) {
        this.retailPreferencesRetriever = retailPreferencesRetriever;
        this.retailLopSyncManager = retailLopSyncManager;
        this.accountCredentialStorage = accountCredentialStorage;
        this.fragmentManager = fragmentManager;
        this.customerId = customerId;
        this.context = context;
    }

    /**
     * Get appLocale from underscore separated string format
     * @param localeString e.g. en_US
     * @return AppLocales e.g. AppLocales.US_EN
     */
    private AppLocales getAppLocale(String localeString) {
        // Expects a "lang_COUNTRY" string; input with no underscore throws
        // ArrayIndexOutOfBoundsException.
        String language = localeString.split(UNDER_SCORE_DELIMITER)[0];
        String country = localeString.split(UNDER_SCORE_DELIMITER)[1];
        Locale locale = new Locale(language, country);
        return AppLocales.getAppLocale(locale);
    }

    // Method to fetch Device language
    private String getDeviceLanguage(Context context) {
        String language;
        // From API N onward the primary locale comes from the locale list; older releases use the
        // single deprecated field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            language = context.getResources().getConfiguration().locale.getLanguage();
        }
        return language;
    }

    /**
     * TTL is 21 days plus a random extra of up to 2 days, e.g. 21*1440*60000 = 1 814 400 000 ms
     * plus up to 172 800 000 ms, so cached values expire over a spread of times.
     */
    private Long getExpirationDurationForRetailLop() {
        return (TTL_FOR_RETAIL_LOP_IN_DAYS * MINUTES_IN_A_DAY * MS_IN_A_MINUTE) +
                   (long) (Math.random() * RANDOM_DURATION_FOR_TTL_IN_DAYS * MINUTES_IN_A_DAY * MS_IN_A_MINUTE);
    }

    /**
     * Check if user has interacted with AM Language selector atleast once
     * @return true if user has interacted with AM Language selector atleast once otherwise false
     */
    private Boolean hasUserInteractedWithAMLanguageSelector() {
        Boolean hasUserInteracted = retailLopSyncManager.hasUserInteractedWithAMLanguageSelector();
        // Unboxes the result, so a null from the manager throws NullPointerException.
        if (hasUserInteracted == true) {
            // Send UI Alert Metric for User has previously Set Language Preference
            sendUiFlexEventMetric(RETAIL_LOP_SYNC_USER_HAS_PREFERRED_LANGUAGE, getAppDisplayLanguage(),
                getDeviceLanguage(context), null, INVALID_NUM);
            return true;
        }
        return false;
    }

    /**
     * Check if Retail Language of preference is different from App Display Language setting
     * @param retailLopForUser e.g. en_US
     * @return boolean
     */
    private boolean isRetailLopDifferentThanAMLanguage(String retailLopForUser) {
        // Fetching current App Display Language from AM
        String currentAMLanguage = getAppDisplayLanguage();
        // A blank value counts as not different, which suppresses the prompt.
        if (StringUtils.isBlank(retailLopForUser)) {
            return false;
        }
        Boolean isRetailLopDifferent =  !(currentAMLanguage.equals(getAppLocale(retailLopForUser).toString()));
        if (isRetailLopDifferent == false) {
            // Send UI Alert Metric for Retail Language of preference as Bootstrap language
            sendUiFlexEventMetric(RETAIL_LOP_SYNC_SAME_LANGUAGE_AS_BOOTSTRAP, currentAMLanguage,
                getDeviceLanguage(context), retailLopForUser, INVALID_NUM);
        }
        return isRetailLopDifferent;
    }

    /**
     * Check whether stored Retail lop value is stale or not
     * @return boolean
     */
    private Boolean isRetailLopStale() {
        Long retailLopFetchTime = retailLopSyncManager.fetchRetailLopFetchTime(customerId);
        // A stored fetch time of 0 means never fetched and counts as fresh, not stale.
        if (retailLopFetchTime == 0) {
            return false;
        }

        // Takes the absolute difference so that a clock set backwards can still expire the value;
        // a new random TTL is drawn on each call.
        Boolean isExpired = (Math.abs((Long.valueOf(System.currentTimeMillis()) - retailLopFetchTime)) >= getExpirationDurationForRetailLop()) ? true : false;
        if (isExpired == true) {
            Log.info(TAG, "Stored Retail Lop is Stale, Will need to call Stratus again for fetching retail language of Pref");
        }
        return isExpired;
    }

    /**
     * Check if Retail Language of preference is supported by AM
     * @param retailLopForUser e.g. en_US
     * @return The boolean
     */
    private boolean isRetailLopSupportedByAmazonMusic(String retailLopForUser) {

        String musicTerritory = AccountDetailUtil.getMusicTerritoryOfResidence();
        // A blank value is unsupported and sends no metric.
        if (StringUtils.isBlank(retailLopForUser)) {
            return false;
        }

        boolean isRetailLopSupportedByAM = AppDisplayLanguageSetting.INSTANCE.isAppLocaleSupportedByMusicTerritory(getAppLocale(retailLopForUser), musicTerritory);
        if (isRetailLopSupportedByAM == false) {
            // Send UI Alert Metric for Retail Language of preference not supported by AM
            sendUiFlexEventMetric(RETAIL_LOP_SYNC_UNSUPPORTED_LOP_BY_AM, getAppDisplayLanguage(),
                getDeviceLanguage(context), retailLopForUser, INVALID_NUM);
        }
        return isRetailLopSupportedByAM;
    }

    /**
     * Send Ui flex event Metric
     * @param alertName Name of alert
     * @param bootStrapLanguage AM display app language setting before retail_LOP synced
     * @param systemSettingLanguage Device Language
     * @param retailLanguage Retail LOP
     * @param duration Time taken
     */
    private void sendUiFlexEventMetric(String alertName, String bootStrapLanguage,
                                       String systemSettingLanguage, String retailLanguage, Long duration) {
        FlexEvent metric = FlexEvent.builder(alertName)
                                   .withFlexStr1(bootStrapLanguage)
                                   .withFlexStr2(systemSettingLanguage)
                                   .build();

        if (retailLanguage != null) {
            metric.addAttribute(FLEX_STR_3_IDENTIFIER, retailLanguage);
        }

        // Compared after unboxing, so passing null throws NullPointerException.
        if (duration != -1) {
            metric.addAttribute(FLEX_NUM_1_IDENTIFIER, duration);
        }
        if (metric != null) {
            MetricsHolder.getManager().handleEvent(metric);
        }
    }

    /**
     * Send Ui Page View Metric
     * @param pageType Pagetype for page View Metric
     */
    private void sendUiPageViewMetric(PageType pageType) {
        UiPageViewEvent metric = UiPageViewEvent.builder(pageType.getMetricValue())
                                                .withViewType(ScreenUtil.getScreenViewType(context))
                                                .build();
        if (metric != null) {
            MetricsHolder.getManager().handleEvent(metric);
        }
    }

    private void showRetailLopPrompt() {
        String retailLopForUser = retailLopSyncManager.fetchRetailLanguageOfPreference(customerId);
        // Checked in this order, so the different-language check and its metric only run when the
        // language is supported.
        if (!isRetailLopSupportedByAmazonMusic(retailLopForUser) || !isRetailLopDifferentThanAMLanguage(
            retailLopForUser)) {
            Log.info(TAG, "Conditions not fulfilled for showing Retail LOP Sync prompt");
            return;
        }

        // Runs after the eligibility checks, so their metrics are sent even for users left out of
        // the experiment.
        if (!AmazonApplication.getCapabilities().isRetailLopSyncExperimentEnabled()) {
            Log.info(TAG, "C Treatment found in DM_LPN_RETAIL_LOP_SYNC experiment weblab");
            return;
        }

        // Launch Retail Dialog Fragment
        AmazonApplication.getDefaultHandler().post(new Runnable() {
            public void run() {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment fragment = new RetailLOPFtuDialogFragment();
                transaction.add(fragment, RetailLOPFtuDialogFragment.class.getSimpleName());
                transaction.commitAllowingStateLoss();
            }
        });
        // Send Ui Page View Metric
        sendUiPageViewMetric(PageType.RETAIL_LOP_SYNC_NOTIFICATION);

        // Send Alert run Metric
        sendUiFlexEventMetric(RETAIL_LOP_PRESENT_ALERT, getAppDisplayLanguage(),
            getDeviceLanguage(context), retailLopForUser, INVALID_NUM);

        // Mark RetailLopNotification as shown
        retailLopSyncManager.retailLopSyncNotificationShown(customerId);
    }

    public String getAppDisplayLanguage() {
        return AppDisplayLanguageSetting.INSTANCE.getDisplayLanguage(context);
    }

    /**
     * Initiate retail lop ftu prompt
     * 1. Fetch retail lop for user
     *      a. Mark RetailLOP as fetched after succesfully received retail language of preference call.
     * 2. Check if AM supports Retail lop
     * 3. Check if Retail lop is different than AM language
     */
    public void initiateRetailLopFtuPrompt() {
         // isRetailLopStale draws a new random TTL on every call, so this check and the one below
         // can disagree near the expiry boundary.
         if(retailLopSyncManager.isRetailLopFetched(customerId) && !isRetailLopStale()) {
             // Retail Language of Preference is already fetched for the user and not stale
             showRetailLopPrompt();
        } else {
             //If there is no stored lop or stored lop is stale, fetch the retail lop.
            final String deviceId = accountCredentialStorage.getDeviceId();
            final String deviceType = accountCredentialStorage.getDeviceType();
             String bootstrapAppLanguage = getAppDisplayLanguage();
             String systemDeviceLanguage = getDeviceLanguage(context);
             //Send metric for stale Retail LOP
             if (isRetailLopStale()) {
                 sendUiFlexEventMetric(RETAIL_LOP_SYNC_CACHED_LOP_EXPIRED, bootstrapAppLanguage,
                                       systemDeviceLanguage,
                                       retailLopSyncManager.fetchRetailLanguageOfPreference(customerId), INVALID_NUM);
             }
            long startTimeMillis = System.currentTimeMillis();
            // A synchronous network call; the elapsed time here decides whether the prompt can
            // appear on this launch.
            final String retailLopForUser = retailPreferencesRetriever.retrievePreference(customerId,
                                                                                          deviceId,
                                                                                          deviceType,
                                                                                          RETAIL_LANGUAGE_OF_PREFERENCE_IDENTIFIER);
            long endTimeMillis = System.currentTimeMillis();
            long duration = endTimeMillis - startTimeMillis;
            Log.info(TAG, "Call for fetching retail language of preference took " + duration + "ms");
            // On a blank result nothing is saved, so the next launch fetches again.
            if (!StringUtils.isBlank(retailLopForUser)) {
                Log.info(TAG, "Retail Language of Preference for Customer Id " + customerId + " is " + retailLopForUser);

                // Save Retail Lop for User in shared preference
                retailLopSyncManager.saveRetailLanguageOfPreference(retailLopForUser, customerId);

                // Save Time when Retail Lop is fetched
                retailLopSyncManager.saveTimeOfRetailLopFetch(customerId);

                // Send Alert Latency event
                sendUiFlexEventMetric(RETAIL_LOP_SYNC_ALERT_LATENCY, bootstrapAppLanguage, systemDeviceLanguage, retailLopForUser, duration);

                // Show prompt only if fetched within 1.2s else alert not ran
                if (duration <= DURATION_MILLI_SECONDS) {
                    showRetailLopPrompt();
                } else {
                    // Send Alert Time Limit Exceeded
                    sendUiFlexEventMetric(RETAIL_LOP_SYNC_ALERT_LOP_TIME_LIMIT_EXCEEDED, bootstrapAppLanguage, systemDeviceLanguage, retailLopForUser, duration);
                }
            }
        }
    }

    /**
     * Whether to display the Retail language of preference FTU prompt
     * @return boolean
     */
    public Boolean shouldDisplayRetailLopFtuPrompt() {
        // Don't display if the sync notification was shown and completed, or if the user has ever
        // interacted with the AM language selector
        if ((retailLopSyncManager.isRetailLopSyncNotificationShown(customerId) && retailLopSyncManager.isRetailLopSyncCompleted(customerId)) ||
            hasUserInteractedWithAMLanguageSelector()) {
            return false;
        }

        return true;
    }
}
