/*
 * Lets the user choose device or SD card storage for downloads, then starts the download that was
 * waiting on that choice. The dialog is built by one of two showSettingsDialog paths: one carries
 * a podcast downloader, the other the fields of a music download request. onCreateView checks the
 * button for the current preferred location, labels both buttons with free space, and wires the
 * clicks. Each click stores a "settingsDialogShown" flag and the chosen location, records a
 * metric, and posts the config update and the download to the background handler before
 * dismissing. shouldShowDownloadSettingsDialogFragment reads that same flag, so after one choice
 * the dialog is no longer offered.
 */
package com.amazon.mp3.library.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.download.DownloadCoordinatorConfigUpdater;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.download.activity.DownloadLocationPreferenceActivity;
import com.amazon.mp3.service.metrics.BaseMetricsRecorder;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.externalstorage.ExternalStorageNotSupportedException;
import com.amazon.music.externalstorage.StorageLocation;
import com.amazon.music.externalstorage.StorageLocationFileManager;
import com.amazon.music.externalstorage.StorageLocationPreference;
import com.amazon.podcast.downloads.PodcastDownloader;

import java.io.FileNotFoundException;

/**
 * This Fragment lets the user choose which storage location downloads go to, and
 * saves to SharedPreferences that the choice has been made.
 */
public class DownloadSettingDialogFragment extends DialogFragment {
    private static final String TAG = DownloadSettingDialogFragment.class.getSimpleName();

    private Uri mDownloadUri;
    private String mRequestId;
    /**
     * When non-null, startDownload takes the podcast path and the music request fields are not
     * used.
     */
    private PodcastDownloader podcastDownloader;
    private NotificationInfo mNotificationInfo;
    private boolean mDownloadNonAddedPrimeTracks;

    /**
     * Used only by the podcast showSettingsDialog, so the music request fields stay null on this
     * path.
     */
    private static DownloadSettingDialogFragment newInstance(PodcastDownloader podcastDownloader) {
        DownloadSettingDialogFragment dialogFragment = new DownloadSettingDialogFragment();
        dialogFragment.setPodcastDownloader(podcastDownloader);
        return dialogFragment;
    }

    public static DownloadSettingDialogFragment newInstance(String requestId, Uri downloadUri, NotificationInfo notificationInfo,
                                                            boolean downloadNonAddedPrimeTracks) {
        DownloadSettingDialogFragment dialogFragment = new DownloadSettingDialogFragment();
        dialogFragment.setDownloadInfo(requestId, downloadUri, notificationInfo, downloadNonAddedPrimeTracks);
        return dialogFragment;
    }

    /**
     * Any preferred location other than DEVICE, such as SDCARD, checks the external button;
     * exactly one of the two ends up checked.
     */
    private void selectCurrentDownloadLocation(View view) {
        StorageLocationPreference preference = new StorageLocationPreference(getActivity());
        CheckedTextView internalButton = view.findViewById(R.id.DownloadSettingInternal);
        CheckedTextView externalButton = view.findViewById(R.id.DownloadSettingExternal);
        if(preference.getPreferredStorageLocation().equals(StorageLocation.DEVICE)) {
            internalButton.setChecked(true);
            externalButton.setChecked(false);
        } else {
            externalButton.setChecked(true);
            internalButton.setChecked(false);
        }
    }

    private void setDownloadInfo(String requestId, Uri downloadUri, NotificationInfo notificationInfo,
                                 boolean downloadNonAddedPrimeTracks)
    {
        mRequestId = requestId;
        mDownloadUri = downloadUri;
        mNotificationInfo = notificationInfo;
        mDownloadNonAddedPrimeTracks = downloadNonAddedPrimeTracks;
    }

    private void setPodcastDownloader(PodcastDownloader podcastDownloader) {
        this.podcastDownloader = podcastDownloader;
    }

    /**
     * Returns true only when secondary storage is present and the stored flag is not yet true;
     * without secondary storage it is always false.
     */
    public static boolean shouldShowDownloadSettingsDialogFragment(FragmentActivity context) {
        if (AmazonApplication.getCapabilities().secondaryStoragePresent(context)){
            // check if dialog fragment already shown
            SharedPreferences preferences = context.getSharedPreferences("com.amazon.mp3_DownloadSettingsDialogFragment",
                    Context.MODE_PRIVATE);
            // The default of false means a device that never stored the flag gets true, so the
            // dialog is offered on first use.
            return !preferences.getBoolean("settingsDialogShown", false);
        }
        return false;
    }

    public static void showSettingsDialog(FragmentActivity context, PodcastDownloader podcastDownloader) {
        FragmentManager manager = context.getSupportFragmentManager();
        if (manager != null) {
            DownloadSettingDialogFragment settingsDialog = newInstance(podcastDownloader);
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, at the cost that the add may not survive a state restore.
            manager.beginTransaction().add(settingsDialog, "TAG_DOWNLOAD_SETTINGS_DIALOG_FRAGMENT").commitAllowingStateLoss();
        }
    }

    public static void showSettingsDialog(FragmentActivity context, String requestId, Uri downloadUri, NotificationInfo notificationInfo,
                                          boolean downloadNonAddedPrimeTracks)
    {
        FragmentManager manager = context.getSupportFragmentManager();
        if (manager != null) {
            DownloadSettingDialogFragment settingsDialog = newInstance(requestId, downloadUri, notificationInfo, downloadNonAddedPrimeTracks);
            manager.beginTransaction().add(settingsDialog, "TAG_DOWNLOAD_SETTINGS_DIALOG_FRAGMENT")
                            .commitAllowingStateLoss();
        }
    }

    /**
     * The music path is skipped without a call when the application context is null, so no
     * download starts in that case.
     */
    private void startDownload() {
        if (podcastDownloader != null) {
            podcastDownloader.startDownload();
        } else {
            if (AmazonApplication.getContext() != null) {
                MusicDownloader.getInstance(AmazonApplication.getContext())
                        .download(mRequestId, mDownloadUri, mNotificationInfo,
                                mDownloadNonAddedPrimeTracks, true);
            }
        }
    }

    /**
     * Both free-space values are read before either label is set, so if creating the manager or
     * reading either location throws, neither label changes and the layout's own text stays.
     */
    private void updateSizeStrings(TextView internalButton, TextView externalButton) {
        try {
            final StorageLocationFileManager manager = StorageLocationFileManager.create(
                    getActivity(),
                    Environment.DIRECTORY_MUSIC);
            final long availableInternalBytes = manager.getAvailableBytesAtStorageLocation(StorageLocation.DEVICE);
            final long availableExternalBytes = manager.getAvailableBytesAtStorageLocation(StorageLocation.SDCARD);

            internalButton.setText(getString(R.string.dmusic_setting_download_location_internal,
                    DownloadLocationPreferenceActivity.getGigabytesStringFromBytes(availableInternalBytes)));
            externalButton.setText(getString(R.string.dmusic_setting_download_location_external,
                    DownloadLocationPreferenceActivity.getGigabytesStringFromBytes(availableExternalBytes)));
        } catch (FileNotFoundException e) {
            Log.warning(TAG, "Could not find SDCARD location.");
        } catch (ExternalStorageNotSupportedException e) {
            Log.warning(TAG, "External Storage not supported on this device.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title area; the layout supplies all visible content.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DownloadLocationDialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.download_setting_dialog_fragment_layout, container, false);

        // Sets the initial check state from the stored preference before the click listeners are
        // attached.
        selectCurrentDownloadLocation(view);

        // Hook up click listeners to the two buttons
        final StorageLocationPreference preference = new StorageLocationPreference(getActivity());
        CheckedTextView internalButton = view.findViewById(R.id.DownloadSettingInternal);
        CheckedTextView externalButton = view.findViewById(R.id.DownloadSettingExternal);
        updateSizeStrings(internalButton, externalButton);

        // Associate the buttons with their listeners
        internalButton.setOnClickListener(v -> {
            // Update Preference File
            SharedPreferences preferences = getActivity().getSharedPreferences(
                    "com.amazon.mp3_DownloadSettingsDialogFragment",
                    Context.MODE_PRIVATE);
            // apply writes the flag asynchronously; once stored,
            // shouldShowDownloadSettingsDialogFragment returns false from then on.
            preferences.edit().putBoolean("settingsDialogShown", true).apply();

            // The preference is stored before the background task runs, so the config update below
            // reads the new DEVICE choice.
            preference.setPreferredStorageLocation(StorageLocation.DEVICE);
            BaseMetricsRecorder.getMetricsRecorder(getContext().getApplicationContext()).getExternalStorageMetrics().recordDeviceChosen();

            // Make the updated preferred location take effect in Download Coordinator.
            AmazonApplication.getBackgroundHandler().postAtFrontOfQueue(() ->
            {
                // The config update runs before startDownload in the same task, so the download
                // already uses the new location; postAtFrontOfQueue puts this task ahead of work
                // already queued on that handler.
                DownloadCoordinatorConfigUpdater.INSTANCE.updatePreferredStorageLocation();
                startDownload();
            });
            // Dismissal happens right away on the UI thread, without waiting for the background
            // task to finish.
            getDialog().dismiss();
        });
        // Same steps as the internal button, but storing SDCARD and recording the SD card metric.
        externalButton.setOnClickListener(v -> {
            // Update Preference File
            SharedPreferences preferences = getActivity().getSharedPreferences(
                    "com.amazon.mp3_DownloadSettingsDialogFragment",
                    Context.MODE_PRIVATE);
            preferences.edit().putBoolean("settingsDialogShown", true).apply();

            // Stored before the task is posted so the config update picks up the SDCARD choice.
            preference.setPreferredStorageLocation(StorageLocation.SDCARD);
            BaseMetricsRecorder.getMetricsRecorder(getContext().getApplicationContext()).getExternalStorageMetrics().recordSDCardChosen();

            // Make the updated preferred location take effect in Download Coordinator.
            AmazonApplication.getBackgroundHandler().postAtFrontOfQueue(() ->
            {
                // As on the internal path, the coordinator learns the new location before the
                // download starts.
                DownloadCoordinatorConfigUpdater.INSTANCE.updatePreferredStorageLocation();
                startDownload();
            });
            getDialog().dismiss();
        });

        return view;
    }
}
