// Stand-in for ExoPlayer 2.7's ExoPlayerFactory, which ExoPlayer 2.14.2 (the version served) no longer has:
// hands on to its successor, ExoPlayer.Builder. Only the members the app calls.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {}

    /** A player over the given renderers, with the default load control. */
    public static ExoPlayer newInstance(Renderer[] renderers, TrackSelector trackSelector) {
        return newInstance(renderers, trackSelector, new DefaultLoadControl());
    }

    /** A player over the given renderers. */
    @SuppressWarnings("deprecation")
    public static ExoPlayer newInstance(Renderer[] renderers, TrackSelector trackSelector, LoadControl loadControl) {
        return new ExoPlayer.Builder(renderers, trackSelector,
                new DefaultMediaSourceFactory(new DefaultHttpDataSource.Factory()),
                loadControl, new DefaultBandwidthMeter()).build();
    }

    /** A player with the default renderers for this context. */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector, LoadControl loadControl) {
        return new SimpleExoPlayer.Builder(context)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build();
    }

    /**
     * A player over the renderers the factory makes (2.7 took no context here). 2.14.2 needs the
     * context the renderers were made for; a DefaultRenderersFactory (or subclass) holds it.
     */
    public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory, TrackSelector trackSelector,
            LoadControl loadControl) {
        return new SimpleExoPlayer.Builder(contextOf(renderersFactory), renderersFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build();
    }

    /** A player over the renderers the given factory makes. */
    public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory,
            TrackSelector trackSelector, LoadControl loadControl) {
        return new SimpleExoPlayer.Builder(context, renderersFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build();
    }

    private static Context contextOf(RenderersFactory renderersFactory) {
        // ExoPlayer 2.7 took any RenderersFactory here, but this stub throws for any factory that
        // is not a DefaultRenderersFactory.
        if (!(renderersFactory instanceof DefaultRenderersFactory)) {
            throw new IllegalArgumentException("Needs a DefaultRenderersFactory to find the player's context");
        }
        try {
            java.lang.reflect.Field field = DefaultRenderersFactory.class.getDeclaredField("context");
            field.setAccessible(true);
            return (Context) field.get(renderersFactory);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("DefaultRenderersFactory keeps no context", e);
        }
    }
}
