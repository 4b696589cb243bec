/*
 * Answers the podcast download flow's questions about storage permission and network-based
 * download settings for a host activity, and shows the matching prompts. Each method first
 * resolves the weakly held activity and does nothing, or returns false, when it is gone or
 * unavailable. The should-checks are meant to be asked before the matching request or show call,
 * because those calls act without rechecking.
 */
package com.amazon.podcast;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.activity.DownloadDialogActivity;
import com.amazon.mp3.activity.GrantPermissionActivity;
import com.amazon.mp3.activity.GrantStoragePermissionActivity;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.fragment.DownloadSettingDialogFragment;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.extensions.ActivityKt;
import com.amazon.mp3.util.extensions.ContextKt;
import com.amazon.podcast.bootstrap.DownloadSettingsProvider;
import com.amazon.podcast.downloads.PodcastDownloader;

import java.lang.ref.WeakReference;

public final class DownloadSettings extends DownloadSettingsProvider {

    /**
     * Weak so that this provider does not keep the activity in memory after it is destroyed.
     */
    private final WeakReference<FragmentActivity> weakFragmentActivity;

    public DownloadSettings(final FragmentActivity fragmentActivity) {
        weakFragmentActivity = new WeakReference<>(fragmentActivity);
    }

    @Override
    public void requestStoragePermission(PodcastDownloader downloader) {
        final FragmentActivity fragmentActivity = weakFragmentActivity.get();
        if (!ActivityKt.isAvailable(fragmentActivity)) {
            return;
        }
        final Context applicationContext = fragmentActivity.getApplicationContext();
        final GrantPermissionActivity.PermissionResultReceiver permissionResultReceiver =
                new GrantPermissionActivity.PermissionResultReceiver() {
            @Override
            protected void onGranted() {
                // Only a grant resumes the download; a denial leaves it unstarted and takes no
                // further action.
                downloader.startDownload();
            }

            @Override
            protected void onDenied(final String[] strings) {
            }
        };
        GrantStoragePermissionActivity.requestIfNotGranted(applicationContext,
                MusicDownloader.PERMISSIONS_FOR_DOWNLOAD,
                permissionResultReceiver);
    }

    @Override
    public boolean shouldRequestStoragePermission() {
        final FragmentActivity fragmentActivity = weakFragmentActivity.get();
        if (!ActivityKt.isAvailable(fragmentActivity)) {
            return false;
        }
        final Context applicationContext = fragmentActivity.getApplicationContext();
        final String[] permissions = MusicDownloader.PERMISSIONS_FOR_DOWNLOAD;
        // Returns true at the first permission not yet granted; if every permission is granted, or
        // the list is empty, no request is needed.
        for (final String permission : permissions) {
            if (!ContextKt.isPermissionGranted(applicationContext, permission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldShowDownloadSettings() {
        final FragmentActivity fragmentActivity = weakFragmentActivity.get();
        if (!ActivityKt.isAvailable(fragmentActivity)) {
            return false;
        }
        final Context applicationContext = fragmentActivity.getApplicationContext();
        // Wi-Fi restriction means the user requires Wi-Fi for downloads while no Wi-Fi is
        // connected. For example, required but on cellular gives true; not required gives false
        // whatever the connection.
        final boolean isWifiRestricted = ConnectivityUtil.isWifiRequiredForDownloads(applicationContext)
                && !ConnectivityUtil.isWifiConnected(applicationContext);
        // Settings are due either for that restriction or when the dialog fragment reports its own
        // condition for showing.
        return isWifiRestricted
                || DownloadSettingDialogFragment.shouldShowDownloadSettingsDialogFragment(fragmentActivity);
    }

    /**
     * Shows the download dialog activity or the settings dialog to select the network preferences.
     */
    @Override
    public void showDownloadSettings(PodcastDownloader downloader) {
        final FragmentActivity fragmentActivity = weakFragmentActivity.get();
        if (!ActivityKt.isAvailable(fragmentActivity)) {
            return;
        }
        final Context applicationContext = fragmentActivity.getApplicationContext();
        final boolean isWifiRestricted = ConnectivityUtil.isWifiRequiredForDownloads(applicationContext)
                && !ConnectivityUtil.isWifiConnected(applicationContext);
        // Same restriction test as shouldShowDownloadSettings, so the branch chosen here matches
        // the reason that check gave.
        if (isWifiRestricted) {
            final Intent intent = DownloadDialogActivity.getStartIntent(applicationContext, 1);
            // The new-task flag is needed because the activity is started from the application
            // context rather than from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            applicationContext.startActivity(intent);
        } else {
            // Otherwise the settings dialog is attached to the live activity, and the downloader
            // is passed along.
            DownloadSettingDialogFragment.showSettingsDialog(fragmentActivity, downloader);
        }
    }

}
