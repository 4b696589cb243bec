/*
 * A clickable download button whose bind methods switch an icon, a progress ring and a loading
 * indicator to match a download state. bindDownloadRequested shows the loading indicator, and
 * bindDownloadRequestCompleted, bindInProgress, bindProgress and bindQueued hide it. The ring's
 * drawable is chosen by the runtime style sheet, and setButtonBackground swaps the background
 * behind all three.
 */
package com.amazon.podcast.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;

public final class DownloadButtonMedium extends RelativeLayout {
  private ImageView imageView;
  private ProgressBar progressBar;
  private ProgressBar loadingBar;
  private RelativeLayout buttonBackground;

  public DownloadButtonMedium(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    inflate(getContext(), R.layout.podcast_download_button_medium, this);
    setClickable(true);
    setFocusable(true);
    buttonBackground = findViewById(R.id.podcast_download_button_medium_background);
    imageView = findViewById(R.id.podcast_download_button_medium_image);
    progressBar = findViewById(R.id.podcast_download_button_medium_progress_bar);
    progressBar.setProgressDrawable(
        getResources()
            .getDrawable(
                Podcast.getRuntimeStyleSheet().getDownloadProgressBarMediumDrawableId()));
    loadingBar = findViewById(R.id.podcast_download_button_medium_loading_bar);
  }

  public void bindDownloadRequestCompleted() {
    loadingBar.setVisibility(View.INVISIBLE);
  }

  public void bindDownloadRequested() {
    loadingBar.setVisibility(View.VISIBLE);
  }

  /**
   * Tints the finished icon with the style sheet's accent color, where the not-downloaded and
   * queued states use the primary color resource.
   */
  public void bindDownloaded() {
    imageView.setImageResource(R.drawable.ic_download_complete_accent);
    imageView.setColorFilter(Podcast.getRuntimeStyleSheet().getAccentColor());
    progressBar.setVisibility(View.INVISIBLE);
  }

  public void bindInProgress(long progress, long max) {
    loadingBar.setVisibility(View.INVISIBLE);
    imageView.setImageResource(R.drawable.ic_action_cancel);
    progressBar.setVisibility(View.VISIBLE);
    bindProgress(progress, max);
  }

  public void bindNotDownloaded() {
    imageView.setImageResource(R.drawable.ic_download);
    imageView.setColorFilter(getResources().getColor(R.color.primary));
    progressBar.setVisibility(View.INVISIBLE);
  }

  /**
   * Both values are cast to int, so they must fit in int range. Visibility is not touched here, so
   * on its own this only refills the ring that bindInProgress made visible; on Android N and later
   * the change is animated.
   */
  public void bindProgress(long progress, long max) {
    loadingBar.setVisibility(View.INVISIBLE);
    progressBar.setMax((int) max);
    progressBar.setMax((int) max);
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      progressBar.setProgress((int) progress, true);
    } else {
      progressBar.setProgress((int) progress);
    }
  }

  /**
   * A queued download shows the cancel icon over an empty ring: max 100 with progress 0.
   */
  public void bindQueued() {
    loadingBar.setVisibility(View.INVISIBLE);
    imageView.setImageResource(R.drawable.ic_action_cancel);
    imageView.setColorFilter(getResources().getColor(R.color.primary));
    progressBar.setVisibility(View.VISIBLE);
    progressBar.setMax(100);
    progressBar.setProgress(0);
  }

  public void setButtonBackground(Drawable background) {
    buttonBackground.setBackground(background);
  }
}
