/*
 * Supplies the tracks resolved from one voice stream payload. When built with a payload, it marks
 * itself loading and runs GetTrackFromMpqsResponseTask; the completion handler stores the track
 * and clears the loading flag. loadCollection stores the cookie and fires onCollectionLoaded at
 * once if loading is already over; otherwise the completion handler fires it. So whichever of the
 * two happens last delivers the event.
 */
package com.amazon.mp3.library.provider.source.nowplaying;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.voice.GetTrackFromMpqsHandler;
import com.amazon.mp3.voice.GetTrackFromMpqsResponseTask;
import com.amazon.mp3.voice.StreamInfo;
import com.amazon.mp4.R;
import com.amazon.music.voice.AlexaErrorHandler;
import com.amazon.music.voice.VoiceManagerSingleton;
import com.amazon.musicplayqueueservice.client.common.GetTrackAndQueueMetadataResponse;
import com.amazon.musicplayqueueservice.client.common.QueueMetadata;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class AlexaTrackProvider implements TrackProvider {
    private static final String TAG = AlexaTrackProvider.class.getSimpleName();

    protected final Context mContext;
    protected final List<MusicTrack> mTracks = new ArrayList<>();
    /**
     * The copy-on-write set lets listeners be iterated while others register, and adding the same
     * listener twice has no effect.
     */
    protected final CopyOnWriteArraySet<TrackProviderListener> mTrackProviderListeners =
            new CopyOnWriteArraySet<>();
    /**
     * Written by the task completion handler and read by loadCollection and isLoading.
     */
    protected volatile boolean mIsLoading;
    protected LoadCookie mCookie;
    private StreamInfo mStreamInfo;
    private GetTrackAndQueueMetadataResponse mResponse;

    private final GetTrackFromMpqsHandler mGetTrackFromMpqsHandler = new GetTrackFromMpqsHandler() {
        @Override
        public void onCompleted(MusicTrack musicTrack) {
            onGetTrackFromResponseCompleted(musicTrack);
        }
    };

    /**
     * A null payload leaves the provider empty and not loading, so loadCollection notifies
     * immediately with no tracks.
     */
    public AlexaTrackProvider(Context context, Pair<StreamInfo, GetTrackAndQueueMetadataResponse> payload) {
        mContext = context;

        if (payload != null) {
            mStreamInfo = payload.first;
            mResponse = payload.second;
            mIsLoading = true;
            new GetTrackFromMpqsResponseTask(mContext, payload.first, mResponse, mGetTrackFromMpqsHandler).execute();
        }
    }

    private void onGetTrackFromResponseCompleted(MusicTrack track) {
        // A null track from the task is reported as a queue-metadata error through the voice error
        // handler.
        if (track == null && VoiceManagerSingleton.isInitialized()) {
            VoiceManagerSingleton.getInstance().getAlexaErrorHandler().handleError(AlexaErrorHandler.AlexaErrorType.GET_TRACK_AND_QUEUE_METADATA_ERROR);
        } else {
            mTracks.add(track);
        }
        // Only the first completion notifies, because the flag is reset here. With no cookie yet,
        // the event is left for loadCollection to send.
        if (mIsLoading) {
            mIsLoading = false;
            if (mCookie != null) {
                for (TrackProviderListener listener : mTrackProviderListeners) {
                    listener.onCollectionLoaded(mCookie);
                }
            }
        }
    }

    @Override
    public void cancel() {
        // no-op
    }

    @Override
    public void close() {
        // no-op
    }

    @Override
    public void deregisterListener(TrackProviderListener listener) {
        mTrackProviderListeners.remove(listener);
    }

    @Override
    public String getCollectionName() {
        // Uses the queue metadata title when there is one, and falls back to the string resource
        // otherwise.
        String name = null;
        // mResponse is null when the provider was built without a payload; the default name is used.
        QueueMetadata queueMetadata = mResponse != null ? mResponse.getQueueMetadata() : null;
        if (queueMetadata != null) {
            name = queueMetadata.getTitle();
        }
        if (name == null) {
            name = mContext.getResources().getString(R.string.alexa_now_playing_collection_name);
        }
        return name;
    }

    @Override
    public int getCount() {
        return mTracks.size();
    }

    public StreamInfo getStreamInfo() {
        return mStreamInfo;
    }

    @Override
    public MusicTrack getTrack(int position) {
        MusicTrack track = null;
        int size = mTracks.size();
        // Out-of-range positions clamp to the last track. For example, with size 3, position 5
        // returns index 2; with an empty list the result is null.
        if (position < 0 || position >= size) {
            if (size > 0) {
                int idx = size - 1;
                track = this.mTracks.get(idx);
                Log.info(TAG, "Position %d is out of bounds. Returning track at last position %d", position, idx);
            } else {
                Log.info(TAG, "getTrack called but there are no tracks");
            }
        } else {
            track = this.mTracks.get(position);
        }
        return track;
    }

    @Override
    public Uri getUri() {
        return MediaProvider.Alexa.getContentUri();
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void loadCollection(LoadCookie cookie) {
        // The cookie is kept so the completion handler can pass it to listeners once the fetch
        // finishes.
        mCookie = cookie;
        if (!mIsLoading) {
            for (TrackProviderListener listener : mTrackProviderListeners) {
                listener.onCollectionLoaded(mCookie);
            }
        }
    }

    @Override
    public void loadCollectionName() {
        for (TrackProviderListener listener : mTrackProviderListeners) {
            listener.onCollectionNameLoaded(getCollectionName());
        }
    }

    @Override
    public void populateState(JSONObject state) throws JSONException {
        // Saves the recently-played URI rather than getUri's value, and restore does nothing with
        // it.
        state.put("uri", MediaProvider.AlexaRecentlyPlayed.getContentUri());
    }

    @Override
    public void refresh(LoadCookie cookie) {
        // Refresh reloads nothing; it only reports the current track count to listeners.
        for (TrackProviderListener listener : mTrackProviderListeners) {
            listener.onCountChanged(mTracks.size());
        }
    }

    @Override
    public void registerListener(TrackProviderListener listener) {
        mTrackProviderListeners.add(listener);
    }

    @Override
    public void restore(Context context, JSONObject state) throws JSONException {
        // no-op
    }

    @Override
    public boolean supportsRepeatMode() {
        return false;
    }

    @Override
    public boolean supportsShuffle() {
        return false;
    }

}
