/*
 * Link span that keeps URLSpan's click behaviour but draws the link without an underline, in the
 * primary color.
 */
package com.amazon.podcast.views;

import android.content.res.Resources;
import android.text.TextPaint;
import android.text.style.URLSpan;

import com.amazon.podcast.R;

/**
 * URL span drawn without an underline, in the primary color.
 */
public final class URLSpanNoUnderline extends URLSpan {
    private final Resources resources;

    public URLSpanNoUnderline(String url, Resources resources) {
        super(url);
        this.resources = resources;
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // The super call runs first, so the settings made here override the defaults it applies.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
        textPaint.setColor(resources.getColor(R.color.primary));
    }
}
