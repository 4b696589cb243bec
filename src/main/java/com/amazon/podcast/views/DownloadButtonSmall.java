/*
 * A compact clickable download button whose bind methods switch an icon, a progress ring and a
 * loading indicator to match a download state. The loading indicator appears through
 * bindDownloadRequested and is hidden by bindDownloadRequestCompleted, bindInProgress,
 * bindProgress and bindQueued. Every state that sets an icon tints it with the primary color
 * resource.
 */
package com.amazon.podcast.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;

public final class DownloadButtonSmall extends RelativeLayout {
  private ImageView imageView;
  private ProgressBar progressBar;
  private ProgressBar loadingBar;

  public DownloadButtonSmall(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    inflate(getContext(), R.layout.podcast_download_button_small, this);
    setClickable(true);
    setFocusable(true);
    imageView = findViewById(R.id.podcast_download_button_small_image);
    progressBar = findViewById(R.id.podcast_download_button_small_progress_bar);
    progressBar.setProgressDrawable(
        getResources()
            .getDrawable(Podcast.getRuntimeStyleSheet().getDownloadProgressBarSmallDrawableId()));
    loadingBar = findViewById(R.id.podcast_download_button_small_loading_bar);
  }

  public void bindDownloadRequestCompleted() {
    loadingBar.setVisibility(View.INVISIBLE);
  }

  public void bindDownloadRequested() {
    loadingBar.setVisibility(View.VISIBLE);
  }

  public void bindDownloaded() {
    imageView.setImageResource(R.drawable.ic_download_complete);
    imageView.setColorFilter(getResources().getColor(R.color.primary));
    progressBar.setVisibility(View.INVISIBLE);
  }

  /**
   * Sets the cancel icon and shows the ring, then hands the values to bindProgress, so later
   * progress ticks can call bindProgress alone.
   */
  public void bindInProgress(long progress, long max) {
    loadingBar.setVisibility(View.INVISIBLE);
    imageView.setImageResource(R.drawable.ic_action_cancel);
    imageView.setColorFilter(getResources().getColor(R.color.primary));
    progressBar.setVisibility(View.VISIBLE);
    bindProgress(progress, max);
  }

  public void bindNotDownloaded() {
    imageView.setImageResource(R.drawable.ic_download);
    imageView.setColorFilter(getResources().getColor(R.color.primary));
    progressBar.setVisibility(View.INVISIBLE);
  }

  /**
   * Both longs are cast to int, so they must fit in int range; on Android N and later the
   * setProgress overload animates the change.
   */
  public void bindProgress(long progress, long max) {
    loadingBar.setVisibility(View.INVISIBLE);
    progressBar.setMax((int) max);
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      progressBar.setProgress((int) progress, true);
    } else {
      progressBar.setProgress((int) progress);
    }
  }

  /**
   * Max 100 with progress 0 draws an empty ring behind the cancel icon.
   */
  public void bindQueued() {
    imageView.setImageResource(R.drawable.ic_action_cancel);
    imageView.setColorFilter(getResources().getColor(R.color.primary));
    loadingBar.setVisibility(View.INVISIBLE);
    progressBar.setVisibility(View.VISIBLE);
    progressBar.setMax(100);
    progressBar.setProgress(0);
  }
}
