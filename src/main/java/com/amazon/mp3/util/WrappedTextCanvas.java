/*
 * Draws a string as a horizontally centred, wrapped text band on this canvas, shrinking the font
 * until the text fits a given box. drawWrappedText asks findTextSize for the largest fitting size,
 * lays the text out with StaticLayout, cuts it to the line cap set by setMaxLines, and renders an
 * optional black outline beneath the text into an offscreen bitmap. That bitmap is then padded
 * onto a second one with an optional dark background and drawn at the requested height.
 */
package com.amazon.mp3.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

public class WrappedTextCanvas extends Canvas {

    /**
     * Line cap used by drawWrappedText; Integer.MAX_VALUE means no cap until setMaxLines is
     * called.
     */
    private int mMaxLines = Integer.MAX_VALUE;
    private static final Canvas sTextResizeCanvas = new Canvas();

    public WrappedTextCanvas() {
        super();
    }

    public WrappedTextCanvas(Bitmap b) {
        super(b);
    }

    private float findTextSize(String text, float minTextSize, float maxTextSize, int maxHeight, int maxWidth, Paint paint) {
        float textSize = maxTextSize;
        TextPaint p = new TextPaint(paint);
        p.setARGB(255, 255, 255, 255);

        // Tries sizes from maxTextSize downward in steps of 2 and returns the first whose layout
        // fits maxHeight with no ellipsized line; with max 25 and min 20 it tries 25, 23 and 21,
        // and if none fit returns 20 without laying that size out.
        while(textSize >= minTextSize ) {
            p.setTextSize(textSize);
            StaticLayout measuredText = new StaticLayout(text, 0, text.length(), p, maxWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false, TextUtils.TruncateAt.END, maxWidth);
            measuredText.draw(sTextResizeCanvas);

            if (measuredText.getHeight() <= maxHeight) {
                boolean ellipsized = false;
                for (int s = 0; s < measuredText.getLineCount(); s++) {
                    ellipsized = ellipsized | (measuredText.getEllipsisCount(s) > 0);
                }

                if (!ellipsized) {
                    return textSize;
                }
            }
            textSize -= 2;
        }
        return minTextSize;
    }

    public float drawWrappedText(String text, int yPos, int maxHeight,
                               int maxWidth, float minTextSize, float maxTextSize, Paint paint, int outlineSize, int bgAlpha, int yTextPadding) {


        float optimumTextSize = findTextSize(text, minTextSize, maxTextSize, maxHeight, maxWidth, paint);

        TextPaint textPaint = new TextPaint(paint);

        textPaint.setTextSize(optimumTextSize);

        StaticLayout titleLayout = new StaticLayout(text, 0, text.length(), textPaint, maxWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false, TextUtils.TruncateAt.END, maxWidth);

        if (titleLayout.getLineCount() > mMaxLines) {
            // getLineStart(mMaxLines) is the offset of the first character past the allowed lines;
            // with a cap of 2 on a three-line layout, everything from the third line on is dropped
            // before the text is laid out again.
            int chars = titleLayout.getLineStart(mMaxLines);
            // Cut the text after the last allowed line and lay it out again.
            text = text.substring(0, chars);
            titleLayout = new StaticLayout(text, 0, text.length(), textPaint, maxWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false, TextUtils.TruncateAt.END, maxWidth);
        }

        int width = titleLayout.getWidth();
        int height = Math.min(maxHeight, titleLayout.getHeight());

        StaticLayout outlinedLayout = null;
        int outlinedWidth = width;
        int outlinedHeight = height;

        if (outlineSize > 0) {
            TextPaint outlinePaint = new TextPaint(textPaint);
            outlinePaint.setARGB(255, 0, 0, 0);
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setStrokeWidth(outlineSize);
            outlinedLayout = new StaticLayout(text, 0, text.length(), outlinePaint, maxWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false, TextUtils.TruncateAt.END, maxWidth);
            // The outline's measured size, rather than the fill's, sets the size of the text
            // bitmap.
            outlinedWidth = outlinedLayout.getWidth();
            outlinedHeight = outlinedLayout.getHeight();
        }

        Bitmap textBitmap = Bitmap.createBitmap(outlinedWidth, outlinedHeight, Bitmap.Config.ARGB_8888);
        Canvas textCanvas = new Canvas(textBitmap);
        if (outlinedLayout != null) {
            // The outline is drawn first so the fill layout paints over it, leaving a black stroke
            // around the glyphs.
            outlinedLayout.draw(textCanvas);
        }
        titleLayout.draw(textCanvas);

        float xSpace = getWidth() / 2.f;
        float ySpace = getHeight() / 2.f;
        // Padding is added on both sides in each direction; an outlined size of 300 by 40 with
        // padding 8 gives a 316 by 56 band, and that height is what the method returns.
        int bitmapWidth = outlinedWidth + 2 * yTextPadding;
        int bitmapHeight = outlinedHeight + 2 * yTextPadding;

        Bitmap componentBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas componentCanvas = new Canvas(componentBitmap);

        if (bgAlpha > 0) {
            // The band's background alpha is three times the whole-canvas tint drawn below.
            componentCanvas.drawARGB(bgAlpha * 3, 0, 0, 0);
        }

        // Offsets by the padding, so the text is centered in the band.
        componentCanvas.drawBitmap(textBitmap, yTextPadding, yTextPadding, null);

        if (bgAlpha > 0) {
            // This tint covers the entire canvas, not just the band, and is applied before the
            // band is drawn over it.
            drawARGB(bgAlpha, 0, 0, 0);
        }

        // -1 and -2 are sentinels for centred and bottom-aligned; any other value is the band's
        // top edge. The x offset always centres the band, e.g. on a 500-wide canvas a 316-wide
        // band starts at 250 - 158 = 92.
        if (yPos == -1) {
            // Center vertically on the canvas.
            drawBitmap(componentBitmap, xSpace - bitmapWidth / 2.f, ySpace - bitmapHeight / 2.f, null);
        } else if (yPos == -2) {
            // Align to the bottom of the canvas.
            drawBitmap(componentBitmap, xSpace - bitmapWidth / 2.f, getHeight() - bitmapHeight, null);
        } else {
            // Use the supplied y position.
            drawBitmap(componentBitmap, xSpace - bitmapWidth / 2.f, yPos, null);
        }
        return bitmapHeight;
    }

    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
    }
}
