/*
 * A text view that draws no fading edge on its left and sets its typeface from the fontPath XML
 * attribute through TypeFaceCache.
 */
package com.amazon.podcast.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.amazon.podcast.R;

public class FadingEdgeTextView extends AppCompatTextView {
  public FadingEdgeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyCustomFont(context, attrs, 0);
  }

  /**
   * Returning 0 removes the left fade while the other edges keep the default strength, so with
   * horizontal fading edges enabled, overflowing text fades only at the right.
   */
  @Override
  protected float getLeftFadingEdgeStrength() {
    return 0f;
  }

  private void applyCustomFont(Context context, AttributeSet attrs, int defStyleAttr) {
    if (context == null || attrs == null) return;
    TypedArray textViewStyle =
        context.obtainStyledAttributes(attrs, R.styleable.TextView, defStyleAttr, 0);
    try {
      String fontName = textViewStyle.getString(R.styleable.TextView_fontPath);
      Typeface customFont = TypeFaceCache.INSTANCE.getTypeFace(fontName, context);
      setTypeface(customFont);
    } finally {
      textViewStyle.recycle();
    }
  }
}
