/*
 * Holds the arguments for starting collection playback through a CloudQueueClient and runs that
 * start when an RxJava 2 stream emits the client. The constructor stores fifteen values. accept
 * passes them to StartCollectionPlayback.startCollectionPlaybackForClient in constructor order and
 * appends the emitted client last.
 */
package com.amazon.mp3.playback.start;

import android.content.Context;
import android.net.Uri;

import com.amazon.digitalmusicxp.clients.CloudQueueClient;
import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler;
import com.amazon.mp3.playback.PlaybackListener;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class StartCollectionPlaybackCloudQueueClientConsumer implements Consumer<CloudQueueClient> {
    /**
     * This untyped List is stored by reference. Any changes the caller makes to it before accept
     * runs are seen by the start call.
     */
    public final List mAutoRipList;
    public final Context mContext;
    public final ControlSource mControlSource;
    public final PlaybackPageType mPageType;
    public final String mPlaylistName;
    public final int mPlaylistPosition;
    public final Uri mPlaylistRemoteUri;
    public final boolean mResume;
    public final String mSessionId;
    public final boolean mShowDialog;
    public final boolean mStartShuffled;
    public final PlaybackListener mStreamingListener;
    public final MediaCollectionId mCollectionId;
    public final boolean mStartAutoPlay;
    public final NoOpCloudQueueClientHandler mCloudQueueClientProvider;

    public StartCollectionPlaybackCloudQueueClientConsumer(NoOpCloudQueueClientHandler cloudQueueClientProvider, boolean startShuffled, List autoRipList, Context context, Uri uri, String playlistName, int playlistPosition, boolean resume, PlaybackPageType pageType, PlaybackListener streamingListener, boolean showDialog, ControlSource controlSource, boolean startAutoPlay, MediaCollectionId collectionId, String sessionId) {
        this.mCloudQueueClientProvider = cloudQueueClientProvider;
        this.mStartShuffled = startShuffled;
        this.mAutoRipList = autoRipList;
        this.mContext = context;
        // The uri parameter is stored as mPlaylistRemoteUri and is forwarded in the uri slot of
        // startCollectionPlaybackForClient.
        this.mPlaylistRemoteUri = uri;
        this.mPlaylistName = playlistName;
        // The position is passed through as an int with no bounds check in this class.
        this.mPlaylistPosition = playlistPosition;
        this.mResume = resume;
        this.mPageType = pageType;
        this.mStreamingListener = streamingListener;
        this.mShowDialog = showDialog;
        this.mControlSource = controlSource;
        this.mStartAutoPlay = startAutoPlay;
        this.mCollectionId = collectionId;
        this.mSessionId = sessionId;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(CloudQueueClient pCloudQueueClient) {
        StartCollectionPlayback.startCollectionPlaybackForClient(this.mCloudQueueClientProvider, this.mStartShuffled, this.mAutoRipList, this.mContext, this.mPlaylistRemoteUri, this.mPlaylistName, this.mPlaylistPosition, this.mResume, this.mPageType, this.mStreamingListener, this.mShowDialog, this.mControlSource, this.mStartAutoPlay, this.mCollectionId, this.mSessionId, pCloudQueueClient);
    }
}
