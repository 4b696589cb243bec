package com.amazon.avod.playback.smoothstream.diagnostics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Displays the CDN pane: bandwidth, latency or QoE of the CDNs over time, drawn by a {@link CdnGraphPlotter} into a
 * bitmap shown as the view's background.
 */
class CdnGraphView extends ImageView implements DiagnosticUpdateListener {
    private final CdnGraphPlotter mCdnGraphPlotter;
    private Canvas mCanvas;

    CdnGraphView(@Nonnull final Context context) {
        this(context, new CdnGraphPlotter());
    }

    CdnGraphView(@Nonnull final Context context, @Nonnull final CdnGraphPlotter cdnGraphPlotter) {
        super(Preconditions.checkNotNull(context, "context"));
        mCdnGraphPlotter = Preconditions.checkNotNull(cdnGraphPlotter, "cdnGraphPlotter");
    }

    /** Places the graph over 35% of the screen in each direction, near the lower left corner. */
    void init(final int screenWidth, final int screenHeight) {
        // Hides the image layer; the graph shows through the background drawable instead.
        setImageAlpha(0);
        final float lowerY = screenHeight * 0.99f;
        final float leftX = 50.0f;
        // On a 1920x1080 screen the box runs from (50, 1069.2) to (722, 691.2).
        mCdnGraphPlotter.init(new PointF(leftX, lowerY),
                new PointF(leftX + 0.35f * screenWidth, lowerY - 0.35f * screenHeight), false);

        final Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        // With no density the bitmap is drawn unscaled, so plot pixels match screen pixels.
        bitmap.setDensity(Bitmap.DENSITY_NONE);
        mCanvas = new Canvas(bitmap);
        setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    @Override
    public void diagnosticDataUpdated(@Nonnull final DiagnosticDataCollector dataCollector) {
        // init must run first, because mCanvas is null until then.
        synchronized (mCanvas) {
            // Clears the last frame; without this, old lines would pile up.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mCdnGraphPlotter.draw(mCanvas, dataCollector);
            invalidate();
        }
    }
}
