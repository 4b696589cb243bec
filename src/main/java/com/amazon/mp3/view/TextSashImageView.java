/*
 * Draws a short text centred over whatever image the superclass draws. The constructor sets up one
 * white, centre-aligned, anti-aliased paint. setText stores the text and reuses it as the content
 * description. onDraw measures the text and writes it after the image on every draw.
 */
package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image of a sash (a small badge such as "NEW") with a short text written across its middle.
 */
public class TextSashImageView extends AppCompatImageView {
    private static final float DEFAULT_TEXT_SIZE_SP = 10f;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    private String mText;

    public TextSashImageView(Context context) {
        this(context, null);
    }

    public TextSashImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSashImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // The 10 sp size is turned into pixels once, at construction, using the display metrics of
        // that moment.
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                DEFAULT_TEXT_SIZE_SP, context.getResources().getDisplayMetrics()));
    }

    /** Sets the text written on the sash; null or empty leaves the bare image. */
    public void setText(String text) {
        // TextUtils.equals counts two nulls as equal, so setting the same text again, null
        // included, causes no redraw.
        if (TextUtils.equals(mText, text)) {
            return;
        }
        mText = text;
        setContentDescription(text);
        invalidate();
    }

    public String getText() {
        return mText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBounds);
        float x = getWidth() / 2f;
        // drawText's y is the baseline, so half the measured text height is added to the vertical
        // centre to put the glyphs roughly mid-height; e.g. a 100 px tall view with 12 px tall
        // bounds draws at baseline 56.
        float y = getHeight() / 2f + mTextBounds.height() / 2f;
        canvas.drawText(mText, x, y, mTextPaint);
    }
}
