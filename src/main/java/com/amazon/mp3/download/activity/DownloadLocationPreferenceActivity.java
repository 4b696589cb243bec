/*
 * Screen that lets the user pick device storage or the SD card as the download location.
 * initialize connects both CheckedTextView options to one click listener once onCreate has
 * inflated the layout. Each onResume ticks the option that matches the stored preference and
 * starts a background query of free space on both locations. That query posts label text back to
 * the main thread and swaps the spinner for the content. A click saves the chosen location,
 * records a metric, marks the settings dialog as shown, queues a download coordinator refresh and
 * finishes the activity.
 */
package com.amazon.mp3.download.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.download.DownloadCoordinatorConfigUpdater;
import com.amazon.mp3.library.provider.source.local.SDCardUtil;
import com.amazon.mp3.service.metrics.BaseMetricsRecorder;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.externalstorage.ExternalStorageNotSupportedException;
import com.amazon.music.externalstorage.StorageLocation;
import com.amazon.music.externalstorage.StorageLocationFileManager;
import com.amazon.music.externalstorage.StorageLocationPreference;
import com.amazon.music.media.playback.util.ThreadUtils;

import java.io.FileNotFoundException;

public class DownloadLocationPreferenceActivity extends BaseActivity
{
    private static final String TAG = DownloadLocationPreferenceActivity.class.getSimpleName();
    /**
     * Both options share this listener, which tells them apart by reference equality with the two
     * fields. A click from any other view skips both branches but still saves the flag, queues the
     * refresh and finishes.
     */
    View.OnClickListener mDownloadLocationSelected = new View.OnClickListener()
    {
        @Override
        public void onClick(final View button)
        {
            Context context = button.getContext().getApplicationContext();

            if (button == mDownloadInternal)
            {
                mStorageLocationPreference.setPreferredStorageLocation(StorageLocation.DEVICE);
                BaseMetricsRecorder.getMetricsRecorder(context).getExternalStorageMetrics().recordDeviceChosen();
            }
            else if (button == mDownloadExternal)
            {
                // A read-only card only triggers a message; the SD card is still saved as the
                // preference below.
                if (SDCardUtil.isSdCardReadOnly(DownloadLocationPreferenceActivity.this))
                {
                    SDCardUtil.showSdCardReadOnlyMessage(DownloadLocationPreferenceActivity.this);
                }
                mStorageLocationPreference.setPreferredStorageLocation(StorageLocation.SDCARD);
                BaseMetricsRecorder.getMetricsRecorder(context).getExternalStorageMetrics().recordSDCardChosen();
            }
            // Runs for either choice, so once a location is picked this flag reads true.
            getSharedPreferences("com.amazon.mp3_DownloadSettingsDialogFragment", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("settingsDialogShown",true)
                .apply();
            // Posted at the front of the background handler, so the coordinator reloads the
            // preferred location ahead of other queued background work, after the preference write
            // above.
            AmazonApplication.getBackgroundHandler().postAtFrontOfQueue(() ->
                    DownloadCoordinatorConfigUpdater.INSTANCE.updatePreferredStorageLocation() );
            finish();
        }
    };
    ScrollView mContentView;
    CheckedTextView mDownloadExternal;
    CheckedTextView mDownloadInternal;
    StorageLocationFileManager mFileManager;
    ProgressBar mProgressBar;
    StorageLocationPreference mStorageLocationPreference;


    /**
     * Created lazily on first use and cached; onDestroy clears it, so a later call builds a new
     * one.
     */
    private StorageLocationFileManager getFileManager()
    {
        if (mFileManager == null)
        {
            mFileManager = StorageLocationFileManager.create(this, Environment.DIRECTORY_MUSIC);
        }

        return mFileManager;
    }

    /**
     * Divides by 1024^3 and prints one decimal in the default locale, so 1610612736 bytes gives
     * "1.5 GB" and 0 gives "0.0 GB".
     */
    public static String getGigabytesStringFromBytes(long bytes)
    {
        return String.format("%.1f GB", (((Number)bytes).floatValue()) / (1024f * 1024f * 1024f));
    }

    /**
     * Free-space queries run off the main thread. If either location fails, neither label is
     * updated but the options are still shown.
     */
    private void updateSizeStrings()
    {
        ThreadUtils.postInBackground(() -> {
            try
            {
                // Device space is read first; if the SD card query then throws, the device figure
                // is dropped along with it.
                final String internalGigabytes = getGigabytesStringFromBytes(getFileManager()
                        .getAvailableBytesAtStorageLocation(StorageLocation.DEVICE));
                final String externalGigabytes = getGigabytesStringFromBytes(getFileManager()
                        .getAvailableBytesAtStorageLocation(StorageLocation.SDCARD));

                updateTextViews(internalGigabytes, externalGigabytes);

            }
            catch (FileNotFoundException e)
            {
                Log.warning(TAG, "Could not find SDCARD location.");
                showContentWithoutSizes();
            }
            catch (ExternalStorageNotSupportedException e)
            {
                Log.warning(TAG, "External Storage not supported on this device.");
                showContentWithoutSizes();
            }
        });
    }

    /**
     * Called from the background task, so the visibility swap is posted to the main thread, where
     * view changes must run.
     */
    private void showContentWithoutSizes()
    {
        ThreadUtils.runOnMainThread(() -> {
            mProgressBar.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
        });
    }

    /**
     * On the main thread, each figure fills the format argument of its resource string, then the
     * spinner is hidden and the options are shown.
     */
    private void updateTextViews(final String internalGigabytes, final String externalGigabytes)
    {
        ThreadUtils.runOnMainThread(new Runnable()
        {

            @Override
            public void run()
            {
                String internalMessage = getString(R.string.dmusic_setting_download_location_internal,
                                                   internalGigabytes);
                mDownloadInternal.setText(internalMessage);

                String externalMessage = getString(R.string.dmusic_setting_download_location_external,
                                                   externalGigabytes);
                mDownloadExternal.setText(externalMessage);

                mProgressBar.setVisibility(View.GONE);
                mContentView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The size query is only started here, so the labels can change after the check state is
     * already set. Exactly one option ends up checked; any other value, including null, throws.
     */
    private void updateView()
    {
        updateSizeStrings();
        StorageLocation location = mStorageLocationPreference.getPreferredStorageLocation();
        if (StorageLocation.DEVICE.equals(location))
        {
            mDownloadInternal.setChecked(true);
            mDownloadExternal.setChecked(false);
        }
        else if (StorageLocation.SDCARD.equals(location))
        {
            mDownloadInternal.setChecked(false);
            mDownloadExternal.setChecked(true);
        }
        else
        {
            throw new IllegalArgumentException("Unknown streaming network pref value");
        }

    }

    /**
     * Must run after setContentView, since the views are looked up in the inflated layout; the
     * preference created here is used by onResume and the click listener.
     */
    public void initialize()
    {
        mStorageLocationPreference = new StorageLocationPreference(this);
        mProgressBar = (ProgressBar)findViewById(R.id.loading_spinner);
        mContentView = (ScrollView)findViewById(R.id.content_view);
        mDownloadInternal = (CheckedTextView)findViewById(R.id.DownloadLocationInternal);
        mDownloadExternal = (CheckedTextView)findViewById(R.id.DownloadLocationExternal);

        mDownloadInternal.setOnClickListener(mDownloadLocationSelected);
        mDownloadExternal.setOnClickListener(mDownloadLocationSelected);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.library_settings_download_location_prefs);
        initialize();
    }

    @Override
    protected void onDestroy()
    {
        // Dropped on destroy; getFileManager would build a new manager if called afterwards.
        mStorageLocationPreference = null;
        mFileManager = null;
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every return to the screen, so the check state and free-space labels are
        // refreshed each time.
        updateView();
    }

}
