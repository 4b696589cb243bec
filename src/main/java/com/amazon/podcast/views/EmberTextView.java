/*
 * A text view that reads the fontPath XML attribute when constructed and sets the typeface
 * TypeFaceCache returns for that name.
 */
package com.amazon.podcast.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.amazon.podcast.R;

public class EmberTextView extends AppCompatTextView {
  public EmberTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyCustomFont(context, attrs, 0);
  }

  private void applyCustomFont(Context context, AttributeSet attrs, int defStyleAttr) {
    if (context == null || attrs == null) return;
    TypedArray textViewStyle =
        context.obtainStyledAttributes(attrs, R.styleable.TextView, defStyleAttr, 0);
    // The finally block recycles the styled attributes even if the font lookup throws.
    try {
      String fontName = textViewStyle.getString(R.styleable.TextView_fontPath);
      // A text view given no font path keeps the default typeface, as one given no attributes does.
      if (fontName != null) {
        Typeface customFont = TypeFaceCache.INSTANCE.getTypeFace(fontName, context);
        setTypeface(customFont);
      }
    } finally {
      textViewStyle.recycle();
    }
  }
}
