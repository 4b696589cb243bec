/*
 * Wraps one ExoPlayer child source, chosen by the URI's file extension when the source is
 * prepared. The .m3u and .m3u8 extensions get an HLS source, .ashx and .pls get an extractor
 * source reading through RemotePlaylistDataSource, and any other extension gets a plain extractor
 * source. Child timelines are passed up unchanged, and period creation, period release and error
 * checks are delegated to the child. Those calls therefore need mediaSource to be non-null, which
 * holds only between prepare and release.
 */
package com.amazon.alexa.voice;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.amazon.alexa.voice.internal.util.ExtensionUtils;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.CompositeMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;

final class DynamicMediaSource extends CompositeMediaSource<Void> {
    private final Context context;
    private final Handler handler;

    private final ExtractorsFactory extractorsFactory;

    private final Uri uri;

    private final String userAgent;

    private com.google.android.exoplayer2.source.MediaSource mediaSource;

    public DynamicMediaSource(final Context context, final Uri uri , final String userAgent, final ExtractorsFactory extractorsFactory, final Handler handler) {
        this.context = context;
        this.uri = uri;
        this.userAgent = userAgent;
        this.handler = handler;
        this.extractorsFactory = extractorsFactory;
    }


    @Override
    public MediaPeriod createPeriod(MediaSource.MediaPeriodId id, Allocator allocator, long startPositionUs) {
        return mediaSource.createPeriod(id, allocator, startPositionUs);
    }

    @Override
    public MediaItem getMediaItem() {
        return MediaItem.fromUri(uri);
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        mediaSource.maybeThrowSourceInfoRefreshError();
    }

    @Override
    protected void prepareSourceInternal(@Nullable TransferListener mediaTransferListener)
    {
        super.prepareSourceInternal(mediaTransferListener);
        final String extension = ExtensionUtils.getExtension(uri);
        // Matching ignores case and includes the leading dot, so a URI ending in .M3U8 also takes
        // the HLS branch.
        if (".m3u".equalsIgnoreCase(extension) || ".m3u8".equalsIgnoreCase(extension)) {
            final DefaultDataSourceFactory mediaSourceFactory = new DefaultDataSourceFactory(context, userAgent);
            mediaSource = new HlsMediaSource.Factory(mediaSourceFactory).createMediaSource(MediaItem.fromUri(uri));
        } else if (".ashx".equalsIgnoreCase(extension) || ".pls".equalsIgnoreCase(extension)) {
            // These two extensions read their bytes through RemotePlaylistDataSource instead of
            // the default data source, while still sharing the extractors factory passed in.
            final RemotePlaylistDataSource.Factory mediaSourceFactory = new RemotePlaylistDataSource.Factory(userAgent);
            mediaSource = new ExtractorMediaSource(uri, mediaSourceFactory, extractorsFactory, handler, null);
        } else {
            final DefaultDataSourceFactory mediaSourceFactory = new DefaultDataSourceFactory(context, userAgent);
            mediaSource = new ExtractorMediaSource(uri, mediaSourceFactory, extractorsFactory, handler, null);
        }

        // Registers the child under a null id, which fits the Void id type; the child's timeline
        // then arrives through onChildSourceInfoRefreshed.
        prepareChildSource(null, mediaSource);
    }

    @Override
    protected void onChildSourceInfoRefreshed(Void id, MediaSource childSource, Timeline timeline) {
        // With a single child, the child's timeline is this source's timeline, so it is forwarded
        // as is.
        refreshSourceInfo(timeline);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        mediaSource.releasePeriod(mediaPeriod);
    }

    @Override
    protected void releaseSourceInternal() {
        // Releases the child source; safe to call more than once.
        super.releaseSourceInternal();
        // Dropping the reference lets the next prepareSourceInternal build a fresh child for the
        // same URI.
        mediaSource = null;
    }
}
