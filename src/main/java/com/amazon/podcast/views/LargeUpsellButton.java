/*
 * A button-like layout whose label and click listener are both set on its inner text view.
 */
package com.amazon.podcast.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.podcast.R;

public final class LargeUpsellButton extends RelativeLayout {
  private EmberTextView text;

  public LargeUpsellButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    inflate(getContext(), R.layout.large_upsell_button, this);

    text = findViewById(R.id.large_upsell_button_text);
  }

  public void bindUpsellButtonText(String label) {
    text.setText(label);
  }

  /**
   * The listener goes on the inner text view rather than on this layout, so only taps that reach
   * the text view trigger it.
   */
  public void setUpsellButtonOnClickListener(View.OnClickListener onClickListener) {
    text.setOnClickListener(onClickListener);
  }

}
