/*
 * Reports music playback starts and stops to a parental monitoring receiver. On each play-state
 * change, when the secure setting is on, the status maps to START or STOP, and the current item's
 * identifier is broadcast. mPreviousIdentifier and mPreviousTitle track the item last started: a
 * repeated start is dropped, a new start first stops the previous item, and a stop goes out only
 * for that item. unregister closes any open start.
 */
package com.amazon.mp3.parentalmonitoring;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.util.Log;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.PlaybackController;

/**
 * Broadcasts music playback events to Parental Monitoring.
 */

public class PMPlaybackListener implements OnPlayStateChangedListener {
    private static final String TAG = PMPlaybackListener.class.getSimpleName();

    /**
     * Intent extras.
     */
    private static final String INTENT_EXTRA_ASIN = "com.amazon.pm.EXTRA_ASIN";
    private static final String INTENT_EXTRA_TYPE = "com.amazon.pm.EXTRA_TYPE";
    private static final String INTENT_EXTRA_CATEGORY = "com.amazon.pm.EXTRA_CATEGORY";
    private static final String INTENT_EXTRA_TIMESTAMP = "com.amazon.pm.EXTRA_TIMESTAMP";
    private static final String INTENT_EXTRA_TITLE = "com.amazon.pm.EXTRA_TITLE";
    // Permission required to receive the event broadcast intent.
    private static final String PERMISSION_SEND_EVENT = "com.amazon.pm.permission.SEND_EVENT";
    // The event receiver.
    private static final String EVENT_RECEIVER_COMPONENT = "com.amazon.pm.receiver.EventReceiver";
    /**
     * The parental monitoring package.
     */
    private static final String PARENTAL_MONITORING_PACKAGE = "com.amazon.pm";

    /**
     * the action for the intent
     */
    private static final String INTENT_ACTION = "com.amazon.pm.SEND_EVENT";

    /**
     * Ordinals are sent in the type extra, START as 0 and STOP as 1, so reordering these values
     * changes what the receiver gets.
     */
    private enum EventType {START, STOP}

    /**
     * The settings key that stores whether parental monitoring is enabled.
     */
    private static final String PARENTAL_MONITORING_ENABLED =
        "parental_monitoring_enabled";
    /**
     * Event category
     */
    private static final int EVENT_CATEGORY_MUSIC = 4;

    private Context mContext;
    private PlaybackController mPlaybackController;

    private String mPreviousIdentifier;
    private String mPreviousTitle;

    @Override
    public void onPlayStateChanged() {
        // Checked on every callback, so while the setting is off, no events are sent, including
        // stops for an item already started.
        if (!isParentalMonitoringEnabled()) {
            return;
        }

        EventType eventType = getEventTypeFromPlayStatus(mPlaybackController.getPlayStatus());
        if (eventType == null) {
            return;
        }

        MediaItem mediaItem = mPlaybackController.getCurrentMediaItem();
        if (mediaItem == null) {
            return;
        }

        // An ASIN takes precedence and is sent without a title. Otherwise the generic id is
        // trimmed after its last slash, so "lib/track/abc" becomes "abc", and the item name goes
        // as the title. An item with neither id sends nothing.
        if (mediaItem.getMediaItemId(MediaItemId.Type.ASIN) != null) {
            broadcastMusicEvent(
                eventType, mediaItem.getMediaItemId(MediaItemId.Type.ASIN).getId(), null);
        } else if (mediaItem.getMediaItemId() != null) {
            String id = mediaItem.getMediaItemId().getId();
            broadcastMusicEvent(eventType, (id.lastIndexOf('/') == -1 ? id : id.substring(id.lastIndexOf('/') + 1)), mediaItem.getName());
        }
    }

    private EventType getEventTypeFromPlayStatus(PlayStatus playStatus) {
        if (playStatus == PlayStatus.RENDERING) {
            return EventType.START;
        } else if (playStatus == PlayStatus.SYSTEM_PAUSED || playStatus == PlayStatus.USER_PAUSED) {
            return EventType.STOP;
        }

        // Any other status yields null, and the change is ignored.
        return null;
    }

    private boolean isParentalMonitoringEnabled() {
        // A missing setting defaults to 0, which counts as disabled.
        return Settings.Secure.getInt(
            mContext.getContentResolver(), PARENTAL_MONITORING_ENABLED, 0) != 0;
    }

    private void broadcastMusicEvent(EventType type, String identifier, String title) {
        // On START, a repeat of the open identifier is ignored. A different identifier first sends
        // a STOP for the previous item through recursion, which clears the tracked fields, and
        // then the new item is recorded.
        if (type == EventType.START) {
            if (mPreviousIdentifier != null) {
                if (mPreviousIdentifier.equals(identifier)) {
                    return;
                }

                broadcastMusicEvent(
                    EventType.STOP, mPreviousIdentifier, mPreviousTitle);
            }

            mPreviousIdentifier = identifier;
            mPreviousTitle = title;
        } else if (mPreviousIdentifier != null) {
            if (!mPreviousIdentifier.equals(identifier)) {
                return;
            }

            mPreviousIdentifier = null;
            mPreviousTitle = null;
        } else {
            return;
        }

        // This runs after the bookkeeping, so an empty identifier, such as from an id ending in a
        // slash, still updates the tracked fields but broadcasts nothing.
        if (TextUtils.isEmpty(identifier)) {
            Log.error(TAG, "Illegal ASIN/identifier");
            return;
        }

        // The explicit component targets only the monitoring receiver, and the permission argument
        // requires that receiver to hold SEND_EVENT.
        Intent intent = new Intent(INTENT_ACTION);
        intent.setComponent(
            new ComponentName(
                PARENTAL_MONITORING_PACKAGE, EVENT_RECEIVER_COMPONENT));
        intent.putExtra(INTENT_EXTRA_ASIN, identifier);
        intent.putExtra(INTENT_EXTRA_TYPE, type.ordinal());
        intent.putExtra(INTENT_EXTRA_CATEGORY, EVENT_CATEGORY_MUSIC);
        // Seconds, not milliseconds; for example, 1234567 ms becomes 1234.
        intent.putExtra(
            INTENT_EXTRA_TIMESTAMP, System.currentTimeMillis() / 1000L);

        if (title != null) {
            intent.putExtra(INTENT_EXTRA_TITLE, title);
        }
        mContext.sendBroadcast(intent, PERMISSION_SEND_EVENT);

        Log.debug(TAG, identifier + " " + title + " " + type);
    }

    public static PMPlaybackListener register(Context context) {
        return new PMPlaybackListener(context);
    }

    /**
     * Sends a closing STOP for a still-open item, which also clears the tracked fields, so a
     * second call sends nothing.
     */
    public void unregister() {
        if (mPreviousIdentifier != null) {
            broadcastMusicEvent(
                EventType.STOP, mPreviousIdentifier, mPreviousTitle);
        }
    }

    private PMPlaybackListener(Context context) {
        mContext = context;
        mPlaybackController = PlaybackControllerProvider.getController(ControlSource.NONE);
    }
}
