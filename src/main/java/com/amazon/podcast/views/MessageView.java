/*
 * Shows a message built from an optional icon, primary and secondary text lines, and an optional
 * button, all looked up once from the inflated layout. Callers fill the parts with bind,
 * bindButton and bindIcon, and each of these also makes its part visible. hideButton and hideIcon
 * take those two parts out of the layout with GONE, so they free their space rather than leaving a
 * gap.
 */
package com.amazon.podcast.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amazon.podcast.R;

public class MessageView extends LinearLayout {
  private ImageView messageIcon;
  private EmberTextView primaryText;
  private EmberTextView secondaryText;
  private EmberTextView messageButtonText;

  public MessageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    inflate(getContext(), R.layout.podcast_message_view, this);
    messageIcon = (ImageView) findViewById(R.id.podcast_message_icon);
    primaryText = (EmberTextView) findViewById(R.id.podcast_message_view_primary_text);
    secondaryText = (EmberTextView) findViewById(R.id.podcast_message_view_secondary_text);
    messageButtonText = (EmberTextView) findViewById(R.id.podcast_message_view_button);
  }

  /**
   * Sets and shows both text lines together; no method here shows only one of them.
   */
  public void bind(String primary, String secondary) {
    primaryText.setText(primary);
    secondaryText.setText(secondary);
    primaryText.setVisibility(View.VISIBLE);
    secondaryText.setVisibility(View.VISIBLE);
  }

  public void bindButton(String text, View.OnClickListener listener) {
    messageButtonText.setText(text);
    messageButtonText.setOnClickListener(listener);
    messageButtonText.setVisibility(View.VISIBLE);
  }

  public void bindIcon(int icon) {
    // The resource is set as the background rather than the image source, so it is stretched to
    // fill the icon view's bounds.
    messageIcon.setBackgroundResource(icon);
    messageIcon.setVisibility(View.VISIBLE);
  }

  public void hideButton() {
    messageButtonText.setVisibility(View.GONE);
  }

  public void hideIcon() {
    messageIcon.setVisibility(View.GONE);
  }
}
