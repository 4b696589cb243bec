/*
 * Receives streaming-concurrency status responses and, when the service reports that the maximum
 * number of simultaneous streams has been reached, pauses local playback and hands the list of
 * other streaming devices to ConcurrencyUtil. onUpdateStatusReceived first converts each DMLS
 * per-device entry into a playback-library StreamingStatusResponse (device id, remote device name,
 * status name, elapsed seconds) and only then checks the status code.
 * onTerminateAndUpdateStatusReceived only logs. Neither method reads its requestTime argument.
 */
package com.amazon.mp3.playback.streaming.concurrency;

import android.content.Context;

import com.amazon.digitalmusicplayback.StreamingStatusResponse;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.net.dmls.DMLSStreamingStatusResponse;
import com.amazon.mp3.net.dmls.IStreamingConcurrencyStatusResponse;
import com.amazon.mp3.net.dmls.StatusCode;
import com.amazon.mp3.util.ConcurrencyUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.media.playback.player.impl.PrimeVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class StreamingConcurrencyStatusObserver {

    private static String TAG = "StreamingConcurrencyStatusObserver";
    private Context mContext = AmazonApplication.getContext();

    /**
     * Package-private, so only code in this package can create an observer.
     */
    StreamingConcurrencyStatusObserver() {
    }

    /**
     * Called when client has requested to terminate another streaming device
     * and update the current streaming status
     *
     * @param streamingConcurrencyStatusResponse : streaming status response object from DMLS
     * @param requestTime                        : request time of the stream request
     */
    public void onTerminateAndUpdateStatusReceived(IStreamingConcurrencyStatusResponse streamingConcurrencyStatusResponse, long requestTime) {
        Log.debug(TAG,"Terminated incoming stream and updated streaming status: " + streamingConcurrencyStatusResponse.getStatusMessage());
    }

    public void onUpdateStatusReceived(IStreamingConcurrencyStatusResponse streamingConcurrencyStatusResponse, long requestTime) {
        Log.debug(TAG,"Updated streaming status: " + streamingConcurrencyStatusResponse.getStatusMessage());
        // The converted list is built for every response, but it is only passed on when the
        // concurrency limit has been reached.
        List<StreamingStatusResponse> streamingStatusResponseList = new ArrayList<>();
        for (DMLSStreamingStatusResponse response : streamingConcurrencyStatusResponse.getStreamingResponseList()) {
            // An entry with no device token is kept with a null device id rather than dropped.
            streamingStatusResponseList.add(new StreamingStatusResponse(response.getDeviceToken() == null ? null : response.getDeviceToken().getDeviceId(),
                    response.getRemoteDeviceName(), response.getStreamingStatus().getName(), response.getElapsedTimeSeconds()));
        }
        // Only MAX_CONCURRENCY_REACHED triggers any action; every other status code leaves
        // playback running.
        if (streamingConcurrencyStatusResponse != null && streamingConcurrencyStatusResponse.getStatusCode().equals(StatusCode.MAX_CONCURRENCY_REACHED)) {
            final PlaybackConfig config = Playback.getInstance().getPlaybackConfig();
            // Without a playback config, nothing is paused and ConcurrencyUtil is not told.
            if (config != null) {
                // The cast throws ClassCastException if the configured Prime Video player is of
                // any other type.
                PrimeVideoPlayer playerPrime = (PrimeVideoPlayer) config.getPrimeVideoPlayer();
                // Playback is paused before ConcurrencyUtil is told, so it has already stopped
                // when the device list is handled.
                Playback.getInstance().getPlaybackController(ControlSource.NONE).pause();
                ConcurrencyUtil.INSTANCE.onMaximumConcurrencyReached(streamingStatusResponseList, playerPrime);
            }
        }
    }

}
