/*
 * Plays a queue of videos as swipeable pages from a VideoQueueTemplate, with one progress bar per
 * video along the top. Binding hands the same queue element to the VideoQueuePlayback and to the
 * page adapter, and rebuilds the bars. Selecting a page tells playback which queue position to
 * play. Playback reports back through the callbacks: loading and ready fade the spinner and size
 * the current bar, position updates fill that bar, and finishing moves to the next page or closes
 * at the end. The callbacks are registered in onResume and removed in onPause, and the back key,
 * the close button, playback triggers and several navigation actions all finish the activity.
 */
package com.amazon.music.explore.activity;

import DrateNo.v1_0.TriggerExternalActionMethod;
import DrateNo.v1_0.TriggerExternalGenericPlaybackMethod;
import DrateNo.v1_0.TriggerExternalPlaybackMethod;

import Touch.VideoQueueTemplateInterface.v1_0.VideoQueueElement;
import Touch.VideoQueueTemplateInterface.v1_0.VideoQueueTemplate;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.amazon.music.explore.R;
import com.amazon.music.explore.videoqueueplayback.VideoQueuePlayback;
import com.amazon.music.explore.views.videoqueue.StackingPageTransformer;
import com.amazon.music.explore.views.videoqueue.VideoQueueItemAdapter;
import com.amazon.music.explore.views.videoqueue.VideoQueueItemFragment;
import com.amazon.music.skyfire.ui.widgets.views.IconButtonView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VideoQueueActivity
        extends BaseExploreActivity<VideoQueueTemplate>
        implements VideoQueuePlayback.ContentStateCallback, VideoQueuePlayback.PositionCallback,
        VideoQueuePlayback.VideoScreenCallback, VideoQueueItemFragment.CloseCallback {

  private static final Logger logger = LoggerFactory.getLogger(VideoQueueActivity.class.getSimpleName());
  /**
   * The spinner fades in over 100 ms at once, but fades out only after a 130 ms delay.
   */
  private static final int SPINNER_ANIM_DURATION_MILLIS = 100;
  private static final int SPINNER_ANIM_DELAY_MILLIS = 130;
  public VideoQueuePlayback videoQueuePlayback;
  private VideoQueueItemAdapter videoQueueItemAdapter;
  /**
   * Kept for the page count checks in onPageSelected and onPlaybackFinished.
   */
  private VideoQueueElement videoQueue;
  private ProgressBar spinner;
  private ViewPager videoPager;
  private IconButtonView closeButton;
  private ProgressBar[] progressBarList;
  private LinearLayout progressBarContainer;

  /**
   * The close button finishes the activity, and its icon is loaded from a fixed remote image
   * address.
   */
  private void bindCloseButton() {
    closeButton.setOnClickListener(v -> close());

    final String closeIconSource = "https://m.media-amazon.com/images/G/01/music-explore/ic_action_cancel.png";
    closeButton.setImage(closeIconSource);
  }

  /**
   * The pager's current index is used as the child index, which relies on one bar per page in page
   * order. The bar is reset to zero with the new duration as its maximum.
   */
  private void bindProgressBar(final int duration) {
    final int currentPage = videoPager.getCurrentItem();
    final ProgressBar progressBar = (ProgressBar) progressBarContainer.getChildAt(currentPage);
    progressBar.setMax(duration);
    progressBar.setProgress(0);
  }

  private void handleNotch() {
    int currentAPIVersion = Build.VERSION.SDK_INT;
    // On API 28 and up, content may extend into the display cutout along the short edges; older
    // versions are left unchanged.
    if (currentAPIVersion >= Build.VERSION_CODES.P) {
      WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
      layoutParams.layoutInDisplayCutoutMode =
          WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
  }

  private void hideSpinner() {
    spinner.animate()
        .alpha(0)
        .setStartDelay(SPINNER_ANIM_DELAY_MILLIS)
        .setDuration(SPINNER_ANIM_DURATION_MILLIS)
        .start();
  }

  /**
   * With zero videos the loop never runs, so the division by the page count is never reached.
   */
  private void initProgressBar(final int totalPageCount) {
    progressBarList = new ProgressBar[totalPageCount];
    for (int i = 0; i < totalPageCount; i++) {
      progressBarList[i] = new ProgressBar(this, null, 0, R.style.VideoQueueProgressBar);
      final int progressBarMargin =
              getResources().getDimensionPixelSize(R.dimen.video_queue_progress_bar_margin_in_between);
      // n bars share the width minus n-1 gaps; for example, width 1000, 3 pages and a 10 px margin
      // give (1000 - 20) / 3 = 326 px each, using integer division.
      final int progressBarWidth =
              (progressBarContainer.getWidth() - (totalPageCount - 1) * progressBarMargin) / totalPageCount;

      LinearLayout.LayoutParams layoutParams =
              new LinearLayout.LayoutParams(progressBarWidth, LinearLayout.LayoutParams.MATCH_PARENT);
      // The first bar has no left margin, which keeps exactly n-1 gaps to match the width formula.
      if (i != 0) {
        layoutParams.leftMargin = progressBarMargin;
      }
      progressBarContainer.addView(progressBarList[i], layoutParams);
    }
  }

  private void scheduleShowSpinner() {
    spinner.animate()
        .alpha(1)
        .setDuration(SPINNER_ANIM_DURATION_MILLIS)
        .start();
  }

  @Override
  public void bindTemplate(final String methodId, final VideoQueueTemplate template) {
    super.bindTemplate(methodId, template);
    videoQueue = template.videoQueue();
    // The playback and the adapter share the same queue element, so page indices and queue
    // positions line up.
    videoQueuePlayback.setVideoQueue(videoQueue);
    videoQueueItemAdapter.setVideoQueue(videoQueue);
    // Called again on each rebind, so the bars of the previous binding are removed first.
    progressBarContainer.removeAllViews();
    initProgressBar(videoQueue.videoItems().size());
  }

  @Override
  public void close() {
    finish();
  }

  @Override
  public void createAndBindTemplate(final String methodId, final VideoQueueTemplate template) {
    // Skips the base createAndBindTemplate: onCreated is dispatched through createTemplate, then
    // this class's bindTemplate runs.
    createTemplate(methodId, template);
    bindTemplate(methodId, template);
  }

  @Override
  public TextureView getTextureView(final int index) {
    // Gives playback the texture of the page fragment at a queue index, so it can render onto that
    // page.
    return videoQueueItemAdapter.getTextureView(index);
  }

  @Override
  protected void handleExternalAction(final TriggerExternalActionMethod method) {
    final String actionName = method.name();

    // These actions open another page, so the queue closes first; every action, including any
    // other name, still reaches super.
    switch (actionName) {
      case "OPEN_PLAYLIST_DETAIL":
      case "OPEN_ALBUM_DETAIL":
      case "OPEN_ARTIST_DETAIL":
      case "OPEN_PODCAST_LINK":
        close();
        break;
      default:
        break;
    }

    super.handleExternalAction(method);
  }

  @Override
  protected void handleExternalPlayback(final TriggerExternalPlaybackMethod method) {
    // Super starts the playback before the queue closes.
    super.handleExternalPlayback(method);

    // Close when playback is triggered for a video queue.
    close();
  }

  @Override
  protected void handleGenericPlaybackMethod(final TriggerExternalGenericPlaybackMethod method) {
    super.handleGenericPlaybackMethod(method);

    // Close when generic playback is triggered for a video queue.
    close();
  }

  @Override
  public void onBackPressed() {
    close();
  }

  @Override
  public void onContentLoading() {
    scheduleShowSpinner();
  }

  @Override
  public void onContentReady() {
    hideSpinner();
    // Bar progress is later set from millisecond positions, so the bar's maximum is the playback's
    // reported duration.
    bindProgressBar(videoQueuePlayback.getDuration());
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy.
    skyFireApplication.registerOwner(ownerId);
    setContentView(R.layout.video_queue_template_view);

    // Pauses other playback before any video in the queue starts.
    playbackProvider.pause();

    spinner = findViewById(R.id.video_playback_loading_spinner);
    // Created before the adapter, which receives it two steps later.
    videoQueuePlayback = new VideoQueuePlayback(this);

    videoPager = findViewById(R.id.video_queue_pager);
    videoPager.setPageTransformer(false, new StackingPageTransformer());
    videoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
        // Empty body.
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Empty body.
      }

      @Override
      public void onPageSelected(int position) {
        logger.info("onPageSelected {}", position);
        // Swiping or arrowScroll both land here and start the video at that queue position.
        videoQueuePlayback.playQueuePosition(position);
        // Moving to page 2 of 4 fills bar 1 and zeroes bar 3, so earlier videos show as done and
        // later ones as unwatched; bars further away are not touched.
        if (position > 0) {
          final int prevVideoItemDuration = ((ProgressBar) progressBarContainer.getChildAt(position - 1)).getMax();
          ((ProgressBar) progressBarContainer.getChildAt(position -1 )).setProgress(prevVideoItemDuration);
        }
        if (position < videoQueue.videoItems().size() - 1) {
          ((ProgressBar) progressBarContainer.getChildAt(position + 1)).setProgress(0);
        }
      }
    });

    videoQueueItemAdapter = new VideoQueueItemAdapter(getSupportFragmentManager());
    videoQueueItemAdapter.setVideoQueuePlayback(videoQueuePlayback);
    // The insets are passed to the adapter for its pages and then consumed, so the pager's
    // children do not apply them again.
    ViewCompat.setOnApplyWindowInsetsListener(videoPager, (v, windowInsets) -> {
      ((VideoQueueItemAdapter)((ViewPager)v).getAdapter()).setWindowInsets(windowInsets);
      return windowInsets.consumeSystemWindowInsets();
    });
    videoPager.setAdapter(videoQueueItemAdapter);

    closeButton = findViewById(R.id.video_queue_close_button);
    progressBarContainer = findViewById(R.id.video_queue_progress_bar_container);

    bindCloseButton();
    handleNotch();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    skyFireApplication.unregisterOwner(ownerId);

    // Playback shuts down last, after the owner is unregistered.
    videoQueuePlayback.shutdown();
  }

  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    // Super is not called: back closes the activity and all other keys are ignored.
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        // Back is handled here and also in onBackPressed, and both paths only close.
        close();
        return false;
    }

    return false;
  }


  @Override
  protected void onPause() {
    super.onPause();
    // No callbacks arrive while paused; onResume adds them back before playing again.
    videoQueuePlayback.removePositionCallback(this);
    videoQueuePlayback.removeContentStateCallback(this);
    videoQueuePlayback.removeVideoScreenCallback();
    videoQueuePlayback.pause();
  }

  @Override
  public void onPlaybackFinished() {
    // With 3 videos, items 0 and 1 advance, and item 2 closes. arrowScroll triggers
    // onPageSelected, which plays the next video.
    if (videoPager.getCurrentItem() < videoQueue.videoItems().size() - 1) {
      videoPager.arrowScroll(View.FOCUS_RIGHT);
    } else {
      close();
    }
  }

  @Override
  public void onPlaybackPositionChanged(final int queuePosition, final long playbackPositionMillis) {
    // Updates for any position other than the visible page are ignored, for example ones still
    // arriving just after a swipe.
    if (videoPager.getCurrentItem() == queuePosition) {
      final ProgressBar bar = (ProgressBar) progressBarContainer.getChildAt(queuePosition);
      bar.setProgress((int)playbackPositionMillis);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Callbacks are registered before play so that its first loading and position events reach
    // this activity.
    videoQueuePlayback.addPositionCallback(this);
    videoQueuePlayback.addContentStateCallback(this);
    videoQueuePlayback.setVideoScreenCallback(this);
    videoQueuePlayback.play();
  }
}
