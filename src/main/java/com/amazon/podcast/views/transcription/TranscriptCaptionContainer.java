package com.amazon.podcast.views.transcription;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Container that applies a mask opacity and a view opacity to its inner view.
 */
public class TranscriptCaptionContainer extends RelativeLayout {
    /**
     * Starts at 0, so the child stays invisible until setMaskAlpha is called with a nonzero value.
     */
    private Float maskAlpha = 0.0f;
    private Float viewAlpha = 1.0f;

    public TranscriptCaptionContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Update the alpha of the inner view.
     */
    private void updateAlpha() {
        // Assumes at least one child; with none, getChildAt returns null and this throws.
        View childView = getChildAt(0);
        // The final alpha is the product of both; for example, mask 0.5 and view 0.8 give 0.4.
        childView.setAlpha(viewAlpha * maskAlpha);
    }


    public void setMaskAlpha(Float maskAlpha) {

        // Values outside 0 to 1 are ignored silently, and a null value throws when it is unboxed.
        if (maskAlpha < 0 || maskAlpha > 1) {
            return;
        }


        this.maskAlpha = maskAlpha;

        updateAlpha();
    }


    public void setViewAlpha(Float viewAlpha) {

        if (viewAlpha < 0 || viewAlpha > 1) {
            return;
        }

        this.viewAlpha = viewAlpha;

        updateAlpha();
    }
}
