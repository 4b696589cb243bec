/*
 * Receives two broadcast actions about streaming concurrency and turns them into status reports
 * sent through the StreamingConcurrencyStatusConnector singleton. onReceive picks a handler by
 * action. An update intent carries the track, status, duration, start time and a force flag. A
 * customer-response intent, built by getBroadcastIntentForHandleCustomerDecision, carries an
 * action code for the user's choice. Both handlers rebuild a ContentId, derive elapsed seconds
 * from the start time and end in doUpdate, which reports only PLAY status and picks either the
 * terminate-and-update call or the plain update call.
 */
package com.amazon.mp3.playback.streaming.concurrency;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.net.dmls.ContentId;
import com.amazon.mp3.net.dmls.DMLSExceptions;
import com.amazon.mp3.net.dmls.IdentifierType;
import com.amazon.mp3.net.dmls.StreamingStatus;
import com.amazon.mp3.util.Log;

import java.util.Date;

public final class StreamingConcurrencyCheckReceiver extends BroadcastReceiver {
    public static final String TAG = "StreamingConcurrencyCheckReceiver";

    /**
     * The policy is chosen per broadcast by determinePolicy; in handleUpdateIntent the chosen
     * value is only written to the log.
     */
    private enum Policy {
        DO_NOT_HANDLE,
        USE_NOTIFICATION,
        USE_DIALOG
    }

    private Policy determinePolicy(Context context) {
        // Returns USE_NOTIFICATION while the application reports a paused state, and USE_DIALOG
        // otherwise.
        return AmazonApplication.getApplication().getPauseState() ? Policy.USE_NOTIFICATION : Policy.USE_DIALOG;
    }

    private void doUpdate(ContentId contentId, StreamingStatus status, long trackDuration, long trackElapsed, String oldDeviceName, boolean updateWithTerminate) {
        // Any status other than PLAY is dropped without a call, so a PAUSE update never reaches
        // the connector from here. Only the terminate variant receives oldDeviceName.
        if (status == StreamingStatus.PLAY) {
            if (updateWithTerminate) {
                StreamingConcurrencyStatusConnector.getInstance(AmazonApplication.getContext()).terminateAndUpdateStreamingStatus(contentId, status, trackDuration, trackElapsed, oldDeviceName);
            } else {
                StreamingConcurrencyStatusConnector.getInstance(AmazonApplication.getContext()).updateStreamingStatus(contentId, status, trackDuration, trackElapsed);
            }
        }
    }

    /**
     * trackStarted is expected in epoch milliseconds, because the handlers subtract it from new
     * Date().getTime(). No old-device-name extra is set, so the handler falls back to an empty
     * string.
     */
    public static Intent getBroadcastIntentForHandleCustomerDecision(int customerAction, ContentId contentId, long trackDuration, long trackStarted) {
        Intent intent = new Intent();
        intent.setAction("com.amazon.mp3.streaming.concurrency.HandleCustomerResponse");
        intent.putExtra("com.amazon.mp3.streaming.concurrency.CustomerAction", customerAction);
        intent.putExtra("com.amazon.mp3.streaming.concurrency.TrackId", contentId.getId());
        // The IdentifierType is stored as a Serializable extra, and handleCustomerResponseIntent
        // reads it back with getSerializableExtra. An update intent instead carries the type as a
        // String.
        intent.putExtra("com.amazon.mp3.streaming.concurrency.TrackIdType", contentId.getType());
        intent.putExtra("com.amazon.mp3.streaming.concurrency.TrackDuration", trackDuration);
        intent.putExtra("com.amazon.mp3.streaming.concurrency.TrackStartedTime", trackStarted);
        return intent;
    }

    private void handleCustomerResponseIntent(Context context, Intent intent) {
        // A missing action extra defaults to 2; only code 1 leads to a status call below.
        int action = intent.getIntExtra("com.amazon.mp3.streaming.concurrency.CustomerAction", 2);
        String trackId = intent.getStringExtra("com.amazon.mp3.streaming.concurrency.TrackId");
        IdentifierType type = (IdentifierType) intent.getSerializableExtra("com.amazon.mp3.streaming.concurrency.TrackIdType");
        ContentId contentId;
        try {
            contentId = new ContentId(type, trackId);
        } catch (DMLSExceptions.InvalidContentIdException e) {
            Log.warning(TAG, "Unable to create ContentId for Customer Response");
            contentId = new ContentId();
        }
        long trackDuration = intent.getLongExtra("com.amazon.mp3.streaming.concurrency.TrackDuration", 0L);
        long now = new Date().getTime();
        // Elapsed time is counted in whole seconds: a start 95,500 ms before now gives 95500 /
        // 1000 = 95. A missing start extra defaults to now, which gives 0.
        long trackElapsed = (now - intent.getLongExtra("com.amazon.mp3.streaming.concurrency.TrackStartedTime", now)) / 1000;
        String oldDeviceName = intent.getStringExtra("com.amazon.mp3.streaming.concurrency.OldDeviceName");
        if (TextUtils.isEmpty(oldDeviceName)) {
            oldDeviceName = "";
        }
        Log.debug(TAG, "Got a CUSTOMER_ACTION intent! action code = %d, contentId = {%s}, trackDuration = %d, elapsedTime = %d", Integer.valueOf(action), contentId, Long.valueOf(trackDuration), Long.valueOf(trackElapsed));
        // A customer response carries no status of its own, so it always reports PLAY with
        // terminate set.
        if (action == 1) {
            doUpdate(contentId, StreamingStatus.PLAY, trackDuration, trackElapsed, oldDeviceName, true);
        }
    }

    private void handleUpdateIntent(Context context, Intent intent) {
        try {
            String trackId = intent.getStringExtra("com.amazon.mp3.streaming.concurrency.TrackId");
            String trackIdType = intent.getStringExtra("com.amazon.mp3.streaming.concurrency.TrackIdType");
            // Unlike the customer-response path, an invalid id here ends the whole update in the
            // catch below, and nothing is sent.
            ContentId contentId = new ContentId(IdentifierType.fromString(trackIdType), trackId);
            StreamingStatus status = StreamingStatus.fromString(intent.getStringExtra("com.amazon.mp3.streaming.concurrency.StreamingStatus"));
            long trackDuration = intent.getLongExtra("com.amazon.mp3.streaming.concurrency.TrackDuration", 0L);
            long now = new Date().getTime();
            long trackElapsed = (now - intent.getLongExtra("com.amazon.mp3.streaming.concurrency.TrackStartedTime", now)) / 1000;
            // When this is true, doUpdate uses the terminate-and-update call instead of the plain
            // update.
            boolean forceUpdate = intent.getBooleanExtra("com.amazon.mp3.streaming.concurrency.ForceUpdate", false);
            String oldDeviceName = intent.getStringExtra("com.amazon.mp3.streaming.concurrency.OldDeviceName");
            if (TextUtils.isEmpty(oldDeviceName)) {
                oldDeviceName = "";
            }
            Policy policy = determinePolicy(context);
            Log.debug(TAG, "Got an UPDATE intent! contentId = {%s}, status = {%s}, track duration = %d seconds, track elapsed = %d seconds, force = %s, old device name = {%s}, policy = %s", contentId.toString(), status.toString(), Long.valueOf(trackDuration), Long.valueOf(trackElapsed), String.valueOf(forceUpdate), oldDeviceName, policy.toString());
            doUpdate(contentId, status, trackDuration, trackElapsed, oldDeviceName, forceUpdate);
        } catch (DMLSExceptions.InvalidContentIdException e) {
            Log.warning(TAG, "Unable to update Streaming Status due to invalid ContentId", e);
        }
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (determinePolicy(context) == Policy.DO_NOT_HANDLE) {
            return;
        }
        // Actions other than these two are ignored.
        if (intent.getAction().equals("com.amazon.mp3.streaming.concurrency.UpdateConcurrencyForTrack")) {
            handleUpdateIntent(context, intent);
        } else if (intent.getAction().equals("com.amazon.mp3.streaming.concurrency.HandleCustomerResponse")) {
            handleCustomerResponseIntent(context, intent);
        }
    }
}
