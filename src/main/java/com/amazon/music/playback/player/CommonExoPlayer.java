package com.amazon.music.playback.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.amazon.music.playback.resolver.URLResolver;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.net.URL;

/**
 * What the ExoPlayer-based players share: an audio-only renderer set, the track selector, the
 * load control, the volume, and the media source for a resolved URL (HLS, DASH or a plain file,
 * told by the URL).
 */
public class CommonExoPlayer {

    /** Picks the first track of each group and keeps it (the 2.7 FixedTrackSelection.Factory). */
    public static final ExoTrackSelection.Factory FIXED_TRACK_SELECTION =
            (definitions, bandwidthMeter, mediaPeriodId, timeline) -> {
                // Entries left null give that renderer no selection.
                final ExoTrackSelection[] selections = new ExoTrackSelection[definitions.length];
                for (int i = 0; i < definitions.length; i++) {
                    final ExoTrackSelection.Definition definition = definitions[i];
                    // A null definition or an empty group gets no selection. Otherwise the first
                    // track is used and never changed.
                    if (definition != null && definition.tracks.length > 0) {
                        selections[i] = new FixedTrackSelection(definition.group, definition.tracks[0]);
                    }
                }
                return selections;
            };

    private final Context context;

    /**
     * @param context the renderers of ExoPlayer 2.14 need one.
     */
    public CommonExoPlayer(Context context) {
        // The application context outlives any activity passed in. Falls back to the given context
        // when there is no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The players play audio only. */
    public Renderer[] buildRenderers() {
        // A single audio renderer means video and text tracks are never rendered.
        return new Renderer[] {new MediaCodecAudioRenderer(context, MediaCodecSelector.DEFAULT)};
    }

    public TrackSelector buildTrackSelector(ExoTrackSelection.Factory trackSelectionFactory) {
        return new DefaultTrackSelector(context, trackSelectionFactory);
    }

    public LoadControl buildLoadControl() {
        return new DefaultLoadControl();
    }

    /** Sets the volume of the player's audio renderers. */
    public void setVolume(ExoPlayer player, float volume) {
        // With no audio component, the volume is silently not applied.
        if (player.getAudioComponent() != null) {
            player.getAudioComponent().setVolume(volume);
        }
    }

    /**
     * The media source for the URL, loading over HTTP with the resolver's user agent; the
     * listener hears about its loads on the handler.
     */
    public MediaSource getMediaSource(URL url, Handler handler, AdaptiveMediaSourceEventListener listener,
            URLResolver urlResolver, Context context) {
        final Uri uri = Uri.parse(url.toString());
        final DataSource.Factory dataSourceFactory =
                new DefaultHttpDataSource.Factory().setUserAgent(urlResolver.getUserAgent());
        final MediaSource mediaSource;
        // The type is inferred from the URI, mainly its extension (.m3u8 for HLS, .mpd for DASH).
        // Anything unrecognised is loaded as a plain progressive file.
        switch (Util.inferContentType(uri)) {
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(
                        com.google.android.exoplayer2.MediaItem.fromUri(uri));
                break;
            case C.TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(dataSourceFactory).createMediaSource(
                        com.google.android.exoplayer2.MediaItem.fromUri(uri));
                break;
            default:
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(
                        com.google.android.exoplayer2.MediaItem.fromUri(uri));
                break;
        }
        // The listener is attached only when a handler and a listener are both given. Otherwise
        // loads go unreported.
        if (handler != null && listener != null) {
            mediaSource.addEventListener(handler, listener);
        }
        return mediaSource;
    }
}
