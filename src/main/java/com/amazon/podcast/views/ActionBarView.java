/*
 * Builds an action bar from an inflated layout holding a back button, a filter button, a text
 * title and a small artwork image, and lets callers wire clicks and toggle each part. init must
 * run before any bind or show call, since each of them goes through the child references it looks
 * up.
 */
package com.amazon.podcast.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.squareup.picasso.Picasso;

public final class ActionBarView extends RelativeLayout {
  private ImageButton button;
  private EmberTextView header;
  private ImageView miniHeader;
  private LinearLayout filterButton;

  public ActionBarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  /**
   * Inflates the layout with this view as parent, so the children found next live inside it; the
   * title typeface comes from the runtime style sheet rather than from XML.
   */
  private void init() {
    inflate(getContext(), R.layout.podcast_action_bar, this);
    button = findViewById(R.id.podcast_action_bar_back);
    filterButton = findViewById(R.id.filter_button);
    header = findViewById(R.id.podcast_action_bar_header);
    header.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline4TypeFace());
    miniHeader = findViewById(R.id.podcast_action_bar_mini_header);
  }

  public void bindBackButton(View.OnClickListener onClickListener) {
    button.setOnClickListener(onClickListener);
  }

  public void bindFilterButton(View.OnClickListener onClickListener) {
    filterButton.setOnClickListener(onClickListener);
  }

  /**
   * A null URL leaves the current image untouched. Otherwise Picasso shows the placeholder while
   * loading, then scales the image to a square of the medium icon button size and crops its
   * center.
   */
  public void bindMiniHeader(String url) {
    if (url == null) {
      return;
    }
    int size = getResources().getDimensionPixelSize(R.dimen.podcast_medium_icon_button);
    Picasso.get()
        .load(url)
        .placeholder(R.drawable.artwork_placeholder)
        .resize(size, size)
        .centerCrop()
        .into(miniHeader);
  }

  /**
   * A null title is ignored, so the previous text and visibility stay; a non-null title also makes
   * the header visible.
   */
  public void bindTitle(String title) {
    if (title == null) {
      return;
    }
    header.setText(title);
    header.setVisibility(View.VISIBLE);
  }

  public ImageButton getBackButton() {
    return button;
  }

  public void hideFilterButton() {
    if (filterButton.getVisibility() == View.GONE) {
      return;
    }
    filterButton.setVisibility(View.GONE);
  }

  public void showFilterButton() {
    if (filterButton.getVisibility() == View.VISIBLE) {
      return;
    }
    filterButton.setVisibility(View.VISIBLE);
  }

  public void showMiniHeader(boolean element) {
    if (element) {
      miniHeader.setVisibility(View.VISIBLE);
    } else {
      miniHeader.setVisibility(View.GONE);
    }
  }

  public void showTitle(boolean element) {
    if (element) {
      header.setVisibility(View.VISIBLE);
    } else {
      header.setVisibility(View.GONE);
    }
  }
}
