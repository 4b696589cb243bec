/*
 * Supplies drawables for the images in Html-parsed text. Each image source is loaded with Picasso
 * into a placeholder drawable, and that placeholder is returned at once. The placeholder draws
 * nothing and has zero bounds until Picasso delivers the bitmap. onBitmapLoaded then wraps the
 * bitmap and sizes both the inner and outer drawables to its intrinsic size. Finally it sets the
 * text view's text again so the line is laid out with the real image size.
 */
package com.amazon.podcast.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import androidx.appcompat.widget.AppCompatTextView;

import com.amazon.podcast.Podcast;
import com.amazonaws.util.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PicassoImageGetter implements Html.ImageGetter {

  private static final Logger logger = LoggerFactory.getLogger("FeaturedSingleItemView");

  private final AppCompatTextView textView;

  public PicassoImageGetter(final AppCompatTextView textView) {
    this.textView = textView;
  }

  @Override
  public Drawable getDrawable(final String source) {
    // A new placeholder is made for each source, so several images in one text each fill in on
    // their own.
    final BitmapDrawablePlaceHolder bitmapDrawablePlaceHolder = new BitmapDrawablePlaceHolder();

    Picasso.get()
        .load(source)
        .placeholder(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
        .into(bitmapDrawablePlaceHolder);

    return bitmapDrawablePlaceHolder;
  }

  private final class BitmapDrawablePlaceHolder extends BitmapDrawable implements Target {

    protected Drawable drawable;

    @Override
    public final void draw(final Canvas canvas) {
      if (drawable != null) {
        drawable.draw(canvas);
      }
    }

    @Override
    public final void onBitmapFailed(final Exception ignored, final Drawable errorDrawable) {
      // We have no special handling of failure for now
    }

    @Override
    public final void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
      logger.debug("onBitmapLoaded");
      final BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
      setDrawable(drawable);
    }

    @Override
    public final void onPrepareLoad(final Drawable placeHolderDrawable) {
      // no special handling for onPrepareLoad
    }

    public void setDrawable(Drawable drawable) {
      this.drawable = drawable;

      final int width = drawable.getIntrinsicWidth();
      final int height = drawable.getIntrinsicHeight();

      drawable.setBounds(0, 0, width, height);
      // The outer bounds must match as well, because the text layout measures the returned
      // placeholder, not the inner drawable. For example, a 200x100 bitmap gives bounds
      // (0,0,200,100) on both.
      setBounds(0, 0, width, height);

      // Refresh the view so the Drawable can be rendered
      if (textView != null && !StringUtils.isBlank(textView.getText())) {
        // Setting the same text again makes the view measure and draw it anew, which picks up the
        // placeholder's new bounds; this is done only when the text is present and not blank.
        textView.setText(textView.getText());
      }
    }
  }
}
