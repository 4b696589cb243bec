/*
 * Holds the arguments for a playlist playback start and runs it when an RxJava 3 stream emits a
 * PlayQueueInteractionPattern. Compared with StartPlaybackUtilPatternConsumerOne, it also carries
 * a playlist id and a force-start flag. accept forwards all fifteen stored values in constructor
 * order to StartPlaybackUtil.startPlaybackUtilForPatternTwo and appends the emitted pattern last.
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

public final class StartPlaybackUtilPatternConsumerTwo implements Consumer<PlayQueueInteractionPattern> {
    public final Uri mUri;
    /**
     * This field sits second in both the constructor and the forwarding call. It shares the String
     * type with mPlaylistName, so swapping the two would still compile but would pass the wrong
     * values.
     */
    public final String mPlaylistId;
    public final Context mContext;
    public final String mPlaylistName;
    public final List tracks;
    public final int playlistPosition;
    public final boolean mShuffle;
    public final boolean mResume;
    public final PlaybackPageType mPageType;
    public final ControlSource mControlSource;
    public final MediaCollectionId mCollectionId;
    /**
     * This boolean sits alongside mShuffle, mResume and mShowDialog, and all four are positional.
     * Reordering any of them still compiles but changes which flag the start method receives.
     */
    public final boolean mForceStart;
    public final PlaybackListener mStreamingListener;
    public final NoOpCloudQueueClientHandler mCloudQueueClientProvider;
    public final boolean mShowDialog;

    public StartPlaybackUtilPatternConsumerTwo(Uri uri, String playlistId, Context context, String playlistName, List tracks, int playlistPosition, boolean shuffle, boolean resume, PlaybackPageType pageType, ControlSource controlSource, MediaCollectionId collectionId, boolean forceStart, PlaybackListener streamingListener, NoOpCloudQueueClientHandler cloudQueueClientProvider, boolean showDialog) {
        this.mUri = uri;
        this.mPlaylistId = playlistId;
        this.mContext = context;
        this.mPlaylistName = playlistName;
        this.tracks = tracks;
        this.playlistPosition = playlistPosition;
        this.mShuffle = shuffle;
        this.mResume = resume;
        this.mPageType = pageType;
        this.mControlSource = controlSource;
        this.mCollectionId = collectionId;
        this.mForceStart = forceStart;
        this.mStreamingListener = streamingListener;
        this.mCloudQueueClientProvider = cloudQueueClientProvider;
        this.mShowDialog = showDialog;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(PlayQueueInteractionPattern playQueueInteractionPattern) {
        StartPlaybackUtil.startPlaybackUtilForPatternTwo(this.mUri, this.mPlaylistId, this.mContext, this.mPlaylistName, this.tracks, this.playlistPosition, this.mShuffle, this.mResume, this.mPageType, this.mControlSource, this.mCollectionId, this.mForceStart, this.mStreamingListener, this.mCloudQueueClientProvider, this.mShowDialog, playQueueInteractionPattern);
    }
}
