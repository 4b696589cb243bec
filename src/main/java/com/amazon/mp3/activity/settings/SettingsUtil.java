/*
 * Static helpers around the app's default SharedPreferences: settings are read and written under
 * keys taken from string resources, clicked preference rows are mapped to Setting values, and a
 * few writes also have side effects on metrics, playback configuration, cache clearing or
 * background threads. Every getPrefs caller shares one SharedPreferences instance, cached lazily
 * from the application context on first use. Writes go through apply(), so other readers in the
 * process see a new value at once while the disk write finishes later. The sync-related keys (last
 * local update time and forced incremental update) are read and written under the SettingsUtil
 * class lock.
 */
package com.amazon.mp3.activity.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.account.details.AccountDetailStorage;
import com.amazon.mp3.auto.carmode.CarModeShowFABPreferences;
import com.amazon.mp3.auto.carmode.CarModeUtility;
import com.amazon.mp3.capability.Capabilities;
import com.amazon.mp3.download.DownloadQualityPreferences;
import com.amazon.mp3.download.service.AutoDownloadPurchaseReceiver;
import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabaseUtil;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.net.dmls.StreamingBitrate;
import com.amazon.mp3.playback.activity.StreamingNetworkPreferenceActivity;
import com.amazon.mp3.service.ClearCacheService;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.MetricsManager;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.push.PushMessagingClient;

import java.util.Map;

public class SettingsUtil {
    /**
     * Developer endpoint overrides: one is read by its resource key, and the whole set is cleared
     * in a single batched edit.
     */
    public static class EnvironmentPref {
        /**
         * Resolves the resource id to its key string and returns defaultValue when the key was
         * never written or was cleared by removeEnvironment.
         */
        public static String getEnvironment(Context context, int resId, String defaultValue) {
            return getPrefs(context).getString(context.getString(resId), defaultValue);
        }

        /**
         * All removals go into one editor and are applied once, so readers see every override
         * disappear together. Only the keys listed here are cleared, so a new endpoint override
         * must be added here to be reset with the rest.
         */
        public static void removeEnvironment(Context context) {
            SharedPreferences.Editor edit = getPrefs(context).edit();
            edit.remove(context.getString(R.string.setting_key_dev_store_endpoint));
            edit.remove(context.getString(R.string.setting_key_dev_cirrus_endpoint));
            edit.remove(context.getString(R.string.setting_key_dev_webview_endpoint));
            edit.remove(context.getString(R.string.setting_key_dev_config_file_endpoint));
            edit.remove(context.getString(R.string.setting_key_dev_playlist_endpoint));
            edit.remove(context.getString(R.string.setting_key_dev_dmls_endpoint));
            edit.remove(context.getString(R.string.setting_key_dev_cta_endpoint));
            edit.remove(context.getString(R.string.setting_key_dev_search_endpoint));
            edit.remove(context.getString(R.string.setting_key_dev_stratus_endpoint));
            edit.remove(context.getString(R.string.setting_key_dev_nautilus_endpoint));
            edit.remove(context.getString(R.string.setting_key_dev_cirrus_v3_endpoint));
            edit.remove(context.getString(R.string.setting_key_dev_ftu_endpoint));
            edit.remove(context.getString(R.string.setting_key_dev_automotive_endpoint));
            edit.remove(context.getString(R.string.setting_key_dev_browse_recommendations_endpoint));
            edit.remove(context.getString(R.string.setting_key_dev_stations_endpoint));
            edit.remove(context.getString(R.string.setting_key_dev_muse_endpoint));
            edit.remove(context.getString(R.string.setting_key_dev_iam_endpoint));
            edit.remove(context.getString(R.string.setting_key_dev_dynmsg_endpoint));
            edit.remove(context.getString(R.string.setting_key_dev_explore_service_endpoint_override));
            edit.remove(context.getString(R.string.setting_key_dev_activity_feed_service_endpoint_override));
            edit.remove(context.getString(R.string.setting_key_dev_cantilever_endpoint));
            edit.remove(context.getString(R.string.setting_key_dev_curate_service_endpoint_override));
            edit.remove(context.getString(R.string.setting_key_podcast_endpoint_override));
            edit.remove(context.getString(R.string.setting_key_dev_chromecast_receiver_app_id_override));
            edit.remove(context.getString(R.string.setting_key_dev_cloudqueue_auth_endpoint));
            edit.apply();
        }
    }

    private static final String TAG = "SettingsUtil";
    /**
     * Process-wide cache of the default preferences. setSharedPreferences assigns it once and
     * getPrefs returns it; it stays null until a non-null context has been supplied.
     */
    private static SharedPreferences sSharedPreferences;

    /**
     * The cache removal and the following sync run on a new thread named "Clear Cache", so the
     * caller is not blocked. The auto-download reset below runs on the calling thread straight
     * away and will usually finish before the background job does.
     */
    public static void clearCache(final Context context) {
        new Thread("Clear Cache") {
            @Override
            public void run() {
                Log.info(SettingsUtil.TAG, "clearCache: Starting clear cache job (on the current thread).");
                // The sync starts only after the cache clear has returned on this same thread, so
                // it works from the cleared state. The numeric arguments are passed through as
                // given.
                ClearCacheService.clearCacheOnCurrentThread(context, 134413);
                SyncService.startSync(context, 13995);
            }
        }.start();
        // Turns automatic downloads off: the download flag becomes false, the purchase receiver
        // component is disabled, and the last auto-download date is reset to -1.
        setBooleanPref(R.string.setting_key_cirrus_download_pref, false);
        AutoDownloadPurchaseReceiver.setComponentEnabled(context, false);
        setLastAutoDownloadDate(context, -1);
        setCirrusDownloadPreference(context, false);
    }

    public static String downgradeDownloadQualityPreferenceIfRequired(Context context, String quality) {
        // Only AUTO and HD are downgraded, and only for users whose subscription is not Katana.
        // For example, HD for such a user is saved and returned as HIGH, while HIGH or any other
        // value comes back unchanged. quality must be non-null because equals is called on it.
        if ((quality.equals(DownloadQualityPreferences.AUTO.getEntryValue()) || quality.equals(DownloadQualityPreferences.HD.getEntryValue())) && !UserSubscriptionUtil.getUserSubscription().isKatana()) {
            // The downgrade is persisted, so later reads already find HIGH and skip this write.
            setDownloadQualityPreference(context, DownloadQualityPreferences.HIGH.getEntryValue());
            return DownloadQualityPreferences.HIGH.getEntryValue();
        }
        return quality;
    }

    /**
     * isWakeWordUserSettingEnabled reads this key back and treats a missing value as false.
     */
    public static void enableWakeWordUserSetting(Context context, boolean enable) {
        Editor editor =  getPrefs(context).edit();
        editor.putBoolean(context.getString(R.string.setting_key_wake_word_toggle), enable);
        editor.apply();
    }

    /**
     * Uses the application context for callers that have no Context, and reads the same cached
     * preferences as the overload below.
     */
    @Deprecated
    public static boolean getBooleanPref(int resId) {
        return getBooleanPref(AmazonApplication.getContext(), resId);
    }

    /**
     * A missing key reads as false, so flags such as the Widevine migration markers read as "not
     * done" on a fresh install.
     */
    public static boolean getBooleanPref(Context context, int resId) {
        return getPrefs(context).getBoolean(context.getString(resId), false);
    }

    /**
     * Reads the default preferences directly rather than through the cached instance. When the key
     * is unset, the screen is kept active (true).
     */
    public static Boolean getCarModeKeepScreenActivePreference(Context context) {
        return Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.setting_car_mode_keep_screen_active), true));
    }

    public static Boolean getCarModeLaunchAutomaticallyPreference(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The market check runs first and overrides any stored choice, so in those countries
        // auto-launch is off even if the user turned it on. Elsewhere an unset key defaults to
        // true.
        if (CarModeUtility.INSTANCE.isRiskyMarketCountry()) {
            return false;
        }
        return Boolean.valueOf(defaultSharedPreferences.getBoolean(context.getString(R.string.setting_car_mode_launch_automatically), true));
    }

    public static boolean getCirrusDownloadPreference(Context context) {
        return getPrefs(context).getBoolean(context.getString(R.string.setting_key_cirrus_download_pref), false);
    }

    /**
     * Compares the framework Preference key with each resource string in order and returns the
     * Setting for the first match. A key that matches nothing, or is null, gives null. The
     * legal-document keys handled by the androidx overload are not recognised here.
     */
    public static Setting getClickedSetting(Preference preference, Context context) {
        String key = preference.getKey();
        if (context.getString(R.string.setting_key_clear_caches).equals(key)) {
            return Setting.CLEAR_CACHE;
        }
        if (context.getString(R.string.setting_key_resync).equals(key)) {
            return Setting.RESYNC;
        }
        if (context.getString(R.string.setting_key_sign_out).equals(key)) {
            return Setting.SIGN_OUT;
        }
        if (context.getString(R.string.setting_key_manage_subscription).equals(key)) {
            return Setting.MANAGE_SUBSCRIPTION;
        }
        if (context.getString(R.string.setting_key_manage_family).equals(key)) {
            return Setting.MANAGE_FAMILY;
        }
        if (context.getString(R.string.setting_key_cancel_membership).equals(key)) {
            return Setting.CANCEL_MEMBERSHIP;
        }
        if (context.getString(R.string.setting_key_upsell).equals(key)) {
            return Setting.UPSELL;
        }
        if (context.getString(R.string.setting_key_audio_streaming_network_pref).equals(key)) {
            return Setting.AUDIO_STREAMING_NETWORK;
        }
        if (context.getString(R.string.setting_key_video_streaming_network_pref).equals(key)) {
            return Setting.VIDEO_STREAMING_NETWORK;
        }
        if (context.getString(R.string.setting_key_multi_bitrate_streaming).equals(key)) {
            return Setting.STREAMING_PREFERENCE;
        }
        if (context.getString(R.string.setting_key_download_quality_pref).equals(key)) {
            return Setting.DOWNLOAD_QUALITY_PREFERENCE;
        }
        if (context.getString(R.string.setting_key_download_location_pref).equals(key)) {
            return Setting.DOWNLOAD_LOCATION;
        }
        if (context.getString(R.string.setting_key_download_greyed_songs).equals(key)) {
            return Setting.DOWNLOAD_MISSING_SDCARD_CONTENT;
        }
        if (context.getString(R.string.setting_key_remove_greyed_songs).equals(key)) {
            return Setting.REMOVE_MISSING_SDCARD_CONTENT;
        }
        if (context.getString(R.string.setting_key_contact_us).equals(key)) {
            return Setting.CONTACT_US;
        }
        if (context.getString(R.string.setting_key_legal_info).equals(key)) {
            return Setting.LEGAL_INFO;
        }
        if (context.getString(R.string.setting_key_legal_info_imprint).equals(key)) {
            return Setting.LEGAL_INFO_IMPRINT;
        }
        if (context.getString(R.string.setting_key_dev_extract_db_file).equals(key)) {
            return Setting.EXTRACT_DB_FILE;
        }
        if (context.getString(R.string.setting_key_get_help).equals(key)) {
            return Setting.GET_HELP;
        }
        if (context.getString(R.string.setting_key_clear_caches).equals(key)) {
            return Setting.CLEAR_CACHE;
        }
        if (context.getString(R.string.setting_key_dev_delete_drm_licenses).equals(key)) {
            return Setting.DELETE_DRM_LICENSES;
        }
        if (context.getString(R.string.setting_key_language_preference).equals(key)) {
            return Setting.LANGUAGE_PREFERENCE;
        }
        if (context.getString(R.string.setting_key_equalizer).equals(key)) {
            return Setting.EQUALIZER;
        }
        if (context.getString(R.string.setting_key_dev_widget_viewer).equals(key)) {
            return Setting.WIDGET_VIEWER;
        }
        if (context.getString(R.string.setting_key_push_topic).equals(key)) {
            return Setting.PUSH_TOPIC;
        }
        if (context.getString(R.string.setting_car_mode_ingress_fab).equals(key)) {
            return Setting.CAR_MODE_FAB;
        }
        if (context.getString(R.string.setting_pref_key_spatial_mode).equals(key)) {
            return Setting.SPATIAL_MODE;
        }
        if (context.getString(R.string.setting_pref_key_prioritize_downloads).equals(key)) {
            return Setting.PRIORITIZE_DOWNLOADS;
        }
        if (context.getString(R.string.setting_app_display_language).equals(key)) {
            return Setting.APP_DISPLAY_LANGUAGE;
        }
        return null;
    }

    /**
     * Counterpart for androidx preferences that recognises only the legal-document keys. Every
     * other key gives null, so callers using androidx screens must handle a null result.
     */
    public static Setting getClickedSetting(androidx.preference.Preference preference, Context context) {
        String key = preference.getKey();
        if (context.getString(R.string.setting_key_legal_terms_of_use).equals(key)) {
            return Setting.TERMS_OF_USE;
        }
        if (context.getString(R.string.setting_key_legal_alexa_device_terms).equals(key)) {
            return Setting.ALEXA_DEVICE_TERMS;
        }
        if (context.getString(R.string.setting_key_legal_privacy_notes).equals(key)) {
            return Setting.PRIVACY_NOTES;
        }
        if (context.getString(R.string.setting_key_legal_ad_privacy_choices).equals(key)) {
            return Setting.AD_PRIVACY_CHOICES;
        }
        if (context.getString(R.string.setting_key_legal_children_privacy_notice).equals(key)) {
            return Setting.CHILDREN_PRIVACY_NOTICE;
        }
        if (context.getString(R.string.setting_key_legal_attribution_notices).equals(key)) {
            return Setting.ATTRIBUTION_NOTICES;
        }
        if (context.getString(R.string.setting_key_legal_account_deletion).equals(key)) {
            return Setting.ACCOUNT_DELETION;
        }
        return null;
    }

    public static String getCloudPlayerUrl(Context context) {
        // Picks the host in three steps: a fixed literal host when signed out, the store
        // environment host when signed in without a cloud player account, and otherwise the cloud
        // environment host. "/cloudplayer" is appended in every case, and the result carries no
        // scheme.
        return (AccountCredentialUtil.get(context).isSignedOut() ? "www.amazon.com" : !AccountDetailStorage.get(context).getCloudPlayerAccountExist() ? Environment.STORE.get().toHost() : Environment.CLOUD.get().toHost()) + "/cloudplayer";
    }

    public static String getDownloadQualityPreference(Context context) {
        // An unset key defaults to HIGH. The value always passes through the downgrade, so a
        // stored AUTO or HD for a non-Katana user is rewritten to HIGH during this read.
        return downgradeDownloadQualityPreferenceIfRequired(context, PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.setting_key_download_quality_pref), DownloadQualityPreferences.HIGH.getEntryValue()));
    }

    /**
     * The synchronized static method and the inner block lock the same SettingsUtil.class monitor.
     * This orders the read against setLastLocalUpdatedTime and the forced-update methods. Returns
     * -1 when no time has been recorded.
     */
    public static synchronized long getLastLocalUpdatedTime(Context context) {
        long time;
        synchronized (SettingsUtil.class) {
            time = getPrefs(context).getLong(context.getString(R.string.setting_key_sync_last_local_updated_time), -1);
        }
        return time;
    }

    public static String getMultiBitrateStreamingPreferenceForDMLS(Context context) {
        // Reads the same key as the OTA getter but defaults to AUTO instead of HIGH. The value is
        // then normalised through fromEntryValueForDMLS, and that result's entry value is
        // returned. With the key unset, this path yields whatever AUTO maps to, while the OTA
        // getter yields HIGH.
        return StreamingBitrate.fromEntryValueForDMLS(PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.setting_key_multi_bitrate_streaming), StreamingBitrate.AUTO.getEntryValue())).getEntryValue();
    }

    public static String getMultiBitrateStreamingPreferenceForOTA(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.setting_key_multi_bitrate_streaming), StreamingBitrate.HIGH.getEntryValue());
    }

    /**
     * The Wi-Fi bitrate lives under its own key, separate from the over-the-air one. Both default
     * to HIGH.
     */
    public static String getMultiBitrateStreamingPreferenceForWifi(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.setting_key_multi_bitrate_streaming_for_wifi), StreamingBitrate.HIGH.getEntryValue());
    }

    public static Map<String, Boolean> getNotificationSettings(Context context) {
        // Builds a new PushMessagingClient on each call and returns the client's map as it comes.
        return new PushMessagingClient().getNotificationPreference(context, true);
    }

    /**
     * The first call with a non-null context fixes the instance for the whole process, and later
     * context arguments do not change which preferences are used. If no non-null context has been
     * seen yet and this one is null, null is returned.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (sSharedPreferences == null) {
            setSharedPreferences(context);
        }
        return sSharedPreferences;
    }
    /**
     * An unset key yields the IN_CAR entry value. setShowCarModeFABPreference writes the same key.
     */
    public static String getShowCarModeFABPreference(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.setting_car_mode_ingress_fab), CarModeShowFABPreferences.IN_CAR.getEntryValue());
    }

    /**
     * An unset key reads as "ALL_NETWORKS". Any other type logs an error and returns an empty
     * string, so comparing the result with "WIFI_ONLY" then treats it as not Wi-Fi only.
     */
    public static String getStreamingNetworkPreference(Context context, StreamingNetworkPreferenceActivity.Type type) {
        String key;
        SharedPreferences prefs = getPrefs(context);
        switch (type) {
            case STREAMING_NETWORK_PREFERENCE_TYPE_AUDIO:
                key = context.getString(R.string.setting_key_audio_streaming_network_pref);
                break;
            case STREAMING_NETWORK_PREFERENCE_TYPE_VIDEO:
                key = context.getString(R.string.setting_key_video_streaming_network_pref);
                break;
            default:
                Log.error(TAG, "Invalid type passed to getStreamingNetworkPreference, type: " + type);
                return "";
        }
        return prefs.getString(key, "ALL_NETWORKS");
    }

    /**
     * A missing key reads as an empty string, not null.
     */
    public static String getStringPref(Context context, int resId) {
        return getPrefs(context).getString(context.getString(resId), "");
    }

    /**
     * The Widevine and referrer flags below default to false through getBooleanPref. They are set
     * by the matching setHas methods, which log each change.
     */
    public static boolean hasCompletedWidevineDatabaseUpdate(Context context) {
        return getBooleanPref(context, R.string.setting_key_completed_widevine_database_update);
    }

    public static boolean hasCompletedWidevineMigration(Context context) {
        return getBooleanPref(context, R.string.setting_key_completed_widevine_migration);
    }

    public static boolean hasFetchedReferrerInformation(Context context) {
        return getBooleanPref(context, R.string.setting_key_fetch_referrer_information);
    }

    /**
     * Defaults to false, so local tracks count as not renormalized until setHasRenormalized stores
     * true.
     */
    public static boolean hasRenormalized(Context context) {
        return getPrefs(context).getBoolean(context.getString(R.string.setting_key_has_renormalized_local_tracks), false);
    }

    public static boolean hasUsedExplicitLanguageFilter(Context context) {
        return getPrefs(context).getBoolean(context.getString(R.string.setting_key_has_used_parental_control_explicit_language), false);
    }

    public static boolean isCustomEndpointEnabled(Context context) {
        return getPrefs(context).getBoolean(context.getString(R.string.setting_key_dev_custom_endpoint_enabled), false);
    }

    /**
     * Unlike most flags here, loudness normalization is treated as on when the key is unset.
     */
    public static boolean isLoudnessNormalizationEnabled(Context context) {
        return getPrefs(context).getBoolean(context.getString(R.string.setting_key_is_loudness_normalization_enabled), true);
    }

    public static boolean isPrioritizeDownloadsEnabled(Context context) {
        return getPrefs(context).getBoolean(context.getString(R.string.setting_pref_key_prioritize_downloads), false);
    }

    /**
     * Also defaults to true. removeCustomerSpecificPreferences deletes this key, so afterwards the
     * setting reads as enabled again.
     */
    public static boolean isSfaSettingEnabled(Context context) {
        return getPrefs(context).getBoolean(context.getString(R.string.setting_key_sfa), true);
    }

    public static boolean isSleepTimerEnabled(Context context) {
        return getPrefs(context).getBoolean(context.getString(R.string.setting_key_sleep_timer), false);
    }

    public static boolean isSpatialModeSettingEnabled(Context context) {
        Capabilities capabilities = AmazonApplication.getCapabilities();
        SharedPreferences prefs = getPrefs(context);
        // On devices the capability reports as supported, the stored choice is used, and an unset
        // key means on.
        if (capabilities.isSpatialAudioEnabled(context)) {
            return prefs.getBoolean(context.getString(R.string.setting_pref_key_spatial_mode), true);
        }
        // Otherwise the stored flag is forced to false first. apply updates memory immediately, so
        // the read below sees false. Unsupported devices therefore always get false, and the
        // stored false remains in place if support is reported later.
        setSpatialMode(context, false);
        return prefs.getBoolean(context.getString(R.string.setting_pref_key_spatial_mode), false);
    }

    public static boolean isWakeWordUserSettingEnabled(Context context) {
        return getPrefs(context).getBoolean(context.getString(R.string.setting_key_wake_word_toggle), false);
    }

    /**
     * Removes account and customer data in a single apply. Keys given as literal strings are
     * removed only when stored under exactly those strings. Keys not listed here, such as the
     * explicit-language flag, survive.
     */
    public static void removeCustomerSpecificPreferences(Context context) {
        Editor edit = getPrefs(context).edit();
        edit.remove(context.getString(R.string.setting_key_old_device_token));
        edit.remove(context.getString(R.string.setting_key_old_account_username));
        edit.remove(context.getString(R.string.setting_key_old_private_key));
        edit.remove(context.getString(R.string.setting_key_old_account_access_token));
        edit.remove(context.getString(R.string.setting_key_old_at_main_cookie_expires_at));
        edit.remove(context.getString(R.string.setting_key_old_nonce_account_validation));
        edit.remove(context.getString(R.string.setting_key_cirrus_download_pref));
        edit.remove(context.getString(R.string.setting_key_greenpoint_endpoint_hack));
        edit.remove(context.getString(R.string.setting_key_last_fetched_cirrus_track_count));
        edit.remove(context.getString(R.string.setting_key_sync_force_incremental_update));
        edit.remove(context.getString(R.string.setting_key_prime_cached_unfollow_luids_key));
        edit.remove("voice.manager.locale.language");
        edit.remove("voice.manager.locale.country");
        edit.remove(context.getString(R.string.setting_key_wake_word_toggle));
        edit.remove(context.getString(R.string.setting_key_sfa));
        edit.remove("isAutoPlaySfaCustomer");
        edit.remove("autoPlayDialogDismissed");
        edit.remove(context.getString(R.string.setting_key_showcase_audio_quality_badge));
        edit.apply();
    }

    /**
     * Sends nothing when no metrics manager is registered.
     */
    public static void sendPushSaveEvent(ActionType actionType) {
        MetricsManager manager = MetricsHolder.getManager();
        if (manager != null) {
            manager.handleEvent(UiClickEvent.builder(actionType).withInteractionType(InteractionType.TAP).build());
        }
    }

    /**
     * Only the video type produces an event; audio and any other type return without one.
     */
    public static void sendStreamingNetworkPreferenceMetrics(String preference, StreamingNetworkPreferenceActivity.Type type) {
        ActionType actionType;
        switch (type) {
            case STREAMING_NETWORK_PREFERENCE_TYPE_VIDEO:
                // "ALL_NETWORKS" records Wi-Fi-only as off, and any other value, such as
                // "WIFI_ONLY", records it as on. The event is tagged with the settings page and
                // the current wall-clock time.
                if (preference.equals("ALL_NETWORKS")) {
                    actionType = ActionType.VIDEO_WIFI_ONLY_OFF;
                } else {
                    actionType = ActionType.VIDEO_WIFI_ONLY_ON;
                }
                UiClickEvent event = UiClickEvent.builder(actionType).withInteractionType(InteractionType.TAP)
                        .withPageType(PageType.SETTINGS).withEventTime(System.currentTimeMillis()).build();
                MetricsHolder.getManager().handleEvent(event);
                return;
            default:
                return;
        }
    }

    /**
     * Writes through the application context so callers without a Context can use it. The
     * resulting key is the same one the Context overload writes.
     */
    @Deprecated
    public static void setBooleanPref(int resId, boolean value) {
        setBooleanPref(AmazonApplication.getContext(), resId, value);
    }

    /**
     * apply makes the new value visible in memory at once and writes it to disk asynchronously, so
     * an immediate read in this process already sees it.
     */
    public static void setBooleanPref(Context context, int resId, boolean value) {
        Editor edit = getPrefs(context).edit();
        edit.putBoolean(context.getString(resId), value);
        edit.apply();
    }

    /**
     * setLastAutoDownloadDateToLastPurchaseDateIfEnabled checks this key, and
     * removeCustomerSpecificPreferences deletes it.
     */
    public static void setCirrusDownloadPreference(Context context, boolean enabled) {
        Editor edit = getPrefs(context).edit();
        edit.putBoolean(context.getString(R.string.setting_key_cirrus_download_pref), enabled);
        edit.apply();
    }

    public static void setDownloadQualityPreference(Context context, String quality) {
        Editor edit = getPrefs(context).edit();
        edit.putString(context.getString(R.string.setting_key_download_quality_pref), quality);
        edit.apply();
    }

    /**
     * Each change is logged before it is written, so the log shows the flag's transitions.
     */
    public static void setHasCompletedWidevineDatabaseUpdate(Context context, boolean completed) {
        Log.info(TAG, "Setting HasCompletedWidevineDatabaseUpdate to: %b", Boolean.valueOf(completed));
        setBooleanPref(context, R.string.setting_key_completed_widevine_database_update, completed);
    }

    public static void setHasCompletedWidevineMigration(Context context, boolean completed) {
        Log.info(TAG, "Setting Has Completed Widevine Migration to: %b", Boolean.valueOf(completed));
        setBooleanPref(context, R.string.setting_key_completed_widevine_migration, completed);
    }

    public static void setHasFetchedReferrerInformation(Context context, boolean fetched) {
        Log.info(TAG, "Setting Has fetched referrer information to: %b", Boolean.valueOf(fetched));
        setBooleanPref(context, R.string.setting_key_fetch_referrer_information, fetched);
    }

    public static void setHasFollowedPrimePlaylists(Context context, boolean followed) {
        Log.info(TAG, "setHasFollowedPrimePlaylists: %s", Boolean.valueOf(followed));
        Editor edit = getPrefs(context).edit();
        edit.putBoolean(context.getString(R.string.setting_key_have_followed_prime_playlists), followed);
        edit.apply();
    }

    public static void setHasOfflinePrimePlaylists(Context context, boolean offline) {
        Log.info(TAG, "setHasOfflinePrimePlaylists: %s", Boolean.valueOf(offline));
        Editor edit = getPrefs(context).edit();
        edit.putBoolean(context.getString(R.string.setting_key_have_offline_prime_playlists), offline);
        edit.apply();
    }

    public static void setHasRenormalized(Context context, boolean renormalized) {
        Editor edit = getPrefs(context).edit();
        edit.putBoolean(context.getString(R.string.setting_key_has_renormalized_local_tracks), renormalized);
        edit.apply();
    }

    public static void setHasTracksDevice(Context context, boolean hasTracks) {
        Log.info(TAG, "setHasTracksDevice: %s", Boolean.valueOf(hasTracks));
        Editor edit = getPrefs(context).edit();
        edit.putBoolean(context.getString(R.string.setting_key_have_tracks_device), hasTracks);
        edit.apply();
    }

    /**
     * Only ever writes true. Nothing in this class clears the key, so once set it stays set.
     */
    public static void setHasUsedExplicitLanguageFilter(Context context) {
        Editor edit = getPrefs(context).edit();
        edit.putBoolean(context.getString(R.string.setting_key_has_used_parental_control_explicit_language), true);
        edit.apply();
    }

    /**
     * clearCache stores -1 here to mark that no auto-download date is set.
     */
    public static void setLastAutoDownloadDate(Context context, long autoDownloadDate) {
        Editor edit = getPrefs(context).edit();
        edit.putLong(context.getString(R.string.setting_key_auto_download_last_date), autoDownloadDate);
        edit.apply();
    }

    public static void setLastAutoDownloadDateToLastPurchaseDate(Context context) {
        // Asks CirrusDatabaseUtil for the most recent "date_purchased" value in "cirrus" and
        // stores it. This runs synchronously on the caller's thread.
        setLastAutoDownloadDate(context, CirrusDatabaseUtil.getMostRecentDate(context, "date_purchased", "cirrus"));
    }

    public static void setLastAutoDownloadDateToLastPurchaseDateIfEnabled(final Context context) {
        SharedPreferences prefs = getPrefs(context);
        // The download flag is read once, at call time; when it is false nothing happens.
        if (prefs.getBoolean(context.getString(R.string.setting_key_cirrus_download_pref), false)) {
            // The database query runs on a new thread, so this method returns before the date has
            // been stored.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SettingsUtil.setLastAutoDownloadDateToLastPurchaseDate(context);
                }
            }, "Set last download date thread").start();
        }
    }

    /**
     * Writes under the same class lock as getLastLocalUpdatedTime, so a reader never runs in the
     * middle of this edit.
     */
    public static synchronized void setLastLocalUpdatedTime(Context context, long accessedDate) {
        synchronized (SettingsUtil.class) {
            Editor edit = getPrefs(context).edit();
            edit.putLong(context.getString(R.string.setting_key_sync_last_local_updated_time), accessedDate);
            edit.apply();
        }
    }

    /**
     * Writes the key that both the OTA getter and the DMLS getter read.
     */
    public static void setMultiBitrateStreamingPreferenceForOTA(Context context, String bitrate) {
        Editor edit = getPrefs(context).edit();
        edit.putString(context.getString(R.string.setting_key_multi_bitrate_streaming), bitrate);
        edit.apply();
    }

    public static void setMultiBitrateStreamingPreferenceForWifi(Context context, String bitrate) {
        Editor edit = getPrefs(context).edit();
        edit.putString(context.getString(R.string.setting_key_multi_bitrate_streaming_for_wifi), bitrate);
        edit.apply();
    }

    public static void setNotificationSettings(Context context, Map<String, Boolean> settings) {
        // One false value in the map records OFF. A map that is all true, or empty, records ON.
        if (settings.containsValue(false)) {
            sendPushSaveEvent(ActionType.SELECT_NOTIFICATION_PREFERENCE_OFF);
        } else {
            sendPushSaveEvent(ActionType.SELECT_NOTIFICATION_PREFERENCE_ON);
        }
        // The metric is sent before the preferences are handed to the push client, so it is
        // recorded whatever this call does.
        new PushMessagingClient().setNotificationPreferenceInPFE(context, settings);
    }

    public static void setPrioritizeDownloadsPreference(Context context, boolean enable) {
        setBooleanPref(context, R.string.setting_pref_key_prioritize_downloads, enable);
    }

    public static void setSfa(Context context, boolean sfa) {
        setBooleanPref(context, R.string.setting_key_sfa, sfa);
    }

    /**
     * getPrefs checks the field without a lock, and this method checks again under the class lock,
     * so only the first caller assigns it. The application context is used, so the cache does not
     * keep an activity alive. A null context leaves the field null.
     */
    private static synchronized void setSharedPreferences(Context context) {
        synchronized (SettingsUtil.class) {
            if (sSharedPreferences == null && context != null) {
                sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            }
        }
    }

    /**
     * Shares the class lock with shouldForceIncrementalUpdate, so reads and writes of this flag do
     * not interleave.
     */
    public static synchronized void setShouldForceIncrementalUpdate(Context context, boolean forceUpdate) {
        synchronized (SettingsUtil.class) {
            Editor edit = getPrefs(context).edit();
            edit.putBoolean(context.getString(R.string.setting_key_sync_force_incremental_update), forceUpdate);
            edit.apply();
        }
    }

    public static void setShouldShowRedownloadUIUntilAcknowledged(Context context, boolean show) {
        Log.info(TAG, "Setting setShouldShowRedownloadUIUntilAcknowledged to: %b", Boolean.valueOf(show));
        setBooleanPref(context, R.string.setting_key_should_show_redownload_ui, show);
    }

    public static void setShowCarModeFABPreference(Context context, String value) {
        Editor edit = getPrefs(context).edit();
        edit.putString(context.getString(R.string.setting_car_mode_ingress_fab), value);
        edit.apply();
    }

    public static void setSleepTimerEnabled(Context context, boolean enable) {
        Editor edit = getPrefs(context).edit();
        edit.putBoolean(context.getString(R.string.setting_key_sleep_timer), enable);
        edit.apply();
    }

    public static void setSpatialMode(Context context, boolean enable) {
        setBooleanPref(context, R.string.setting_pref_key_spatial_mode, enable);
    }

    /**
     * The editor is created before the switch. For an unsupported type, only an error is logged
     * and nothing is written.
     */
    public static void setStreamingNetworkPreference(Context context, String preference, StreamingNetworkPreferenceActivity.Type type) {
        Editor edit = getPrefs(context).edit();
        switch (type) {
            case STREAMING_NETWORK_PREFERENCE_TYPE_AUDIO:
                edit.putString(context.getString(R.string.setting_key_audio_streaming_network_pref), preference);
                edit.apply();
                // Reads the value back through getStreamingNetworkPreference; because apply has
                // already updated memory, it sees the new value. Playback streams on Wi-Fi only
                // when the value is exactly "WIFI_ONLY", so "ALL_NETWORKS" sets false.
                boolean equals = "WIFI_ONLY".equals(getStreamingNetworkPreference(context, type));
                Playback.getInstance().getPlaybackConfig().setStreamOnWifiOnly(equals);
                break;
            case STREAMING_NETWORK_PREFERENCE_TYPE_VIDEO:
                edit.putString(context.getString(R.string.setting_key_video_streaming_network_pref), preference);
                edit.apply();
                // Video changes are only stored and leave the playback configuration alone.
                break;
            default:
                Log.error(TAG, "Wrong type passed to setStreamingNetworkPreference! type: " + type);
        }
    }

    /**
     * Defaults to false, and the read is made under the same class lock as the setter.
     */
    public static synchronized boolean shouldForceIncrementalUpdate(Context context) {
        boolean forceUpdate;
        synchronized (SettingsUtil.class) {
            forceUpdate = getPrefs(context).getBoolean(context.getString(R.string.setting_key_sync_force_incremental_update), false);
        }
        return forceUpdate;
    }

    /**
     * Defaults to false, so the redownload UI stays hidden until
     * setShouldShowRedownloadUIUntilAcknowledged stores true.
     */
    public static boolean shouldShowRedownloadUIUntilAcknowledged(Context context) {
        return getBooleanPref(context, R.string.setting_key_should_show_redownload_ui);
    }

    public static void updateSettings(Context context) {
        String key = context.getString(R.string.setting_key_settings_schema_version);
        SharedPreferences prefs = getPrefs(context);
        // A missing schema version is treated as 1, so a fresh install goes through the version-1
        // step.
        int version = prefs.getInt(key, 1);
        // Version 2 is current. The method returns without writing anything, so repeated calls
        // cost only one read.
        if (version == 2) {
            return;
        }
        // Only version 1 forces downloads to Wi-Fi only. For example, with the key unset, version
        // 1 is read, the flag is set to true, and the version then becomes 2.
        if (version == 1) {
            Editor edit = prefs.edit();
            edit.putBoolean(context.getString(R.string.setting_key_downloads_wifi_only_pref), true);
            edit.apply();
        }
        // Every version other than 2 is written as 2, including values below 1 or above 2, which
        // skip the version-1 step.
        Editor edit2 = prefs.edit();
        edit2.putInt(key, 2);
        edit2.apply();
        Log.info(TAG, "Schema update successful. Updated schema version %d -> %d", Integer.valueOf(version), Integer.valueOf(2));
    }
}
