package com.amazon.video.sdk.avod.playbackclient.subtitle;

import android.graphics.Color;

import com.google.common.base.Preconditions;

/**
 * Default subtitle colors for use in the subtitle view
 */
public class SubtitleDefaults {
    private SubtitleDefaults() {}

    /**
     * Text color: Opaque White FFFFFFFF
     */
    public static final int TEXT_ARGB_COLOR = toArgbColor(Color.WHITE, 1.0f);

    /**
     * Background color: gray at 50% opacity
     */
    public static final int BACKGROUND_ARGB_COLOR = toArgbColor(Color.GRAY, 0.5f);

    /**
     * Outermost color: fully transparent gray
     */
    public static final int WINDOW_ARGB_COLOR = toArgbColor(Color.GRAY, 0.0f);

    /**
     * Convert a color and an opacity into a color integer value
     * @param color to convert to an int value
     * @param opacity from 0 to 1
     * @return resulting int color value
     */
    public static int toArgbColor(final int color, final float opacity) {
        // Opacity outside [0, 1] throws IllegalArgumentException rather than being clamped; NaN
        // also fails this check.
        Preconditions.checkArgument(0 <= opacity && opacity <= 1, "Opacity must be in the [0, 1] range. Was [%s].", opacity);

        // The cast truncates, so 0.5 gives 127 (0x7F), not 128; 1.0 gives 255 and 0.0 gives 0.
        final int opacityConversion = (int) (255 * opacity);
        // The source alpha byte is masked off and replaced, so only the RGB of the color survives;
        // for example Color.GRAY at 0.5 gives 0x7F888888.
        return opacityConversion << 24 | color & 0x00FFFFFF;
    }
}
