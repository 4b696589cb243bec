/*
 * Shows one episode row and keeps it current: title lines, artwork, a progress or equalizer
 * overlay driven by the bookmark and playback state, a download button, and an overflow menu. bind
 * fills the static text and artwork, then hands the bookmark, menu, equalizer and download parts
 * to helpers that observe live bookmark and download records through the lifecycle owner. Playback
 * changes arrive through onPlaybackStateChange, and download progress arrives through the
 * Downloads event callbacks; each redraws only its own part of the row. bindBookmark stores the
 * bookmark field that the equalizer helpers read, so it must run before bindEqualizer.
 */
package com.amazon.podcast.views.visualRowTemplate;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.Touch.VisualRowTemplateInterface.v1_0.BookmarkElement;
import Podcast.Touch.VisualRowTemplateInterface.v1_0.DownloadElement;
import Podcast.Touch.VisualRowTemplateInterface.v1_0.VisualRowItemElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.session.PlaybackState;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.bookmark.Bookmark;
import com.amazon.podcast.completed.Completed;
import com.amazon.podcast.downloads.Download;
import com.amazon.podcast.downloads.DownloadProgress;
import com.amazon.podcast.downloads.DownloadState;
import com.amazon.podcast.downloads.Downloads;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.media.playback.PlaybackCache;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.redhoodPlus.MetricsEntityIds;
import com.amazon.podcast.transformations.RoundedCornersTransformation;
import com.amazon.podcast.views.DownloadButtonSmall;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.Strings;
import com.amazon.podcast.views.TemplateContext;
import com.amazon.podcast.views.ToastView;
import com.amazon.podcast.views.contextMenu.ContextMenus;
import com.amazon.podcast.views.downloadsTemplate.DownloadsMethods;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The adapter reuses one holder for many items, so rebinding drops the previous item's bookmark
 * and download observers and download event listener before subscribing for the new item.
 */
public final class VisualRowItemViewHolder extends RecyclerView.ViewHolder implements Downloads.EventsListener,
    Playback.StateCallback {

  private static final Logger logger = LoggerFactory.getLogger("VisualRowItemViewHolder");

  private final EmberTextView primaryText;
  private final EmberTextView secondaryText;
  private final EmberTextView tertiaryText;
  private final EmberTextView tertiaryFollowingText;
  private final EmberTextView description;
  private final ImageView image;
  private final ImageView smallIcon;
  private final ImageView imageOverlay;
  private final ImageView centerLargeIcon;
  private ProgressBar progressBar;
  private final ImageView equalizer;
  /**
   * Animated bars shown over the artwork while this row's episode plays, taken from the equalizer
   * ImageView's drawable.
   */
  private final AnimationDrawable equalizerDrawable;
  private DownloadButtonSmall downloadButton;
  private final ImageView overflowButton;
  private ImageView downloadIcon;
  private final int imageDimension;
  private final RoundedCornersTransformation transformation;
  private final String ownerId;
  private final MethodsDispatcher methodsDispatcher;
  private final Downloads downloads;
  private LifecycleOwner lifecycleOwner;
  private final TemplateContext templateContext;
  private Context context;
  private final Resources resources;
  /**
   * Latest record from the download observer; null means no download exists yet, and downloadClick
   * then treats a tap as a request to start one.
   */
  private Download download;
  /**
   * Set from the page type in bind and used only by the remove-download metric.
   */
  private UiMetricAttributes.ContentName contentName;
  private UiMetricAttributes.PageType pageType;
  private LiveData<Download> downloadLiveData;
  /**
   * Download part of the bound item; its id keys both the live download observer and the Downloads
   * event listener.
   */
  private DownloadElement downloadElement;
  /**
   * Bookmark of the bound item, or null; hideEqualizer and startEqualizer read this field rather
   * than a parameter to decide which overlay views to change.
   */
  private BookmarkElement bookmarkElement;
  private LiveData<Bookmark> bookmarkLiveData;
  private ToastView downloadToastView;

  public VisualRowItemViewHolder(View itemView, int imageDimension,
      RoundedCornersTransformation transformation, String ownerId, MethodsDispatcher methodsDispatcher,
      LifecycleOwner lifecycleOwner, Context context, Resources resources,
      TemplateContext templateContext) {
    super(itemView);
    this.templateContext = templateContext;
    primaryText = itemView.findViewById(R.id.podcast_visual_row_item_primary_text);
    secondaryText = itemView.findViewById(R.id.podcast_visual_row_item_secondary_text);
    tertiaryText = itemView.findViewById(R.id.podcast_visual_row_item_tertiary_text);
    tertiaryFollowingText = itemView.findViewById(R.id.podcast_visual_row_item_tertiary_following_text);
    description = itemView.findViewById(R.id.podcast_visual_row_item_description);
    image = itemView.findViewById(R.id.podcast_visual_row_item_image);
    smallIcon = itemView.findViewById(R.id.podcast_visual_row_item_small_icon);
    imageOverlay = itemView.findViewById(R.id.podcast_visual_row_item_image_overlay);
    centerLargeIcon = itemView.findViewById(R.id.podcast_visual_row_item_center_large_icon);
    progressBar = itemView.findViewById(R.id.podcast_visual_row_item_horizontal_progress_bar);
    equalizer = itemView.findViewById(R.id.podcast_visual_row_item_image_equalizer);
    equalizerDrawable = (AnimationDrawable) equalizer.getDrawable();
    downloadButton = itemView.findViewById(R.id.podcast_visual_row_item_download);
    overflowButton = itemView.findViewById(R.id.podcast_visual_row_item_overflow_button);
    downloadIcon = itemView.findViewById(R.id.podcast_download_icon);

    this.imageDimension = imageDimension;
    this.transformation = transformation;
    this.ownerId = ownerId;
    this.methodsDispatcher = methodsDispatcher;
    this.lifecycleOwner = lifecycleOwner;
    this.context = context;
    this.resources = resources;
    downloads = Podcast.getDownloads();
    // Registers this holder for playback state changes, which are delivered to
    // onPlaybackStateChange.
    Podcast.getPlayback().addStateCallback(this);

    // Built once per holder and reused on every tap that starts a download.
    downloadToastView = new ToastView(context, ToastView.ToastViewType.DOWNLOAD,
        "DOWNLOAD_PODCAST_NAVIGATION_TOAST_FLAG");
  }

  public void bind(VisualRowItemElement model, UiMetricAttributes.PageType pageType) {
    this.pageType = pageType;
    // Only these four page types set a content name; any other type keeps the value from the
    // previous bind, which is null on a fresh holder.
    switch (pageType) {
      case PODCASTS_LIBRARY_DOWNLOADS:
        contentName = UiMetricAttributes.ContentName.PODCASTS_LIBRARY_DOWNLOADS;
        break;
      case PODCASTS_LIBRARY_PLAYLIST:
        contentName = UiMetricAttributes.ContentName.PODCASTS_LIBRARY_PLAYLIST;
        break;
      case PODCASTS_JUMP_BACK_IN_EPISODES:
        contentName = UiMetricAttributes.ContentName.PODCASTS_JUMP_BACK_IN_EPISODES;
        break;
      case PODCASTS_SAVED_EPISODES:
        contentName = UiMetricAttributes.ContentName.PODCASTS_SAVED_EPISODES;
        break;
    }
    primaryText.setText(model.getPrimaryText());

    String secondaryTextValue = model.getSecondaryText();
    // A blank value leaves the view's current text and visibility unchanged; the same holds for
    // the tertiary line below.
    if (!StringUtils.isBlank(secondaryTextValue)) {
      secondaryText.setText(secondaryTextValue);
      secondaryText.setVisibility(View.VISIBLE);
    }

    String tertiaryTextValue = model.getTertiaryText();
    if (!StringUtils.isBlank(tertiaryTextValue)) {
      tertiaryText.setText(tertiaryTextValue);
      tertiaryText.setVisibility(View.VISIBLE);
    }

    // A blank description is replaced by the placeholder string from resources, so the description
    // view never shows empty text.
    String episodeDescription = StringUtils.isBlank(model.getDescription()) ?
        context.getResources().getString(R.string.podcast_description_placeholder_text) :
        model.getDescription();
    description.setText(Strings.convertToSpannable(episodeDescription, description));

    // bindBookmark must run before bindEqualizer, because the equalizer helpers check the
    // bookmarkElement field that bindBookmark sets.
    bindBookmark(model.getBookmark());
    bindContextMenuButton(model.getEpisodeOptions());
    int playbackState = Podcast.getPlayback().getPlaybackState();
    bindEqualizer(model.getBookmark(), playbackState);
    bindDownloadElement(model.getDownload());

    // Picasso's centerCrop needs a target size, which resize supplies below; the empty-state
    // drawable is shown while loading and again if the load fails.
    RequestCreator requestCreator = Picasso.get()
        .load(model.getImage())
        .centerCrop()
        .placeholder(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
        .error(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId());

    requestCreator
        .resize(imageDimension, imageDimension)
        .transform(transformation)
        .into(image);

    // Both listeners are replaced on every bind, so each one dispatches the methods of the model
    // that is currently bound.
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        methodsDispatcher.dispatch(ownerId, model.getOnItemSelected());
      }
    });

    image.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        methodsDispatcher.dispatch(ownerId, model.getOnImageSelected());
      }
    });
  }

  /**
   * A null bookmark drops the previous bookmarkElement and observer and hides the duration text, so
   * a recycled row no longer reflects the earlier episode's bookmark.
   */
  private void bindBookmark(BookmarkElement bookmark) {
    if (bookmark == null) {
      if (bookmarkLiveData != null) {
        bookmarkLiveData.removeObservers(lifecycleOwner);
        bookmarkLiveData = null;
      }
      bookmarkElement = null;
      tertiaryFollowingText.setVisibility(View.INVISIBLE);
      return;
    }
    bookmarkElement = bookmark;
    if (bookmarkLiveData != null) {
      bookmarkLiveData.removeObservers(lifecycleOwner);
    }
    // Subscribes to the stored bookmark for this element's id; observers are tied to
    // lifecycleOwner and stop when it is destroyed.
    bookmarkLiveData = Podcast.getAppSync().bookmark().readLive(context, bookmarkElement.getId());
    bookmarkLiveData.observe(lifecycleOwner, new Observer<Bookmark>() {
      @Override
      public void onChanged(Bookmark bookmark) {
        // No stored bookmark yet: the row shows the element's total duration if it has one and no
        // progress overlay; without a duration the views are left as they are.
        if (bookmark == null) {
          if (bookmarkElement.getTotalDurationMilliseconds() == null) {
            return;
          }

          tertiaryFollowingText.setText(Strings.getTextWithTotalDuration(resources,
              bookmarkElement.getTotalDurationMilliseconds(), tertiaryText));
          tertiaryFollowingText.setVisibility(View.VISIBLE);
          updateNonProgressViews();
        } else {
          String id = bookmark.getId();
          // Updates that carry another episode's id are ignored, so a late update cannot change a
          // row that now shows a different episode.
          if (!id.equals(bookmarkElement.getId())) {
            return;
          }
          onBookmarkChanged(bookmark);
        }
      }
    });
  }

  private void onBookmarkChanged(Bookmark bookmark) {
    bindRemainingDurationText(bookmark);

    String mediaId = Podcast.getPlayback().getMedia().mediaId();
    int playbackState = Podcast.getPlayback().getPlaybackState();

    // While this row's episode is playing, the equalizer started by bindEqualizer stays on screen
    // instead of being replaced by the progress bar.
    if (bookmark.getId().equals(mediaId) && playbackState == PlaybackState.STATE_PLAYING) {
      // The views stay as they are while this episode is playing
    } else {
      hideEqualizer();
      bindProgress(bookmark);
    }
  }

  private void bindProgress(Bookmark bookmark) {
    String mediaId = bookmark.getId();
    Completed completed = Podcast.getAppSync().completed().read(context, mediaId);
    long totalDuration = bookmark.getTotalDurationMilliseconds();
    long progress = bookmark.getProgressMilliseconds();
    // Example: total 60000 ms and progress 59500 ms give remaining 500 ms, which is within one
    // second, so the bar is drawn full at 60000; progress 30000 ms would draw it half full.
    long remaining = totalDuration - progress;
    if (completed != null) {
      bindCompleted(completed, totalDuration, progress);
      return;
    }
    if (remaining <= TimeUnit.SECONDS.toMillis(1)) {
      progressBar.setMax((int) totalDuration);
      progressBar.setProgress((int) totalDuration);
    } else {
      progressBar.setMax((int) totalDuration);
      progressBar.setProgress((int) progress);
    }

    updateInProgressViews();
  }

  private void bindCompleted(Completed completed, long totalDuration, long progress) {
    Playback playback = Podcast.getPlayback();
    // The checks run in this order: a paused episode or a cached position above zero shows the bar
    // first, so a playing episode with a cached position of 5000 ms takes the first branch; only a
    // playing episode without a cached position gets the bare overlay.
    long positionMilliseconds = PlaybackCache.get(completed.getId()).getProgressMilliseconds();

    // Order is important here
    if (playback.isEpisodePaused(completed.getId()) || positionMilliseconds > 0) {
      progressBar.setMax((int) totalDuration);
      progressBar.setProgress((int) progress);
      updateInProgressViews();
    } else if (playback.isEpisodePlaying(completed.getId())) {
      imageOverlay.setVisibility(View.VISIBLE);
      smallIcon.setVisibility(View.INVISIBLE);
      centerLargeIcon.setVisibility(View.INVISIBLE);
      progressBar.setVisibility(View.INVISIBLE);
    } else {
      // A completed record whose flag is false falls through to the plain views with no bar.
      if (isEpisodeCompleted(completed.getId())) {
        progressBar.setMax((int) totalDuration);
        progressBar.setProgress((int) totalDuration);
        updateInProgressViews();
      } else {
        updateNonProgressViews();
      }
    }
  }

  /**
   * Reads the completed record again and requires both that it exists and that its flag is set.
   */
  private boolean isEpisodeCompleted(String episodeId) {
    Completed completed = Podcast.getAppSync().completed().read(context, episodeId);
    return completed != null && completed.getCompleted();
  }

  private void bindRemainingDurationText(Bookmark bookmark) {

    String mediaId = bookmark.getId();
    Completed completed = Podcast.getAppSync().completed().read(context, mediaId);
    long totalDuration = bookmark.getTotalDurationMilliseconds();
    long progress = bookmark.getProgressMilliseconds();
    long remaining = totalDuration - progress;
    // Any completed record, even one whose flag is false, shows the total duration instead of the
    // time left.
    if (completed != null) {
      tertiaryFollowingText.setText(Strings.getTextWithTotalDuration(resources, totalDuration,
          tertiaryText));
      tertiaryFollowingText.setVisibility(View.VISIBLE);
      return;
    }

    // Example: total 60000 ms and progress 59200 ms leave 800 ms, so the total duration text is
    // shown; progress 15000 ms would show 45000 ms remaining.
    if (remaining <= TimeUnit.SECONDS.toMillis(1)) {
      tertiaryFollowingText.setText(Strings.getTextWithTotalDuration(resources, totalDuration,
          tertiaryText));
    } else {
      tertiaryFollowingText.setText(Strings.getTextWithRemainingDuration(resources, remaining,
          tertiaryText));
    }

    tertiaryFollowingText.setVisibility(View.VISIBLE);
  }

  private void bindDownloadElement(DownloadElement element) {
    // The old observer and event listener are removed before the null check, so even a row without
    // a download stops tracking the previous item.
    if (downloadLiveData != null) {
      downloadLiveData.removeObservers(lifecycleOwner);
    }
    if (downloadElement != null) {
      downloads.removeEventsListener(downloadElement.getId(), this);
    }
    // With no download element the button is hidden; bindDownload shows it again when a later bind
    // attaches an observer.
    if (element == null) {
      downloadButton.setVisibility(View.INVISIBLE);
      return;
    }
    downloadElement = element;
    // Every change to the stored download record is routed to bindDownload.
    downloadLiveData = Podcast.getAppSync()
        .download()
        .readLive(context, downloadElement.getId());
    downloadLiveData.observe(lifecycleOwner, new Observer<Download>() {
      @Override
      public void onChanged(Download download) {
        bindDownload(download);
      }
    });

    downloadButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        downloadClick();
      }
    });
  }

  private void bindDownload(Download download) {
    this.download = download;
    // Any download update makes the button visible, undoing the hiding done in
    // bindDownloadElement.
    if (downloadButton.getVisibility() != View.VISIBLE) {
      downloadButton.setVisibility(View.VISIBLE);
    }
    Downloads downloads = Podcast.getDownloads();

    // No record yet: listen for request events on the element id, and show either the
    // pending-request state or the plain download state.
    if (download == null) {
      String downloadId = downloadElement.getId();
      downloads.addEventsListener(downloadId, this);
      if (downloads.isDownloadRequested(downloadId)) {
        downloadButton.bindDownloadRequested();
      } else {
        downloadButton.bindNotDownloaded();
        downloadButton.setContentDescription(context.getResources().getString(R.string.podcast_download_label));
      }

      return;
    }

    // Only the queued, in-progress and downloaded states change the button; any other state leaves
    // it as it was.
    DownloadState state = DownloadState.lookup(download.getState());
    if (DownloadState.QUEUED == state) {
      downloadButton.bindQueued();
    } else if (DownloadState.IN_PROGRESS == state) {
      DownloadProgress progress = downloads.getProgress(download.getId());
      if (progress == null) {
        // No progress is known for this download
        return;
      }
      downloadButton.bindInProgress(progress.getProgress(), progress.getMaxProgress());
      // Listens for progress events while in progress, which reach onProgress.
      downloads.addEventsListener(download.getId(), this);
    } else if (DownloadState.DOWNLOADED == state) {
      downloadButton.bindDownloaded();
      downloadButton.setContentDescription(context.getResources().getString(R.string.podcast_unDownload_label));
      // A finished download no longer needs progress events.
      downloads.removeEventsListener(download.getId(), this);
    }
  }

  private void downloadClick() {
    Downloads downloads = Podcast.getDownloads();

    // No record: start a download through the settings check, using the element's onDownload
    // methods.
    if (download == null) {
      logger.debug("Download initiated");
      // Dismissing the toast before showing it makes repeated taps restart it instead of stacking
      // toasts.
      downloadToastView.dismissToast();
      downloadToastView.showToast();
      downloads.checkSettingsAndDispatchOnDownload(ownerId, downloadElement.getOnDownload());
      return;
    }

    // In progress or queued cancels the download; downloaded dispatches deletion together with a
    // remove-download metric.
    DownloadState state = DownloadState.lookup(download.getState());

    // Initiate download cancel if state is in progress
    if (DownloadState.IN_PROGRESS == state) {
      logger.debug("Download canceled");
      downloads.cancel(download.getId());
    } else if (DownloadState.DOWNLOADED == state) {
      // Delete methods and the click metric go out in one dispatch, so they are sent together.
      List<Method> methods = new ArrayList<Method>();
      methods.addAll(DownloadsMethods.deleteDownloadMethods(resources, download.getId()));
      methods.addAll(UiMetricMethods.onClicked(pageType,
          UiMetricAttributes.ActionType.REMOVE_DOWNLOAD_PODCAST_EPISODE,
          UiMetricAttributes.EntityType.PODCAST_EPISODE, UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
          MetricsEntityIds.podcastEpisode(Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(), download.getId(), download.getPodcastEpisodeVariantId()), null,
          contentName));
      methodsDispatcher.dispatch(ownerId, methods);
    } else if (DownloadState.QUEUED == state) {
      // A queued download is cancelled the same way as one in progress.
      downloads.cancel(download.getId());
    }
  }

  private void bindContextMenuButton(EpisodeOptionsElement episodeOptionsElement) {
    // Without options the button is hidden and its listener cleared.
    if (episodeOptionsElement == null) {
      overflowButton.setOnClickListener(null);
      overflowButton.setVisibility(View.INVISIBLE);
      return;
    }

    // The listener captures this bind's options element, so the menu always opens for the
    // currently bound item.
    overflowButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        ContextMenus.show(episodeOptionsElement, context, resources, methodsDispatcher, ownerId,
            templateContext.getLifecycleOwner(), templateContext.getFragmentManager(), overflowButton,
            VisualRowItemViewHolder.class.getSimpleName(), pageType);
      }
    });
    overflowButton.setVisibility(View.VISIBLE);
    overflowButton.setContentDescription(resources.getString(R.string.podcast_overflow_button));
  }

  /**
   * The equalizer runs only when the bookmark's id matches the media in playback and the state is
   * STATE_PLAYING; every other case hides it.
   */
  private void bindEqualizer(BookmarkElement bookmarkElement, int playbackState) {
    if (bookmarkElement == null) {
      hideEqualizer();
      return;
    }
    String mediaId = Podcast.getPlayback().getMedia().mediaId();
    if (!bookmarkElement.getId().equals(mediaId)) {
      hideEqualizer();
      return;
    }
    switch (playbackState) {
      case PlaybackState.STATE_PLAYING:
        startEqualizer();
        break;
      default:
        hideEqualizer();
        break;
    }
  }

  /**
   * Resets the overlay views only when no bookmark is bound; with a bookmark, the progress helpers
   * own those views and only the equalizer itself is hidden.
   */
  private void hideEqualizer() {
    if (bookmarkElement == null) {
      imageOverlay.setVisibility(View.INVISIBLE);
      smallIcon.setVisibility(View.VISIBLE);
      centerLargeIcon.setVisibility(View.INVISIBLE);
      progressBar.setVisibility(View.INVISIBLE);
    }

    // Stops the animation before hiding it, so a hidden equalizer does not keep running.
    if (equalizerDrawable != null) {
      equalizerDrawable.stop();
    }
    equalizer.setVisibility(View.INVISIBLE);
  }

  /**
   * Repeats the bookmark and media id checks, so a playback callback for another episode cannot
   * show this row's equalizer.
   */
  private void startEqualizer() {
    if (bookmarkElement == null) {
      return;
    }

    String mediaId = Podcast.getPlayback().getMedia().mediaId();
    if (!bookmarkElement.getId().equals(mediaId)) {
      return;
    }

    imageOverlay.setVisibility(View.VISIBLE);
    smallIcon.setVisibility(View.INVISIBLE);
    centerLargeIcon.setVisibility(View.INVISIBLE);
    progressBar.setVisibility(View.INVISIBLE);

    // Hides the progress and icon views first, so the animated bars are the only thing over the
    // darkened artwork.
    equalizerDrawable.start();
    equalizer.setVisibility(View.VISIBLE);
  }

  /**
   * Plain row: no bar or overlay, only the small icon.
   */
  private void updateNonProgressViews() {
    progressBar.setVisibility(View.INVISIBLE);
    imageOverlay.setVisibility(View.INVISIBLE);
    smallIcon.setVisibility(View.VISIBLE);
    centerLargeIcon.setVisibility(View.INVISIBLE);
  }

  /**
   * Progress row: overlay, bar and center icon are shown, and the small icon is hidden.
   */
  private void updateInProgressViews() {
    progressBar.setVisibility(View.VISIBLE);
    imageOverlay.setVisibility(View.VISIBLE);
    smallIcon.setVisibility(View.INVISIBLE);
    centerLargeIcon.setVisibility(View.VISIBLE);
  }

  /**
   * Download request callbacks for the id registered in bindDownload.
   */
  @Override
  public void onDownloadRequested() {
    downloadButton.bindDownloadRequested();
  }

  @Override
  public void onDownloadRequestCompleted() {
    downloadButton.bindDownloadRequestCompleted();
  }

  /**
   * Progress updates arrive while the download is in progress and feed the button's progress
   * drawing directly.
   */
  @Override
  public void onProgress(long progress, long max) {
    downloadButton.bindProgress(progress, max);
  }

  /**
   * Called on playback state change. Adjusts Equalizer visibility accordingly
   *
   * @param state The new playback state.
   */
  @Override
  public void onPlaybackStateChange(int state) {
    // Uses the stored bookmark of the bound item, so callbacks reaching a rebound holder are
    // checked against its current episode.
    bindEqualizer(bookmarkElement, state);
  }
}
