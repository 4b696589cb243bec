/*
 * Shows a spinner image tinted with the runtime style sheet's accent color, animating it only
 * while the window is visible. Construction inflates the layout, applies the tint and starts the
 * animation. onWindowVisibilityChanged then restarts it when the window becomes VISIBLE and
 * cancels it for any other visibility.
 */
package com.amazon.podcast.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;

/**
 * Loading view showing a spinner tinted with the accent color.
 */
public final class LoadingView extends RelativeLayout {
  private ImageView spinner;

  public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);

    init();
  }

  private void init() {
    inflate(getContext(), R.layout.refinement_loading_view, this);

    spinner = (ImageView) findViewById(R.id.refinement_loading_view_spinner);
    spinner.setColorFilter(Podcast.getRuntimeStyleSheet().getAccentColor());
    startSpinnerAnimation();
  }


  private void startSpinnerAnimation() {
    // Loads a fresh Animation on every call, so showing the window again replaces the cancelled
    // animation rather than resuming it.
    spinner.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.podcast_loading_spinner));
  }

  private void stopSpinnerAnimation() {
    // A view that has never started an animation has none attached, so the null check lets this
    // run before any start.
    Animation animation = spinner.getAnimation();

    if (animation == null) {
      return; // nothing to do - no animation set
    }

    animation.cancel();
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    if (visibility == View.VISIBLE) {
      startSpinnerAnimation();
    } else {
      stopSpinnerAnimation();
    }

    super.onWindowVisibilityChanged(visibility);
  }
}
