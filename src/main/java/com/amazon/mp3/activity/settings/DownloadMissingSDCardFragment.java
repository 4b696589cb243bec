/*
 * Confirms and starts re-downloading music that is recorded as missing from the SD card. show()
 * puts up a spinner, gathers the missing cloud tracks and Prime playlist tracks on the background
 * handler, and then adds this fragment with the total count and the summed duration. Those two
 * values survive recreation through the saved instance state. The dialog shows the count, the free
 * space of the preferred storage and a size estimate derived from the duration. On OK, a
 * background task queries the missing items again and hands them to MusicDownloader: library
 * tracks as one group, and each Prime playlist as its own download.
 */
package com.amazon.mp3.activity.settings;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;

import com.amazon.digitalmusicplayback.DownloadPriority;
import com.amazon.digitalmusicplayback.DownloadReason;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.download.generator.ItemGenerator;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.util.TrackUtil;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.playlist.CatalogPlaylistTrack;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StorageInfo;
import com.amazon.mp4.R;
import com.amazon.music.downloads.Group;
import com.amazon.music.downloads.Item;
import com.amazon.music.downloads.PriorityInfo;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.externalstorage.DeviceStorageConfiguration;
import com.amazon.music.externalstorage.StorageLocation;
import com.amazon.music.externalstorage.StorageLocationFileManager;
import com.amazon.music.externalstorage.StorageLocationPreference;

import java.util.Iterator;
import java.util.List;

public class DownloadMissingSDCardFragment extends DialogFragment {
    public static final String TAG = "DownloadMissingSDCardFragment";
    private static final String TOTAL_DURATION = DownloadMissingSDCardFragment.class.getSimpleName() + "_TOTAL_DURATION";
    private static final String TOTAL_NUM_MISSING_MUSIC = DownloadMissingSDCardFragment.class.getSimpleName() + "_TOTAL_NUM_MISSING_MUSIC";

    /**
     * Set by show() before the fragment is added and restored in onCreate; a recreated fragment
     * starts at 0 here, so without the saved state the dialog would report no missing music.
     */
    long mTotalDurations = 0;
    int mTotalNumMissingMusic = 0;

    public static void show(final Activity activity) {
        // The spinner cannot be dismissed by back or by an outside touch; only the background task
        // below dismisses it, so the user waits until the counts are ready.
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

        // postAtFrontOfQueue runs this ahead of any tasks already waiting on the background
        // handler.
        AmazonApplication.getBackgroundHandler().postAtFrontOfQueue(new Runnable() {

            @Override
            public void run() {
                DownloadMissingSDCardFragment fragment = new DownloadMissingSDCardFragment();
                List<MusicTrack> missingTracks = getMissingTracks(activity, "cirrus");
                List<CatalogPlaylist> missingPrimeTracks = PrimePlaylistUtil.getPrimePlaylistsWithMissingTracks(activity);
                int missingPrimeTracksTotal = PrimePlaylistUtil.getNumberOfMissingPrimePlaylistTracks(activity);

                fragment.setTotalDuration(getTotalDurations(missingTracks, missingPrimeTracks));
                // The count adds the missing library tracks to the number of missing Prime
                // playlist tracks; for example, 3 tracks and 12 playlist tracks give 15.
                fragment.setTotalNumMissingMusic(missingTracks.size() + missingPrimeTracksTotal);

                if (progress != null) {
                    progress.dismiss();
                }

                // commitAllowingStateLoss lets the fragment be added even if the activity saved
                // its state while the task ran; a plain commit would throw IllegalStateException
                // in that case.
                activity.getFragmentManager().beginTransaction()
                        .add(fragment, TAG)
                        .commitAllowingStateLoss();
            }
        });
    }

    public void setTotalDuration(long totalDurations) {
        mTotalDurations = totalDurations;
    }

    public void setTotalNumMissingMusic(int mTotalNumMissingMusic) {
        this.mTotalNumMissingMusic = mTotalNumMissingMusic;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the values written in onSaveInstanceState; on a fresh creation the bundle is
        // null and the values set by show() stand.
        if (savedInstanceState != null) {
            mTotalDurations = savedInstanceState.getLong(TOTAL_DURATION, 0);
            mTotalNumMissingMusic = savedInstanceState.getInt(TOTAL_NUM_MISSING_MUSIC, 0);
        }
    }

    /**
     * Sums the durations of every missing library track and of every track that getTracks()
     * returns for each playlist. If either list is null, nothing is added and 0 is returned.
     * Library tracks contribute getDuration(), and playlist tracks contribute
     * getDurationSeconds().
     */
    private static long getTotalDurations(List<MusicTrack> tracks, List<CatalogPlaylist> missingTracks) {
        long totalDurations = 0;
        if (tracks != null && missingTracks != null) {
            for(MusicTrack track : tracks) {
                totalDurations += track.getDuration();
            }

            Iterator<CatalogPlaylist> iter = missingTracks.iterator();
            while (iter.hasNext()) {
                CatalogPlaylist playlist = iter.next();
                Iterator<CatalogPlaylistTrack> trackIter = playlist.getTracks().iterator();
                while(trackIter.hasNext()) {
                    CatalogPlaylistTrack track = trackIter.next();
                    totalDurations += track.getDurationSeconds();
                }
            }
        }

        return totalDurations;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        BauhausDialogBuilder dialogBuilder = new BauhausDialogBuilder(getActivity());
        dialogBuilder.setCancelable(true);
        Log.info(TAG, "creating dialog to re-download missing music");
        final Activity activity = getActivity();
        // Scales the summed duration by 0.0325 and rounds it; for example, 3600 gives round(117.0)
        // = 117.
        int estimatedFileSize = (int)Math.round((double)mTotalDurations * 0.0325);
        // The long is widened to float, so Math.round yields an int for the message.
        int spaceAvailable = Math.round(getSpaceAvailable(activity));
        Log.info(TAG, "found " + mTotalNumMissingMusic + " missing mMissingLibraryTracks");
        dialogBuilder.setTitle(R.string.dmusic_setting_storage_download_missing_songs_confirm_title_pref);
        // The message format receives the count, the available space and the estimate, in that
        // order.
        dialogBuilder.setMessage(getString(R.string.dmusic_setting_storage_download_missing_songs_confirm_body_pref,
                mTotalNumMissingMusic, spaceAvailable, estimatedFileSize));
        dialogBuilder.setPositiveButton(R.string.dmusic_button_ok, downloadListener);
        dialogBuilder.setNegativeButton(R.string.dmusic_button_cancel, cancelListener);
        return dialogBuilder.create();
    }

    private final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dismiss();
        }
    };

    private final DialogInterface.OnClickListener downloadListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            final Activity activity = getActivity();
            // The re-query and the download requests run on the background handler, not in the
            // click handler.
            AmazonApplication.getBackgroundHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    // The activity is taken when OK is tapped, since the fragment may already be
                    // detached when the task runs; without an activity, nothing is done.
                    if (activity != null) {
                        ((SettingsActivity)activity).setIsRedownloadRemoveAllEnabled(false);
                        downloadMissingContent(activity);
                    }
                }
            });
            // Closes the dialog right away; the posted task runs later on its own.
            dialog.cancel();
        }
    };

        /**
         * Queries the missing items again when the task runs instead of reusing the counts shown
         * in the dialog, so anything restored or removed in between is reflected.
         */
        private void downloadMissingContent(Context context){
            if (context == null) {
                return;
            }

            //download all the tracks that are missing
            List<MusicTrack> missingTracks = getMissingTracks(context, "cirrus");
            List<CatalogPlaylist> missingPlaylists = PrimePlaylistUtil.getPrimePlaylistsWithMissingTracks(context);
            // With no missing library tracks, no group is built or submitted, but Prime playlists
            // are still handled below.
            if(missingTracks.size() > 0) {
                Group.Builder groupBuilder = new Group.Builder();

                // The file manager and the item generator are built once and shared by every track
                // in the loop.
                StorageLocationFileManager fileManager = StorageLocationFileManager.create(context,
                        new DeviceStorageConfiguration(context, Environment.DIRECTORY_MUSIC),
                        Environment.DIRECTORY_MUSIC);
                ItemGenerator generator = new ItemGenerator(context, fileManager);

                for(MusicTrack track : missingTracks) {
                    Log.debug(TAG, "redownloading missing track:  " +  track);
                    // Each item is generated from the track's cloud content URI with
                    // user-initiated priority and reason; the remaining arguments are fixed
                    // values.
                    final Item item = generator.generate(
                            track.getContentUri("cirrus"),
                            false,
                            new PriorityInfo(DownloadPriority.USERINITIATED.name(), DownloadReason.USERINITIATED.name()),
                            Integer.valueOf(5));
                    // Tracks that yield no item are skipped; the others are added keyed by their
                    // ASIN.
                    if (item != null) {
                        groupBuilder.addItem(track.getAsin(), item);
                    }
                }
                // The status text counts all missing tracks, including any skipped because no item
                // was generated; for example, 4 missing tracks select the plural form for 4.
                String status =  context.getResources().getQuantityString(R.plurals.dmusic_download_str_to_download,
                        missingTracks.size(), missingTracks.size());

                // Add group info for download notification.
                groupBuilder.setNotificationInfo(new NotificationInfo(context.getString(R.string.dmusic_library_source_local_header), status, ""));

                // The whole group is submitted under this fragment's tag as a single download
                // request.
                MusicDownloader.getInstance(context).download(TAG, groupBuilder.build());
            }



            // Each Prime playlist with missing tracks is downloaded separately, with its own
            // notification built from its title, its description and its thumbnail image-cache
            // URI.
            for(CatalogPlaylist missingPlaylist : missingPlaylists) {
                //would be nice to get these download as batch as well
                Log.debug(TAG, "redownloading missing playlist:  " +  missingPlaylist.toString());
                Uri uri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PRIME_PLAYLIST_THUMBNAIL.intValue(), missingPlaylist.getAsin());
                NotificationInfo info = new NotificationInfo(missingPlaylist.getTitle(), missingPlaylist.getDescription(), uri.toString());
                // The playlist's offline record is deleted by LUID first, and then the full
                // playlist is requested again from its content URI as an offline playlist.
                PrimePlaylistUtil.deleteOfflinePrimePlaylist(context, missingPlaylist.getLuid());
                Uri contentUri = MediaProvider.PrimePlaylists.getContentUri("cirrus", missingPlaylist.getAsin());
                MusicDownloader.getInstance(context).download(
                    contentUri.toString(),
                    contentUri,
                    info,
                    false,/*extractBatchItemsAndSize*/
                    true /*offlinePlaylist*/
                );
            }
    }

    private static List<MusicTrack> getMissingTracks(Context context, String mediaSource) {
        return TrackUtil.getMissingSDCardTracks(context, mediaSource);
    }

    /**
     * Reports the space for whichever storage location is preferred when this is called: internal
     * storage for DEVICE and external storage for any other value. A null context gives 0.
     */
    private long getSpaceAvailable(Context context) {
        if (context == null) {
            return 0;
        }

        StorageLocationPreference prefs = new StorageLocationPreference(context);
        StorageLocation location = prefs.getPreferredStorageLocation();

        //TODO: bug - fix in execute.  we want the preference at the time of how long it takes to execute not when this dialog was first created
        if (StorageLocation.DEVICE.equals(location)) {
            return StorageInfo.getInternalStorageMBAvailable();
        } else {
            return StorageInfo.getExternalStorageMBAvailable(context);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving both values lets onCreate restore them after the fragment is recreated, because
        // that path does not go through show().
        outState.putLong(TOTAL_DURATION, mTotalDurations);
        outState.putInt(TOTAL_NUM_MISSING_MUSIC, mTotalNumMissingMusic);
    }
}
