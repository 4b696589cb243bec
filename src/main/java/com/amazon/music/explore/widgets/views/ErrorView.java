/*
 * Shows an error as primary text, secondary text and a text button, each hidden when given null or
 * empty text. All three constructors inflate the same layout and set one font from assets, so the
 * setters work right after any of them. Click handling is left to the caller through
 * setButtonClickListener.
 */
package com.amazon.music.explore.widgets.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.music.explore.R;

import org.apache.commons.lang3.StringUtils;

public class ErrorView extends RelativeLayout {
    private TextView primaryText;
    private TextView secondaryText;
    private TextView button;

    public ErrorView(final Context context) {
        super(context);
        init(context);
    }

    public ErrorView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ErrorView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * StringUtils.isNotEmpty is false for both null and "", so either one hides the view with GONE
     * and frees its space; the earlier text stays in the view but is not shown.
     */
    private void bindText(final TextView textView, final String text) {
        if (StringUtils.isNotEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(VISIBLE);

        } else {
            textView.setVisibility(GONE);
        }
    }

    private void init(final Context context) {
        inflate(context, R.layout.error_view, this);
        primaryText = findViewById(R.id.error_view_primary_text);
        secondaryText = findViewById(R.id.error_view_secondary_text);
        button = findViewById(R.id.error_view_button);

        // Called after the views are found, since it sets the typeface on all three of them.
        setFontFamily();
    }

    private void setFontFamily() {
        final Typeface font = Typeface.createFromAsset(getResources().getAssets(), getResources().getString(R.string.font_amazon_ember_regular));

        primaryText.setTypeface(font);
        secondaryText.setTypeface(font);
        button.setTypeface(font);
    }

    public void setButtonClickListener(final View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void setButtonText(final String buttonText) {
        bindText(button, buttonText);
    }

    public void setPrimaryText(final String text) {
        bindText(primaryText, text);
    }

    public void setSecondaryText(final String text) {
        bindText(secondaryText, text);
    }
}
