/*
 * Shows a dialog activity when a downloaded track's file cannot be found. The start intents carry
 * an all-owned flag and the local path as extras, and onCreate copies them into fields that
 * createDialog then reads. If the path is null, or is not in the internal storage location, the
 * dialog uses SD-card-not-found wording; otherwise it uses downloaded-location-not-found wording.
 * OK sends a metric event and finishes, and the second button opens the storage settings.
 */
package com.amazon.mp3.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.mp3.activity.DialogActivity;
import com.amazon.mp3.activity.settings.SettingsActivity;
import com.amazon.mp3.download.helper.TrackDownloadHelper;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp4.R;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;

public class DownloadedFileNotFoundActivityDialog extends DialogActivity {

    private static final String TAG = DownloadedFileNotFoundActivityDialog.class.getSimpleName();
    /**
     * Both extra keys start with the class's simple name, so they cannot clash with plainly named
     * extras on the same intent.
     */
    private static final String IS_ALL_OWNED = TAG + "_IS_OWNED";
    private static final String URI_PATH = TAG + "_URI_PATH";

    private boolean isAllOwned;
    private String uri;

    /**
     * Reads both extras from the track; the other overload takes the same two values directly.
     */
    public static Intent getStartIntent(Context context, MusicTrack track) {
        Intent res = new Intent();
        res.setClass(context, DownloadedFileNotFoundActivityDialog.class);
        res.putExtra(IS_ALL_OWNED, track.isAllOwned());
        res.putExtra(URI_PATH, track.getLocalUri());
        return res;
    }

    public static Intent getStartIntent(Context context, boolean isAllOwned, String path) {
        Intent res = new Intent();
        res.setClass(context, DownloadedFileNotFoundActivityDialog.class);
        res.putExtra(IS_ALL_OWNED, isAllOwned);
        res.putExtra(URI_PATH, path);
        return res;
    }

    /**
     * give data to the dialog builder
     */
    @Override
    protected Dialog createDialog() {
        int titleId;
        int messageId;
        BauhausDialogBuilder builder = new BauhausDialogBuilder(this);
        builder.setCancelable(true);
        // A null path short-circuits the check and picks the SD card text. For example, a missing
        // URI_PATH extra leads here with uri null, so the storage helper is never called.
        if (uri == null || !new TrackDownloadHelper(this).isInInternalStorageLocation(isAllOwned, uri)) {
            titleId = R.string.sd_card_not_found_dialog_title;
            messageId = R.string.sd_card_not_found_dialog_message;
        } else {
            titleId = R.string.downloaded_file_location_not_found_dialog_title;
            messageId = R.string.downloaded_file_location_not_found_dialog_message;
        }
        builder.setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(R.string.ok, positiveListener)
                .setNegativeButton(R.string.dmusic_more_settings_tab, negativeListener);
        return builder.create();
    }

    /**
     * get intent's information
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an intent, both fields fall back to false and null, which leads createDialog to
        // the SD card branch.
        if (getIntent() != null) {
            isAllOwned = getIntent().getBooleanExtra(IS_ALL_OWNED, false);
            uri = getIntent().getStringExtra(URI_PATH);
        } else {
            isAllOwned = false;
            uri = null;
        }
    }

    private final DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Opens settings scrolled to the storage category, then finishes so this dialog
            // activity does not stay behind it.
            Intent intent = SettingsActivity.getStartAndScrollToIntent(getApplication(), R.string.setting_key_category_storage);
            startActivity(intent);
            finish();
        }
    };

    private final DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the OK button records a metric; the settings button sends none.
            sendMetricEvent(ActionType.SD_CARD_NOT_FOUND_OK);
            finish();
        }
    };

    protected void sendMetricEvent(ActionType actionType) {
        // A null action type sends nothing.
        if (actionType != null) {
            // Records the event as a tap at the current wall-clock time in milliseconds.
            UiClickEvent build = UiClickEvent.builder(actionType)
                    .withInteractionType(InteractionType.TAP)
                    .withEventTime(System.currentTimeMillis())
                    .build();
            MetricsHolder.getManager().handleEvent(build);
        }
    }

}
