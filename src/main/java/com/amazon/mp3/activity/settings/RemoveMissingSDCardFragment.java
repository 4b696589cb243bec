/*
 * Confirms and then removes music that is recorded as missing from the SD card from the device
 * library. show() puts up a spinner, counts the missing local tracks plus the missing Prime
 * playlist tracks on the background handler, and adds this fragment with that count. The count
 * survives recreation through the saved instance state. Tapping OK disables the settings screen's
 * redownload and remove-all option and posts a background task that deletes each missing track and
 * each Prime playlist with missing tracks.
 */
package com.amazon.mp3.activity.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.source.local.DeleteUtil;
import com.amazon.mp3.library.util.TrackUtil;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

import java.util.List;

public class RemoveMissingSDCardFragment extends DialogFragment {
    public static final String TAG = "RemoveMissingSDCardFragment";
    private static final String TOTAL_NUM_MISSING_MUSIC = RemoveMissingSDCardFragment.class.getSimpleName() + "_TOTAL_NUM_MISSING_MUSIC";

    private int mNumMissingMusic = 0;

    public static void show(final Activity activity) {
        // Back and outside touches do not close the spinner; the background task dismisses it once
        // the count is known.
        final ProgressDialog progress = new ProgressDialog(activity, R.style.Theme_Dialog_windowNoTitle_progressbar) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                super.onCreate(savedInstanceState);
                setCancelable(false);
                setCanceledOnTouchOutside(false);
                setContentView(R.layout.common_progress_spinner);
            }
        };

        progress.show();

        AmazonApplication.getBackgroundHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                RemoveMissingSDCardFragment fragment = new RemoveMissingSDCardFragment();
                // Counts tracks from the local media source, unlike the download dialog, and adds
                // the missing Prime playlist tracks; for example, 2 tracks plus 5 playlist tracks
                // show 7.
                int numMissingMusic = getMissingTracks(activity, "cirrus-local").size();
                numMissingMusic += PrimePlaylistUtil.getNumberOfMissingPrimePlaylistTracks(activity);
                fragment.setNumMissingMusic(numMissingMusic);
                if (progress != null) {
                    progress.dismiss();
                }

                // commitAllowingStateLoss allows the add even if the activity's state was already
                // saved while the count was being computed.
                activity.getFragmentManager().beginTransaction()
                        .add(fragment, TAG)
                        .commitAllowingStateLoss();
            }
        });
    }

    public void setNumMissingMusic(int numMissingMusic) {
        mNumMissingMusic = numMissingMusic;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the count after recreation; a freshly created fragment keeps the value that
        // setNumMissingMusic gave it.
        if (savedInstanceState != null) {
            mNumMissingMusic = savedInstanceState.getInt(TOTAL_NUM_MISSING_MUSIC, 0);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){

        Activity activity = getActivity();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setTitle(R.string.dmusic_setting_storage_remove_missing_songs_confirm_title_pref);
        dialogBuilder.setMessage(getString(R.string.dmusic_setting_storage_remove_missing_songs_confirm_body_pref, mNumMissingMusic));
        dialogBuilder.setPositiveButton(R.string.dmusic_button_ok, removeListener);
        dialogBuilder.setNegativeButton(R.string.dmusic_button_cancel, cancelListener);

        return dialogBuilder.create();
    }

    private final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dismiss();
        }
    };

    private final DialogInterface.OnClickListener removeListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The activity is captured at click time; if the fragment is already detached it is
            // null, and then nothing is disabled or deleted, though the dialog still closes.
            final Activity activity = getActivity();
            if (activity != null) {
                ((SettingsActivity)activity).setIsRedownloadRemoveAllEnabled(false);
                AmazonApplication.getBackgroundHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        removeMissingContent(activity);
                    }
                });
            }
            dialog.cancel();
        }
    };


    /**
     * Re-queries the missing tracks and playlists when the task runs, not when the dialog was
     * built, so the deleted set can differ from the count shown. Tracks are deleted first, one
     * call each, and then every Prime playlist with missing tracks has its offline copy deleted by
     * LUID.
     */
    private void removeMissingContent(Context context){
        List<MusicTrack> missingTracks = getMissingTracks(context, "cirrus-local");

        for(MusicTrack track : missingTracks) {
            Log.debug(TAG, "removing missing track:  " +  track);

            // Deletes on the calling thread, which is the background handler's, so each track's
            // deletion finishes before the next one starts.
            DeleteUtil.deleteTracksFromDeviceOnCurrentThread(context, track.getContentUri());
        }

        List<CatalogPlaylist> missingPrimePlaylists = PrimePlaylistUtil.getPrimePlaylistsWithMissingTracks(context);

        for(CatalogPlaylist playlist : missingPrimePlaylists) {
            Log.debug(TAG, "removing missing prime playlist:  " +  playlist.toString());

            PrimePlaylistUtil.deleteOfflinePrimePlaylist(context, playlist.getLuid());
        }
    }

    private static List<MusicTrack> getMissingTracks(Context context,  String cirrusMediaSource) {
        return TrackUtil.getMissingSDCardTracks(context, cirrusMediaSource);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored under the same key that onCreate reads.
        outState.putInt(TOTAL_NUM_MISSING_MUSIC, mNumMissingMusic);
    }
}
