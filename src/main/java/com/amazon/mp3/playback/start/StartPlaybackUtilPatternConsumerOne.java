/*
 * Captures the arguments for a track-list playback start and runs it when an RxJava 3 stream emits
 * a PlayQueueInteractionPattern. The constructor stores thirteen values. accept forwards them in
 * constructor order to StartPlaybackUtil.startPlaybackUtilForPatternOne and appends the emitted
 * pattern as the last argument, so the pattern is the only input decided at emission time.
 */
package com.amazon.mp3.playback.start;

import android.content.Context;
import android.net.Uri;

import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler;
import com.amazon.mp3.playback.PlaybackListener;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.platform.playback.data.PlayQueueInteractionPattern;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * This class implements the rxjava3 Consumer, unlike the two collection consumers in this package,
 * so it fits only RxJava 3 streams.
 */
public final class StartPlaybackUtilPatternConsumerOne implements Consumer<PlayQueueInteractionPattern> {
    public final Uri mUri;
    public final Context mContext;
    public final String mPlaylistName;
    /**
     * The list is stored by reference and left unchecked. A null or empty list reaches the start
     * method as it is, together with playlistPosition.
     */
    public final List tracks;
    public final int playlistPosition;
    public final boolean mShuffle;
    public final boolean mResume;
    public final PlaybackPageType mPageType;
    public final ControlSource mControlSource;
    public final MediaCollectionId mCollectionId;
    public final PlaybackListener mStreamingListener;
    public final NoOpCloudQueueClientHandler mCloudQueueClientProvider;
    public final boolean mShowDialog;

    public StartPlaybackUtilPatternConsumerOne(Uri uri, Context context, String playlistName, List tracks, int playlistPosition, boolean shuffle, boolean resume, PlaybackPageType pageType, ControlSource controlSource, MediaCollectionId collectionId, PlaybackListener streamingListener, NoOpCloudQueueClientHandler cloudQueueClientProvider, boolean showDialog) {
        this.mUri = uri;
        this.mContext = context;
        this.mPlaylistName = playlistName;
        this.tracks = tracks;
        this.playlistPosition = playlistPosition;
        this.mShuffle = shuffle;
        this.mResume = resume;
        this.mPageType = pageType;
        this.mControlSource = controlSource;
        this.mCollectionId = collectionId;
        this.mStreamingListener = streamingListener;
        this.mCloudQueueClientProvider = cloudQueueClientProvider;
        this.mShowDialog = showDialog;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(PlayQueueInteractionPattern playQueueInteractionPattern) {
        StartPlaybackUtil.startPlaybackUtilForPatternOne(this.mUri, this.mContext, this.mPlaylistName, this.tracks, this.playlistPosition, this.mShuffle, this.mResume, this.mPageType, this.mControlSource, this.mCollectionId, this.mStreamingListener, this.mCloudQueueClientProvider, this.mShowDialog, playQueueInteractionPattern);
    }
}
