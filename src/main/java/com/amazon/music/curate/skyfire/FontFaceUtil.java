/*
 * Returns a typeface for a text-size key, loading each font from assets on first use and caching
 * it in a static field for later calls. HEADLINE_1 and HEADLINE_2 share the bold grotesk font, and
 * INDEX uses the ember bold font. Every other key, including DEFAULT, gets the semi-bold grotesk
 * font. Each font's asset path comes from a string resource read through the given Context.
 */
package com.amazon.music.curate.skyfire;

import android.content.Context;
import android.graphics.Typeface;

import com.amazon.music.curate.R;

public class FontFaceUtil {
    private static Typeface groteskSemiBoldSR = null;
    private static Typeface groteskBoldSR = null;
    private static Typeface emberBoldSR = null;

    public enum FontSizeKey {
        DEFAULT,
        HEADLINE_1,
        HEADLINE_2,
        HEADLINE_3,
        HEADLINE_4,
        INDEX;
    }

    public static Typeface getTypefaceFromKey(final FontSizeKey key, final Context context) {
        // A null key throws NullPointerException at this switch, since switching on a null enum is
        // not allowed.
        switch (key) {
            case HEADLINE_1:
            case HEADLINE_2:
                // Once cached, the typeface is returned on later calls whatever context is passed
                // in.
                if(groteskBoldSR == null) {
                    groteskBoldSR = Typeface.createFromAsset(context.getResources().getAssets(),
                        context.getResources().getString(R.string.font_sharp_grotesk_bold));
                }
                return groteskBoldSR;
            case INDEX:
                if(emberBoldSR == null) {
                    emberBoldSR = Typeface.createFromAsset(context.getResources().getAssets(),
                        context.getResources().getString(R.string.font_amazon_ember_bold));
                }
                return emberBoldSR;
            case HEADLINE_3:
            case HEADLINE_4:
            case DEFAULT:
            default:
                if(groteskSemiBoldSR == null) {
                    groteskSemiBoldSR = Typeface.createFromAsset(context.getResources().getAssets(),
                        context.getResources().getString(R.string.font_sharp_grotesk_semi_bold));
                }
                return groteskSemiBoldSR;
        }
    }
}
