/*
 * Fades an ImageView to the given alpha over 500 milliseconds through its ViewPropertyAnimator.
 */
package com.amazon.mp3.animation;

import android.widget.ImageView;

public final class ImageViewAnimations
{
    private ImageViewAnimations() {
        // Private constructor
    }

    public static void fade(ImageView iv, float alpha) {
        iv.animate().alpha(alpha).setDuration(500);
    }
}
