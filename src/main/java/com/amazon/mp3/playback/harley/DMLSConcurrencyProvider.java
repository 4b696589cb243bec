/*
 * Reports the playback state of a media item to the streaming-status service and, when the account
 * has hit its concurrent-stream limit, turns the reply into a list of the other devices that are
 * playing. updatePlayStatus builds a ContentId with getContentId, maps the numeric status, and
 * sends either a plain update or a terminate-and-update. After a successful reply it calls
 * updateGhostListeningThreshold, which writes a timeout into the PlaybackConfig given at
 * construction. It then builds the device list with getDeviceList only when the reply carries
 * MAX_CONCURRENCY_REACHED. A null result means no limit was reported or the call could not be
 * made.
 */
package com.amazon.mp3.playback.harley;

import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.dmls.ContentId;
import com.amazon.mp3.net.dmls.DMLSApi;
import com.amazon.mp3.net.dmls.DMLSApiProvider;
import com.amazon.mp3.net.dmls.DMLSExceptions;
import com.amazon.mp3.net.dmls.DMLSStreamingStatusResponse;
import com.amazon.mp3.net.dmls.IStreamingConcurrencyStatusResponse;
import com.amazon.mp3.net.dmls.IdentifierType;
import com.amazon.mp3.net.dmls.StatusCode;
import com.amazon.mp3.net.dmls.StreamingStatus;
import com.amazon.mp3.util.Log;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.concurrency.ConcurrencyProvider;
import com.amazon.music.media.playback.concurrency.ConcurrentDeviceInfo;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.media.playback.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;
import org.json.JSONException;

public class DMLSConcurrencyProvider implements ConcurrencyProvider {
    private static final String TAG = DMLSConcurrencyProvider.class.getSimpleName();

    /**
     * One year, in seconds (31,536,000) as the upper bound for a server threshold, and in
     * milliseconds as the fallback timeout.
     */
    private static final long MANY_SECONDS = TimeUnit.DAYS.toSeconds(365L);
    private static final long MANY_MILLISECONDS = TimeUnit.DAYS.toMillis(365L);

    /**
     * Read to decide whether the server threshold applies, and written with the resulting
     * ghost-listening timeout.
     */
    private final PlaybackConfig mPlaybackConfig;

    public DMLSConcurrencyProvider(PlaybackConfig playbackConfig) {
        // commons-lang3 Validate.notNull throws NullPointerException here, so the config is never
        // null in later calls.
        mPlaybackConfig = Validate.notNull(playbackConfig);
    }

    /**
     * Returns null for a missing API or content id, any failed call other than
     * MAX_CONCURRENCY_REACHED, and any reply below the limit. Otherwise it returns a non-empty
     * device list.
     */
    @Override
    public List<ConcurrentDeviceInfo> updatePlayStatus(int status, MediaItem item, long elapsedTimeMs, String terminateProfileId) throws IOException {
        final ContentId contentId = getContentId(item);

        final DMLSApi dmlsApi = DMLSApiProvider.get();
        // getContentId already returns null for a null item, so past this check the item is known
        // to be non-null.
        if (dmlsApi == null || contentId == null) {
            return null;
        }

        // 0 = play, 1 = pause, 2 = stop
        final StreamingStatus streamingStatus;
        // Any status outside 0 to 2 is still sent, as UNDEFINED, rather than rejected.
        switch (status) {
            case 0:
                streamingStatus = StreamingStatus.PLAY;
                break;
            case 1:
                streamingStatus = StreamingStatus.PAUSE;
                break;
            case 2:
                streamingStatus = StreamingStatus.STOP;
                break;
            default:
                streamingStatus = StreamingStatus.UNDEFINED;
        }

        final long contentLengthMs = item != null ? item.getDurationMillis() : 0;
        final IStreamingConcurrencyStatusResponse concurrencyStatus;
        try {
            // A non-null profile id picks the variant that also asks the service to end that
            // profile's stream.
            if (terminateProfileId == null) {
                concurrencyStatus = dmlsApi.updateStreamingStatus(contentId, streamingStatus, contentLengthMs, elapsedTimeMs);
            } else {
                concurrencyStatus = dmlsApi.terminateAndUpdateStreamingStatus(contentId, streamingStatus, contentLengthMs, elapsedTimeMs, terminateProfileId);
            }
        } catch(DMLSExceptions.StatusCodeException statusCodeException) {
            Log.warning(TAG, "Caught StatusCodeException in updateStreamingStatus: " + statusCodeException.toString());
            // A limit reported as an exception gets the same placeholder entry, a null name with
            // time 0, that getDeviceList uses when no device is named. This lets callers treat
            // both paths alike.
            if (statusCodeException.getStatus() == StatusCode.MAX_CONCURRENCY_REACHED) {
                return Collections.singletonList(new ConcurrentDeviceInfo(null, 0));
            } else {
                return null;
            }
        } catch(DMLSExceptions.DMLSException | AbstractHttpClient.HttpClientException | JSONException dePlatformException) {
            return null;
        }

        // Runs on every successful reply, before the status check, so the timeout follows the
        // server even when playback is allowed.
        updateGhostListeningThreshold(concurrencyStatus);

        if (concurrencyStatus.getStatusCode() != StatusCode.MAX_CONCURRENCY_REACHED) {
            return null;
        } else {
            return getDeviceList(concurrencyStatus);
        }
    }

    /*
      Checks whether or not concurrency checks can be performed on the background
      thread
     */
    @Override
    public boolean shouldUpdateInBackground() {
        //concurrency checks can be done off the main thread
        return true;
    }

    /**
     * Prefers the ASIN, sent as type ASIN, then the OWNED id, then the LUID, both sent as COID.
     * Returns null when none exists or when the ContentId constructor rejects the value.
     */
    private ContentId getContentId(MediaItem item) {
        if (item == null) {
            return null;
        }

        IdentifierType identifierType = IdentifierType.ASIN;

        String contentIdentifier = MediaItem.getMediaItemIdString(item, MediaItemId.Type.ASIN, null);
        if (contentIdentifier == null) {
            contentIdentifier = MediaItem.getMediaItemIdString(item, MediaItemId.Type.OWNED, null);
            identifierType = IdentifierType.COID;
        }

        if (contentIdentifier == null) {
            contentIdentifier = MediaItem.getMediaItemIdString(item, MediaItemId.Type.LUID, null);
            identifierType = IdentifierType.COID;
        }

        if (contentIdentifier == null) {
            // WARNING: This should not happen
            Log.error(TAG, "getContentId() was not able to retrieve an MediaItemId for the given MediaItem.");
            return null;
        }

        try {
            return new ContentId(identifierType, contentIdentifier);
        } catch (DMLSExceptions.DMLSException e) {
            return null;
        }
    }

    /**
     * Each named device's last-played time is now minus its elapsed seconds. For example, 90 s
     * elapsed at a clock of 1,000,000 ms gives 910,000. Entries with an empty name are skipped,
     * and a placeholder keeps the list from ever being empty.
     */
    private List<ConcurrentDeviceInfo> getDeviceList(IStreamingConcurrencyStatusResponse response) {
        List<ConcurrentDeviceInfo> deviceTimeoutList = new ArrayList<>();
        for (DMLSStreamingStatusResponse inner : response.getStreamingResponseList()) {
            if (!StringUtils.isEmpty(inner.getRemoteDeviceName())) {
                long lastPlayedTime = System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(inner.getElapsedTimeSeconds());
                deviceTimeoutList.add(new ConcurrentDeviceInfo(inner.getRemoteDeviceName(), lastPlayedTime));
            }
        }

        if (deviceTimeoutList.isEmpty()) {
            deviceTimeoutList.add(new ConcurrentDeviceInfo(null, 0));
        }

        return deviceTimeoutList;
    }

    private void updateGhostListeningThreshold(IStreamingConcurrencyStatusResponse response) {
        // Do nothing if the playback configuration is not set to use ghost listening threshold provided from the server
        if (!mPlaybackConfig.isUsingGhostListeningThresholdFromServer()) {
            return;
        }

        // Examples: 0 or -5 gives one year, 600 gives 600,000 ms, and 31,536,000 or more gives one
        // year.
        long thresholdSeconds = response.getInactivityThreshold();
        // If what we got back is invalid, set the ghost listening timeout to a super large value that will effectively
        // be the same as not killing the ghost keys at all
        final long thresholdMillis =  (thresholdSeconds <= 0 || thresholdSeconds >= MANY_SECONDS)
            ? MANY_MILLISECONDS
            : TimeUnit.SECONDS.toMillis(thresholdSeconds);

        mPlaybackConfig.setGhostListeningTimeoutMillis(thresholdMillis);
    }
}
