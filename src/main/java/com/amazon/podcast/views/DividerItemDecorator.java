/*
 * Draws a divider drawable over the RecyclerView, below each laid-out child except the last, inset
 * equally on both sides.
 */
package com.amazon.podcast.views;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.R;

public final class DividerItemDecorator extends RecyclerView.ItemDecoration {
  private final Drawable divider;

  public DividerItemDecorator(Drawable divider) {
    this.divider = divider;
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    // The inset is margin plus gutter on each side: in a 1080-pixel-wide list with an inset of 40,
    // the divider runs from 40 to 1040.
    int dividerLeft = parent.getResources().getDimensionPixelSize(R.dimen.margin) + parent.getResources().getDimensionPixelSize(R.dimen.gutter);
    int dividerRight = parent.getWidth() - dividerLeft;
    int count = parent.getChildCount();
    // Stops one short of the last child: with three children, dividers go under children 0 and 1;
    // with zero or one child nothing is drawn.
    for (int i = 0; i <= count - 2; i++) {
      View child = parent.getChildAt(i);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      int dividerTop = child.getBottom() + params.bottomMargin;
      int dividerBottom = dividerTop + divider.getIntrinsicHeight();
      divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
      divider.draw(c);
    }
  }
}
