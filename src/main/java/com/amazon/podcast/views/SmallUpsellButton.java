package com.amazon.podcast.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.podcast.R;

/**
 * UI view for podcast small upsell button.
 *
 */

public final class SmallUpsellButton extends RelativeLayout {
    /**
     * Text view of the small upsell button *
     */
    private EmberTextView text;

    /**
     * Only the XML-inflation constructor exists, so this button is meant to be declared in a
     * layout.
     */
    public SmallUpsellButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * Inflates the small upsell button layout into this view *
     */
    private void init() {
        inflate(getContext(), R.layout.small_upsell_button, this);
        text = (EmberTextView) findViewById(R.id.small_upsell_button_text);
    }

    /**
     * Bind the small upsell button text. *
     */
    public void bindUpsellButtonText(final String buttonText) {
        text.setText(buttonText);
    }

    /**
     * Add click listener to the view. *
     */
    public void setUpsellButtonOnClickListener(final View.OnClickListener onClickListener) {
        // The listener goes on the text view, so only taps on the text trigger it, not taps on the
        // surrounding padding.
        text.setOnClickListener(onClickListener);
    }
}
