/*
 * Picks Android resource ids for user messages and notification icons. Two choices depend on the
 * device: cloud support and Wi-Fi-only connectivity; the remaining getters each return one fixed
 * id.
 */
package com.amazon.mp3.util;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp4.R;

public class ResourceUtil {


    /**
     * @return Resource id for a generic sync notification message
     */
    public static int getGenericSyncNotificationMessageId() {
        // With cloud support the first-time sync message is used; otherwise the progress message
        // about local songs.
        return AmazonApplication.getCapabilities().shouldCloudBeSupported() ? R.string.dmusic_sync_first_time_notification
                : R.string.dmusic_sync_progress_notification_local_songs;
    }

    public static int getNoConnectionStringId() {
        // Wi-Fi-only devices get the Wi-Fi-specific no-connection text; all others get the generic
        // one.
        return ConnectivityUtil.isWifiOnlyDevice() ? R.string.dmusic_no_connection_desc_wifi_only
                : R.string.dmusic_no_connection_desc_generic;
    }

    /**
     * @return Resource id for the low space warning message.
     */
    public static int getLowspaceWarningMessageStringId() {
        return R.string.dmusic_lowspace_warning_generic;
    }

    public static int getLowspaceErrorMessageStringId() {
        return R.string.dmusic_lowspace_error_generic;
    }

    public static int getLowspaceNotificationDescStringId() {
        return R.string.dmusic_lowspace_notification_desc_generic;
    }

    public static int getPlayingNotificationIconId() {
        return R.drawable.notification_icn_playing;
    }
    
    public static int getWarningNotificationIconId() {
        return R.drawable.notification_icn_warning;
    }
    
    public static int getLoadingNotificationIconId() {
        return R.drawable.notification_icn_loading;
    }
}
