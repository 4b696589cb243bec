/*
 * Shrinks a loaded bitmap toward a target size while keeping its aspect ratio, acting as the
 * converter of a converting item loader; fastConvert never scales and returns null where a full
 * convert would have scaled.
 */
package com.amazon.music.media.playback.config;

import android.graphics.Bitmap;

import java.io.IOException;

public class BitmapScalingConverter implements ConvertingItemLoader.Converter<Bitmap, Bitmap> {

    private int height;
    private int width;

    public BitmapScalingConverter(int targetWidth, int targetHeight) {
        this.width = targetWidth;
        this.height = targetHeight;
    }

    // Scales down only when the bitmap is more than twice the target in both dimensions;
    // in fast mode such a bitmap yields null instead of being scaled.
    private Bitmap convert(Bitmap orig, boolean fast) {
        // A target of zero or less on both axes disables scaling; a non-positive axis gets factor
        // Float.MAX_VALUE so it never limits the result.
        if (this.width > 0 || this.height > 0) {
            int newWidth;
            int newHeight;
            float widthFactor = this.width > 0 ? ((float) orig.getWidth()) / ((float) this.width) : Float.MAX_VALUE;
            float heightFactor = this.height > 0 ? ((float) orig.getHeight()) / ((float) this.height) : Float.MAX_VALUE;
            if (widthFactor <= 2.0f || heightFactor <= 2.0f) {
                return orig;
            }
            if (fast) {
                return null;
            }
            // Scales by the smaller factor so both sides stay at about the target or above; e.g.
            // 500x300 toward 100x100 gives factors 5 and 3, so height 100 and width round(500/3) =
            // 167.
            if (widthFactor < heightFactor) {
                newWidth = this.width;
                newHeight = Math.round(((float) orig.getHeight()) / widthFactor);
            } else {
                newHeight = this.height;
                newWidth = Math.round(((float) orig.getWidth()) / heightFactor);
            }
            return Bitmap.createScaledBitmap(orig, newWidth, newHeight, true);
        }
        return orig;
    }

    @Override
    public Bitmap convert(Bitmap from) throws IOException {
        return convert(from, false);
    }

    @Override
    public Bitmap fastConvert(Bitmap from) {
        return convert(from, true);
    }

    public int getTargetHeight() {
        return this.height;
    }

    public int getTargetWidth() {
        return this.width;
    }
}
