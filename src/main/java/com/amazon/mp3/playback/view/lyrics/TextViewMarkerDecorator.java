/*
 * Puts a badge at the right end of a TextView: a lyrics label, a prime check mark, both together,
 * or nothing. Callers set the two flags with the chained show methods, then call decorate, which
 * picks a drawable from the flags. The lyrics badges are drawn once into bitmaps and kept in
 * static fields shared by all instances. Those cached badges are cleared and redrawn when the
 * resources' locale changes, because their text is a localized string. The prime-only badge is
 * loaded from resources on every call.
 */
package com.amazon.mp3.playback.view.lyrics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.amazon.mp3.prime.Branding;
import com.amazon.mp4.R;

import java.util.Locale;

public class TextViewMarkerDecorator {
    /**
     * The locale the cached badges were drawn for. It stays null until the first decorate, so that
     * first call always clears the caches.
     */
    private static Locale sLocale;
    private static Drawable sLyricsCheckPDrawable;
    private static Drawable sLyricsDrawable;

    private boolean mHasLyrics;
    private boolean mIsPrime;
    private TextView mTextView;

    public TextViewMarkerDecorator(TextView textView) {
        mTextView = textView;
    }

    /**
     * Width is the label width plus padding on both sides. For example, a 40 px label with 4 px
     * padding gives 48. With a 2 px border, the rectangle ends at 44. With isPrime and a 20 px
     * check asset, 20 + 4 is added for a total of 72. The asset is then drawn flush right, at x =
     * 52.
     */
    private Drawable createMarkerDrawable(boolean hasLyrics, boolean isPrime) {
        final Resources res = getResources();
        int shapeBorderWidth = (int) res.getDimension(R.dimen.lyrics_badge_border_width);

        if (hasLyrics) {
            Bitmap nativeAsset = BitmapFactory.decodeResource(res, R.drawable.prime_badge_check_p);

            Paint text = new Paint();
            text.setStyle(Paint.Style.FILL);
            text.setTypeface(Typeface.DEFAULT);
            text.setAntiAlias(true);
            text.setTextSize(res.getDimension(R.dimen.lyrics_badge_text_size));
            text.setColor(res.getColor(R.color.lyrics_badge_text_color));
            text.setStrokeWidth(shapeBorderWidth);

            Paint shape = new Paint();
            shape.setStyle(Paint.Style.STROKE);
            shape.setAntiAlias(true);
            shape.setColor(res.getColor(R.color.lyrics_badge_border_color));
            shape.setStrokeWidth(shapeBorderWidth);

            int textPadding = (int) res.getDimension(R.dimen.tiny_padding);
            int textWidth = (int) text.measureText(res.getString(R.string.dmusic_lyrics_listview_badge)) + (textPadding * 2);
            int shapeWidth = textWidth - shapeBorderWidth * 2;
            int shapeHeight = nativeAsset.getHeight();

            int totalWidth = textWidth;
            // The extra 5 px leaves room for the rectangle and the check mark, which both start at
            // y = 4.
            int totalHeight = nativeAsset.getHeight() + 5;
            if (isPrime) {
                totalWidth += nativeAsset.getWidth() + (int) res.getDimension(R.dimen.tiny_padding);
            }
            Bitmap drawable = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(drawable);

            canvas.drawText(res.getString(R.string.dmusic_lyrics_listview_badge),
                    textPadding, drawable.getHeight() * 0.7f + 0.5f, text);
            canvas.drawRect(1f, 4f, shapeWidth, 4 + shapeHeight, shape);

            if (isPrime) {
                canvas.drawBitmap(nativeAsset, drawable.getWidth() - nativeAsset.getWidth(),
                        4f, null);
            }

            return new BitmapDrawable(res, drawable);
        } else if (isPrime) {
            return res.getDrawable(R.drawable.prime_badge_check_p);
        } else {
            return null;
        }
    }

    private Drawable getCheckPMarker() {
        Resources res = getResources();
        return res.getDrawable(R.drawable.prime_badge_check_p);
    }

    private Drawable getLyricsCheckPMarker() {
        // The prime branding setting is read only when this badge is first drawn. The cached badge
        // keeps that choice until a locale change clears it.
        if (sLyricsCheckPDrawable == null && mTextView != null) {
            sLyricsCheckPDrawable = createMarkerDrawable(true, Branding.shouldShowPrimeBranding());
        }

        return sLyricsCheckPDrawable;
    }

    private Drawable getLyricsMarker() {
        if (sLyricsDrawable == null) {
            sLyricsDrawable = createMarkerDrawable(true, false);
        }

        return sLyricsDrawable;
    }

    private Drawable getMarkerDrawable() {
        Locale newLocale = getResources().getConfiguration().locale;
        if (!newLocale.equals(sLocale)) {
            sLyricsCheckPDrawable = null;
            sLyricsDrawable = null;
            sLocale = newLocale;
        }

        if (mHasLyrics && mIsPrime) {
            return getLyricsCheckPMarker();
        } else if (mHasLyrics) {
            return getLyricsMarker();
        } else if (mIsPrime) {
            return getCheckPMarker();
        } else {
            return null;
        }
    }

    private Resources getResources() {
        return mTextView.getResources();
    }

    public void decorate() {
        // A null drawable, used when neither flag is set, removes any badge left on the view from
        // earlier.
        mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getMarkerDrawable(), null);
    }

    public TextViewMarkerDecorator showLyricsMarker(boolean hasLyrics) {
        mHasLyrics = hasLyrics;
        return this;
    }

    public TextViewMarkerDecorator showPrimeMarker(boolean isPrime) {
        mIsPrime = isPrime;
        return this;
    }
}
