/*
 * Mix-in for views that report being seen: addOnViewedListener waits for the view's next draw pass
 * and then calls handleOnViewed once, if the view overlaps the screen.
 */
package com.amazon.podcast.views;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

public interface UiMetrics {
  static boolean isOnScreen(View view) {
    if (view == null) {
      return false;
    }

    final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    final Rect globalVisibleRect = new Rect();
    final Rect deviceScreenRect = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    view.getGlobalVisibleRect(globalVisibleRect);
    // intersect returns true only when the view's visible rectangle overlaps the full display
    // bounds.
    return globalVisibleRect.intersect(deviceScreenRect);
  }

  void handleOnViewed();

  default void addOnViewedListener(View view) {
    if (view == null) {
      return;
    }

    view.getViewTreeObserver().addOnPreDrawListener(
      new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          // The listener is removed first, so the check runs on the first pre-draw only, whether
          // or not the view is on screen. Returning true lets the draw proceed.
          view.getViewTreeObserver().removeOnPreDrawListener(this);

          if (isOnScreen(view)) {
            handleOnViewed();
          }

          return true;
        }
      });
  }
}
