package com.amazon.podcast.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public final class WrappedListView extends ListView {
  public WrappedListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Measure with a practically unbounded AT_MOST height so all items are laid out.
    int customSpecHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, customSpecHeight);
  }
}
