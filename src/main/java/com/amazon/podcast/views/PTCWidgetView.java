/*
 * Shows a prompt with headline-styled primary text and a button. Both bind overloads attach the
 * same click listener to the button. When isSheet is true, they also attach it to the inflated
 * root, which makes the whole widget clickable.
 */
package com.amazon.podcast.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;

public class PTCWidgetView extends LinearLayout {
  private EmberTextView button;
  private EmberTextView primaryText;
  private View view;

  public PTCWidgetView(Context context) {
    super(context);
    init();
  }

  public PTCWidgetView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    // With a non-null root, inflate returns that root, so view is this layout itself.
    view = inflate(getContext(), R.layout.ptc_widget, this);
    button = (EmberTextView) findViewById(R.id.podcast_ptc_button);
    primaryText = (EmberTextView) findViewById(R.id.podcast_ptc_primary_text);
    primaryText.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline4TypeFace());
  }

  public void bind(View.OnClickListener listener, boolean isSheet) {
    // When isSheet is false, any listener set on the root by an earlier bind is left in place.
    if (isSheet)
      view.setOnClickListener(listener);
    button.setOnClickListener(listener);
  }

  public void bind(String text, View.OnClickListener listener, boolean isSheet) {
    button.setText(text);
    bind(listener, isSheet);
  }
}
