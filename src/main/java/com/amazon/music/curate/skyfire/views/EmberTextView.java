/*
 * Text view that restyles itself from a font size key. Each key picks a typeface through
 * FontFaceUtil, and three keys also set a fixed text size from dimension resources. Construction
 * does not change the font; callers opt in by calling applyFontChangesAsPerSizeKey, and the
 * no-argument form uses DEFAULT.
 */
package com.amazon.music.curate.skyfire.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.amazon.music.curate.R;
import com.amazon.music.curate.skyfire.FontFaceUtil;

public class EmberTextView extends AppCompatTextView {

    public EmberTextView(Context context) {
        super(context);
        applyCustomFont(context, null, 0);
    }

    public EmberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs, 0);
    }

    public EmberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs, defStyle);
    }

    private void applyCustomFont(Context context, AttributeSet attrs, int defStyle) {
    }

    public void applyFontChangesAsPerSizeKey() {
        applyFontChangesAsPerSizeKey(FontFaceUtil.FontSizeKey.DEFAULT);
    }

    /**
     * A null key throws NullPointerException at the switch, because switching on an enum
     * dereferences it.
     */
    public void applyFontChangesAsPerSizeKey(FontFaceUtil.FontSizeKey key) {

        switch (key) {
            case HEADLINE_1:
                // getDimension already returns pixels, so the size is passed with COMPLEX_UNIT_PX
                // to keep it from being scaled a second time.
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_38));
                this.setTypeface(FontFaceUtil.getTypefaceFromKey(key, getContext()));
                break;
            case HEADLINE_2:
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_32));
                this.setTypeface(FontFaceUtil.getTypefaceFromKey(key, getContext()));
                break;
            case INDEX:
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_12));
                this.setTypeface(FontFaceUtil.getTypefaceFromKey(key, getContext()));
                break;
            // Any other key, DEFAULT included, keeps the current text size and only swaps the
            // typeface.
            default:
                this.setTypeface(FontFaceUtil.getTypefaceFromKey(key, getContext()));
        }


    }
}
