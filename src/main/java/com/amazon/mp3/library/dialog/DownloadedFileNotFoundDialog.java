/*
 * Fragment dialog for an item that newInstance stores before the dialog is built. onCreateDialog
 * asks the downloader whether the track is available offline and the download helper whether its
 * file is in internal storage. It shows the SD card title and message only when both answers are
 * no, and the downloaded-file-location strings otherwise. Each button reports a TAP metric through
 * sendMetricEvent. Music tracks other than catalog playlist tracks also get a button that removes
 * the track from the device.
 */
package com.amazon.mp3.library.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.download.helper.TrackDownloadHelper;
import com.amazon.mp3.fragment.contextmenu.RemoveLibraryContentProvider;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.TrackType;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp4.R;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;

public class DownloadedFileNotFoundDialog extends DialogFragment {
    private AbstractItem mItem;

    /**
     * Returns true for a null or non-track item. For a MusicTrack it returns the downloader's
     * offline answer: a fully owned track is looked up by its local URI with the prime flag false,
     * and any other track by its ASIN with the prime flag true.
     */
    private boolean isNotTrackOrStorageLocationUnknown() {
        if (mItem != null && mItem instanceof MusicTrack) {
            boolean isPrime = false;
            MusicTrack musicTrack = (MusicTrack)mItem;
            String locator = musicTrack.isAllOwned()? musicTrack.getLocalUri() : musicTrack.getAsin();
            if (!musicTrack.isAllOwned()) {
                isPrime = true;
            }
            return MusicDownloader.getInstance(getContext()).isTrackAvailableOffline(locator, isPrime);
        }
        return true;
    }

    /**
     * The item is read later by onCreateDialog, so it has to be set before the dialog is created.
     */
    public static DownloadedFileNotFoundDialog newInstance(AbstractItem item) {
        final DownloadedFileNotFoundDialog downloadedFileNotFoundDialog = new DownloadedFileNotFoundDialog();
        downloadedFileNotFoundDialog.setItem(item);
        return downloadedFileNotFoundDialog;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        int titleRes;
        int messageRes;
        // The SD card strings need both tests to be false: the item is a track the downloader does
        // not report as offline, and its local URI is not in internal storage. Short-circuiting
        // means a null or non-track item makes the first test true, so it never reaches the
        // MusicTrack cast.
        if (!(isNotTrackOrStorageLocationUnknown()
                || new TrackDownloadHelper(activity).isInInternalStorageLocation(mItem.isAllOwned(), ((MusicTrack) mItem).getLocalUri()))) {
            titleRes = R.string.sd_card_not_found_dialog_title;
            messageRes = R.string.sd_card_not_found_dialog_message;
        } else {
            titleRes = R.string.downloaded_file_location_not_found_dialog_title;
            messageRes = R.string.downloaded_file_location_not_found_dialog_message;
        }

        BauhausDialogBuilder dialogBuilder = new BauhausDialogBuilder(activity)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        sendMetricEvent(ActionType.SD_CARD_NOT_FOUND_OK);
                    }
                });
        if (mItem != null && mItem instanceof MusicTrack) {
            final MusicTrack track = (MusicTrack) mItem;
            // Catalog playlist tracks get only the OK button. Other tracks also get a button that
            // sends its metric first and then removes the track from the device.
            if (track.getType() != TrackType.CATALOG_PLAYLIST_TRACK) {
                dialogBuilder.setNegativeButton(R.string.dmusic_context_delete_device, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        sendMetricEvent(ActionType.SD_CARD_NOT_FOUND_REMOVE_CONTENT);
                        new RemoveLibraryContentProvider(activity, null).removeTrackFromDevice(track);
                    }
                });
            }
        }

        return dialogBuilder.create();
    }

    /**
     * Builds a TAP click event stamped with the current time and hands it to the shared metrics
     * manager. A null action type sends nothing.
     */
    protected void sendMetricEvent(ActionType actionType) {
        if (actionType != null) {
            UiClickEvent event = UiClickEvent
                    .builder(actionType)
                    .withInteractionType(InteractionType.TAP)
                    .withEventTime(System.currentTimeMillis())
                    .build();
            MetricsHolder.getManager().handleEvent(event);
        }
    }

    public void setItem(AbstractItem item) {
        this.mItem = item;
    }
}
