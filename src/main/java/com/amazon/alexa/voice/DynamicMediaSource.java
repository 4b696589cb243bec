package com.amazon.alexa.voice;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.amazon.alexa.voice.internal.util.ExtensionUtils;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.IOException;

/**
 * Picks the concrete ExoPlayer source from the URI extension when preparation starts and delegates
 * every call to it.
 */
final class DynamicMediaSource implements MediaSource {
    private final Context context;
    private final Handler handler;

    private final ExtractorsFactory extractorsFactory;

    private final Uri uri;

    private final String userAgent;

    /**
     * Null until prepareSource and again after releaseSource; createPeriod, releasePeriod and
     * maybeThrowSourceInfoRefreshError assume it is set.
     */
    private com.google.android.exoplayer2.source.MediaSource mediaSource;

    public DynamicMediaSource(final Context context, final Uri uri , final String userAgent, final ExtractorsFactory extractorsFactory, final Handler handler) {
        this.context = context;
        this.uri = uri;
        this.userAgent = userAgent;
        this.handler = handler;
        this.extractorsFactory = extractorsFactory;
    }


    @Override
    public MediaPeriod createPeriod(MediaSource.MediaPeriodId id, Allocator allocator) {
        return mediaSource.createPeriod(id, allocator);
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        mediaSource.maybeThrowSourceInfoRefreshError();
    }

    @Override
    public void prepareSource(com.google.android.exoplayer2.ExoPlayer player,
                              boolean isTopLevelSource, MediaSource.Listener listener)
    {
        // Extension comparisons ignore case, so ".M3U8" and ".m3u8" both choose HLS.
        final String extension = ExtensionUtils.getExtension(uri);
        if (".m3u".equalsIgnoreCase(extension) || ".m3u8".equalsIgnoreCase(extension)) {
            final DefaultDataSourceFactory mediaSourceFactory = new DefaultDataSourceFactory(context, userAgent);
            mediaSource = new HlsMediaSource(uri, mediaSourceFactory, handler, null);
        } else if (".ashx".equalsIgnoreCase(extension) || ".pls".equalsIgnoreCase(extension)) {
            final RemotePlaylistDataSource.Factory mediaSourceFactory = new RemotePlaylistDataSource.Factory(userAgent);
            mediaSource = new ExtractorMediaSource(uri, mediaSourceFactory, extractorsFactory, handler, null);
        } else {
            final DefaultDataSourceFactory mediaSourceFactory = new DefaultDataSourceFactory(context, userAgent);
            mediaSource = new ExtractorMediaSource(uri, mediaSourceFactory, extractorsFactory, handler, null);
        }

        // A new source is built on each call, so preparing twice replaces the earlier delegate
        // without releasing it.
        mediaSource.prepareSource(player, isTopLevelSource, listener);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        mediaSource.releasePeriod(mediaPeriod);
    }

    @Override
    public void releaseSource() {
        // Safe to call more than once; the null check makes a second release a no-op.
        if (mediaSource != null) {
            mediaSource.releaseSource();
            mediaSource = null;
        }
    }
}
