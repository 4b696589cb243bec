package com.amazon.podcast.media.playback;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.amazon.podcast.Podcast;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

/**
 * Builds ExoPlayer media sources for episode URIs, choosing HLS or progressive extraction by
 * stream format.
 */
final public class MediaSourceProviderImpl {

    private final Context context;
    private final Handler handler;
    /**
     * Minimum loadable retry count passed to the HLS source.
     */
    private final int RETRY_COUNT = 9;
    final private String DEFAULT_STREAM_FORMAT = "PROGRESSIVE";
    final private String SEC_GPC_HEADER_NAME = "Sec-GPC";


    public MediaSourceProviderImpl(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public MediaSource getMediaSource(Uri uri, String streamFormat) {
        final Playback playback = Podcast.getPlayback();
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(
                "AmazonMusic",
                null,
                DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
                true);

        // Sec-GPC is added only when the opt-out value is non-null, which happens when behavioral
        // ads are disabled.
        if (OptOut.getOptOutHeaderValue() != null) {
            httpDataSourceFactory.getDefaultRequestProperties().set(SEC_GPC_HEADER_NAME, OptOut.getOptOutHeaderValue());
        }

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, null, httpDataSourceFactory);
        // A null or unrecognised format is treated as progressive. Either way the stream type is
        // recorded on Playback before the source is returned.
        if (streamFormat == null) {
            streamFormat = DEFAULT_STREAM_FORMAT;
        }
        switch (streamFormat) {
            case "HLS":
                playback.setStreamType("HLS");
                return new HlsMediaSource.Factory(dataSourceFactory).setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(RETRY_COUNT)).createMediaSource(MediaItem.fromUri(uri));
            case "PROGRESSIVE":
            default:
                playback.setStreamType("PROGRESSIVE");
                return new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(uri));
        }
    }
}
