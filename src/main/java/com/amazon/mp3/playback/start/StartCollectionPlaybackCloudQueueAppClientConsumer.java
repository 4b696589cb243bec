/*
 * Captures every argument for starting collection playback through a CloudQueueAppClient, so the
 * start can be handed to an RxJava 2 stream as a Consumer and run once the client is emitted. The
 * constructor only stores the fifteen values in final fields. accept then forwards them to
 * StartCollectionPlayback.startCollectionPlaybackForAppClient in the same order, with the emitted
 * client added as the last argument. Nothing is checked or copied here, so null or mutable values
 * reach that method as they are when accept runs, not as they were when the consumer was built.
 */
package com.amazon.mp3.playback.start;

import android.content.Context;
import android.net.Uri;

import com.amazon.digitalmusicxp.clients.CloudQueueAppClient;
import com.amazon.digitalmusicxp.inputs.QueueSeedContextInput;
import com.amazon.digitalmusicxp.types.StartAt;
import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler;
import com.amazon.mp3.playback.PlaybackListener;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import io.reactivex.functions.Consumer;

public final class StartCollectionPlaybackCloudQueueAppClientConsumer implements Consumer<CloudQueueAppClient> {
    public final boolean mShuffle;
    public final NoOpCloudQueueClientHandler mCloudQueueClientProvider;
    public final QueueSeedContextInput mSeedContext;
    public final Context mContext;
    public final boolean mResume;
    public final String mPlaylistName;
    public final QueueSeedContextInput mSecondarySeedContext;
    public final PlaybackPageType mPageType;
    public final PlaybackListener mStreamingListener;
    public final ControlSource mControlSource;
    public final Uri mUri;
    public final boolean mShowDialog;
    public final MediaCollectionId mCollectionId;
    public final UpsellInformation mUpsellInformation;
    public final StartAt mStartAt;

    /**
     * The argument order matches the forwarding call in accept one for one. Adding a parameter
     * therefore means adding a field, an assignment and a slot in that call, all at the same
     * position.
     */
    public StartCollectionPlaybackCloudQueueAppClientConsumer(boolean shuffle, NoOpCloudQueueClientHandler cloudQueueClientProvider, QueueSeedContextInput seedContext, Context context, boolean resume, String playlistName, QueueSeedContextInput secondarySeedContext, PlaybackPageType pageType, PlaybackListener streamingListener, ControlSource controlSource, Uri uri, boolean showDialog, MediaCollectionId collectionId, UpsellInformation upsellInformation, StartAt startAt) {
        this.mShuffle = shuffle;
        this.mCloudQueueClientProvider = cloudQueueClientProvider;
        this.mSeedContext = seedContext;
        this.mContext = context;
        this.mResume = resume;
        this.mPlaylistName = playlistName;
        this.mSecondarySeedContext = secondarySeedContext;
        this.mPageType = pageType;
        this.mStreamingListener = streamingListener;
        this.mControlSource = controlSource;
        this.mUri = uri;
        this.mShowDialog = showDialog;
        this.mCollectionId = collectionId;
        this.mUpsellInformation = upsellInformation;
        this.mStartAt = startAt;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(CloudQueueAppClient cloudQueueAppClient) {
        StartCollectionPlayback.startCollectionPlaybackForAppClient(this.mShuffle, this.mCloudQueueClientProvider, this.mSeedContext, this.mContext, this.mResume, this.mPlaylistName, this.mSecondarySeedContext, this.mPageType, this.mStreamingListener, this.mControlSource, this.mUri, this.mShowDialog, this.mCollectionId, this.mUpsellInformation, this.mStartAt, cloudQueueAppClient);
    }
}
