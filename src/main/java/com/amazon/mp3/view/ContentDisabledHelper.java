/*
 * Dims a view to 30% opacity when disabled and restores full opacity when enabled.
 */
package com.amazon.mp3.view;

import android.view.View;

public class ContentDisabledHelper {
    
    public static void setContentEnabled(View v, boolean enabled) {
        if (enabled) {
            v.setLayerType(View.LAYER_TYPE_NONE, null);
            v.setAlpha(1.0f);
        } else {
            v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            v.setAlpha(0.3f);
        }
    }
}
