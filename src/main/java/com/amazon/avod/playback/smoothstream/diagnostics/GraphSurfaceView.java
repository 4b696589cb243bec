package com.amazon.avod.playback.smoothstream.diagnostics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.amazon.avod.media.diagnostics.DiagnosticsController.BandwidthScale;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Transparent surface over the player that draws the bandwidth graph and, under it, the buffer graph each time the
 * diagnostic data changes.
 */
class GraphSurfaceView extends SurfaceView implements DiagnosticUpdateListener {
    private final BandwidthGraphPlotter mBandwidthPlotter;
    private final BufferGraphPlotter mBufferPlotter;

    GraphSurfaceView(@Nonnull final Context context) {
        this(context, new BandwidthGraphPlotter(), new BufferGraphPlotter());
    }

    GraphSurfaceView(@Nonnull final Context context, @Nonnull final BandwidthGraphPlotter bandwidthPlotter,
                     @Nonnull final BufferGraphPlotter bufferPlotter) {
        super(Preconditions.checkNotNull(context, "context"));
        mBandwidthPlotter = Preconditions.checkNotNull(bandwidthPlotter, "bandwidthPlotter");
        mBufferPlotter = Preconditions.checkNotNull(bufferPlotter, "bufferPlotter");
        // Places this surface above the video surface, and the transparent format lets the video
        // show wherever nothing is drawn.
        setZOrderMediaOverlay(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    /**
     * Lays both graphs out on a screen of the given size: the bandwidth graph over the upper part of the left 60%,
     * the buffer graph below it.
     */
    void init(final int screenWidth, final int screenHeight, final boolean isCompactViewEnabled) {
        // For example, on a 1920x1080 screen both graphs span x 38.4 to 1152. The bandwidth graph
        // spans y 648 up to 54, and the buffer graph spans y 1026 up to 702. Screen y grows
        // downward, so each first point lies below its second.
        final float left = screenWidth * 0.02f;
        final float right = screenWidth * 0.6f;
        mBandwidthPlotter.init(new PointF(left, screenHeight * 0.6f), new PointF(right, screenHeight * 0.05f),
                isCompactViewEnabled);
        mBufferPlotter.init(new PointF(left, screenHeight * 0.95f), new PointF(right, screenHeight * 0.65f),
                isCompactViewEnabled);
    }

    /** Draws the bandwidth graph in the given scale; a null scale keeps the current one. */
    void setAxisScaleForBandWidth(@Nullable final BandwidthScale scale) {
        if (scale != null) {
            mBandwidthPlotter.setAxisScale(scale);
        }
    }

    @Override
    public void diagnosticDataUpdated(@Nonnull final DiagnosticDataCollector dataCollector) {
        final SurfaceHolder holder = getHolder();
        // The surface is gone or not yet made while the view is hidden, so an update then draws
        // nothing.
        if (holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        final Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            // Clears the previous frame first; otherwise old lines would show through the new
            // ones.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mBandwidthPlotter.draw(canvas, dataCollector);
            mBufferPlotter.draw(canvas, dataCollector);
        } finally {
            // Always posts, even if a plotter throws, so the canvas is never left locked for the
            // next update.
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
