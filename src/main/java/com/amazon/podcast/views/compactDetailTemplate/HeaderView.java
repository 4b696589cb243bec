/*
 * Renders the header of a compact detail page: title, subtitle, artwork, a play button with
 * progress bars, and download, save, share, overflow and upsell controls. The host calls the
 * setters first, because bindBookmark, bindDownloadElement and bindSave observe LiveData with
 * lifecycleOwner, and click handlers dispatch through methodsDispatcher with ownerId. Each bind
 * method stores its element, attaches click listeners that turn taps into Method lists for the
 * dispatcher, and subscribes to stored records so the buttons redraw as bookmark, download and
 * save data change. Playback state arrives through Playback.StateCallback and download progress
 * through Downloads.EventsListener, and both are re-registered or dropped as the window is shown
 * or hidden.
 */
package com.amazon.podcast.views.compactDetailTemplate;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.MelviVo.v1_0.MediaMetadataElement;
import Podcast.Touch.AlertTemplateInterface.v1_0.AlertTemplate;
import Podcast.Touch.AlertTemplateInterface.v1_0.NegativeButtonElement;
import Podcast.Touch.AlertTemplateInterface.v1_0.PositiveButtonElement;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.AccentOutlineBadgeElement;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.BadgeElement;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.BookmarkElement;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.BorderedBadgeElement;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.ButtonElement;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.DownloadElement;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.HeaderElement;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.LightUnborderedBadgeElement;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.SaveElement;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShareElement;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.UnborderedBadgeElement;

import ZalleDor.v1_0.Method;

import BrabeNix.v1_0.CreateAndBindTemplateMethod;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.amazon.podcast.AutoSizeTextUtil;
import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.Queues;
import com.amazon.podcast.R;
import com.amazon.podcast.RuntimeStyleSheet;
import com.amazon.podcast.bookmark.Bookmark;
import com.amazon.podcast.completed.Completed;
import com.amazon.podcast.downloads.DeleteDownloadMethod;
import com.amazon.podcast.downloads.Download;
import com.amazon.podcast.downloads.DownloadProgress;
import com.amazon.podcast.downloads.DownloadState;
import com.amazon.podcast.downloads.Downloads;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.haptics.PodcastHapticsUtil;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.media.playback.PlaybackCache;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.onboarding.ToolTipHandler;
import com.amazon.podcast.redhoodPlus.MetricsEntityIds;
import com.amazon.podcast.save.Save;
import com.amazon.podcast.sharing.SharingManager;
import com.amazon.podcast.transformations.RoundedCornersTransformation;
import com.amazon.podcast.views.DownloadButtonMedium;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.LargeUpsellButton;
import com.amazon.podcast.views.Strings;
import com.amazon.podcast.views.TemplateContext;
import com.amazon.podcast.views.ToastView;
import com.amazon.podcast.views.ToolTipView;
import com.amazon.podcast.views.contextMenu.ContextMenus;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.WordUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This View will be the header section of CompactDetailTemplate which holds media metadata and primary actions like
 * play, download, etc
 */
public final class HeaderView extends LinearLayout implements Downloads.EventsListener, Playback.StateCallback {
    /**
     * Used only for debug messages when a download element is bound and when a download is started
     * or canceled.
     */
    private static final Logger logger = LoggerFactory.getLogger("HeaderView");
    private final Downloads downloads = Podcast.getDownloads();
    /**
     * Set by bindBookmark. While null, bindProgress and handlePlayClick return at once, and
     * bindPlaybackState always draws the play icon.
     */
    private BookmarkElement bookmarkElement;
    /**
     * Latest Download record delivered by the LiveData observer. Null means no record exists yet,
     * which downloadClick treats as a request to start a download.
     */
    private Download download;
    private DownloadButtonMedium downloadButton;
    /**
     * Kept so the element id can key the events listener and the onDownload methods can be
     * dispatched before any Download record exists.
     */
    private DownloadElement downloadElement;
    private ToastView downloadToastView;
    private HeaderElement headerElement;
    private ImageView image;
    private ProgressBar innerProgressBar;
    /**
     * Mirrors the last Save value seen by the observer in bindSave; handleSaveClick and
     * showOnboardingTip read it to choose between saving and unsaving.
     */
    private boolean isSaved;
    /**
     * Owner for every LiveData observer added here, so observers stop with that lifecycle rather
     * than with this view.
     */
    private LifecycleOwner lifecycleOwner;
    private MethodsDispatcher methodsDispatcher;
    private ImageButton overflowButton;
    /**
     * Passed with every dispatch so the dispatcher can tell which owner the methods came from.
     */
    private String ownerId;
    private ImageButton playButton;
    /**
     * Shared playback instance; its loaded media id is compared with the bookmark id to decide
     * whether this header's episode is the one playing.
     */
    private Playback playback;
    private EmberTextView primaryText;
    /**
     * progressBar and innerProgressBar always receive the same max, progress and visibility, so
     * they behave as one indicator.
     */
    private ProgressBar progressBar;
    private ImageButton saveButton;
    private SaveElement saveElement;
    private ToastView savePodcastToastView;
    private EmberTextView secondaryText;
    /**
     * A separate touch target carries the secondary text click listener, not the text view itself.
     */
    private View secondaryTextTouchView;
    private ImageButton shareButton;
    /**
     * Read only inside the overflow click handler, for its lifecycle owner and fragment manager.
     */
    private TemplateContext templateContext;
    /**
     * Shows either total duration or remaining time, built by Strings helpers with tertiaryText
     * passed in.
     */
    private EmberTextView tertiaryFollowingText;
    private EmberTextView tertiaryText;
    private ToolTipView toolTipView;
    private AppCompatButton upsellBadge;
    private LargeUpsellButton upsellButton;
    private EmberTextView upsellTextView;
    private EmberTextView upsellTextViewNoButton;
    private RelativeLayout upsellTextViewNoButtonLayout;
    private RelativeLayout headerButtonsView;

    /**
     * Layout-inflation constructor; init inflates the child layout and looks up every child view,
     * so the view fields are non-null once construction returns.
     */
    public HeaderView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    /**
     * Draws the bars for an episode that has a Completed record. When the episode is playing, max
     * and progress are left alone; otherwise a completed episode shows bookmark progress if it is
     * paused or has cached progress, else a full bar, and a record not marked completed shows an
     * empty bar. Example: total 1,800,000 ms, progress 600,000, not paused, cached progress 0,
     * marked completed gives a full bar of 1,800,000 of 1,800,000. The int casts hold values up to
     * Integer.MAX_VALUE milliseconds, about 24.8 days.
     */
    private void bindCompleted(final Completed completed, final long totalDuration, final long progress) {
        final String episodeId = completed.getId();

        final Playback playback = Podcast.getPlayback();
        // Cached progress above zero is what lets a completed but unpaused episode show its
        // bookmark position instead of a full bar.
        final long progressMilliseconds = PlaybackCache.get(completed.getId()).getProgressMilliseconds();

        // if episode is not currently playing.
        if (!playback.isEpisodePlaying(completed.getId())) {
            // Max is set before progress because ProgressBar clamps progress to the current max,
            // so the reverse order could cut the value short.
            progressBar.setMax((int) totalDuration);
            innerProgressBar.setMax((int) totalDuration);

            if (isEpisodeCompleted(episodeId)) {

                // if episode is paused or has cached progress, display progress received from bookmark.
                if (playback.isEpisodePaused(episodeId) || progressMilliseconds > 0) {

                    // set current value to the progress received from bookmark.
                    progressBar.setProgress((int) progress);
                    innerProgressBar.setProgress((int) progress);
                } else {

                    // if episode is not currently playing.
                    if (!playback.isEpisodePlaying(episodeId)) {

                        // show progress bar completed.
                        progressBar.setProgress((int) totalDuration);
                        innerProgressBar.setProgress((int) totalDuration);
                    } else {

                        // set current value to the progress received from bookmark.
                        progressBar.setProgress((int) progress);
                        innerProgressBar.setProgress((int) progress);
                    }
                }
            } else {

                // episode is not completed
                // display progress bar as blank.
                progressBar.setProgress(0);
                innerProgressBar.setProgress(0);
            }
        }

        // Both bars are made visible in every branch, including the one where the episode is
        // playing.
        progressBar.setVisibility(VISIBLE);
        innerProgressBar.setVisibility(VISIBLE);

        // show total duration text.
        tertiaryFollowingText.setText(Strings.getTextWithTotalDuration(getResources(), totalDuration, tertiaryText));
        tertiaryFollowingText.setVisibility(VISIBLE);
    }

    /**
     * Turns a Download record into a button state and keeps the events listener registration in
     * step with it. A null record uses the element id, listens, and shows requested or not
     * downloaded. QUEUED and IN_PROGRESS keep listening so onProgress can update the button,
     * DOWNLOADED stops listening, and any other state leaves the button as it was. The record is
     * also stored for downloadClick and onWindowVisibilityChanged.
     */
    private void bindDownload(final Download download) {
        this.download = download;

        if (downloadButton.getVisibility() != VISIBLE) {
            downloadButton.setVisibility(VISIBLE);
        }

        final Downloads downloads = Podcast.getDownloads();

        // With no record there is no Download id, so the element id keys both the listener and the
        // requested check.
        if (null == download) {
            final String id = downloadElement.getId();
            downloads.addEventsListener(id, this);

            if (downloads.isDownloadRequested(id)) {
                downloadButton.bindDownloadRequested();
            } else {
                downloadButton.bindNotDownloaded();
                downloadButton.setContentDescription(getResources().getString(R.string.podcast_download_label));
            }
        } else {
            final DownloadState state = DownloadState.lookup(download.getState());

            if (DownloadState.QUEUED == state) {
                downloadButton.bindQueued();
                downloads.addEventsListener(download.getId(), this);
            } else if (DownloadState.IN_PROGRESS == state) {
                // Only a starting snapshot of progress; later values arrive through onProgress
                // while the listener stays registered.
                final DownloadProgress progress = downloads.getProgress(download.getId());
                downloadButton.bindInProgress(progress.getProgress(), progress.getMaxProgress());
                downloads.addEventsListener(download.getId(), this);
            } else if (DownloadState.DOWNLOADED == state) {
                downloadButton.bindDownloaded();
                // Once downloaded no further progress events are needed, so the listener is
                // removed and the description switches to the remove label.
                downloads.removeEventsListener(download.getId(), this);
                downloadButton.setContentDescription(getResources().getString(R.string.podcast_unDownload_label));
            }
        }
    }

    /**
     * Shows the pause icon and hides both bars only when the loaded media id equals the bookmark
     * id and the state is STATE_PLAYING. Every other case, including another episode playing or no
     * bookmark bound, shows the play icon and both bars with the play description. Called with the
     * current state on bind and on each playback callback.
     */
    private void bindPlaybackState(final int playbackState) {
        final MediaMetadataElement mediaMetadataElement = playback.getMedia().getMediaMetadataElement();
        final String playString = getResources().getString(R.string.podcast_play_label);
        // A missing metadata element is replaced by an empty id so the equals call below always
        // has a non-null receiver.
        final String mediaMetadataId = mediaMetadataElement == null ? "" : mediaMetadataElement.getMediaId();
        if (bookmarkElement != null && mediaMetadataId.equals(bookmarkElement.getId())) {
            if (playbackState == android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING) {
                final String pauseString = getResources().getString(R.string.podcast_pause_label);
                playButton.setImageResource(R.drawable.ic_playback_pause);
                progressBar.setVisibility(INVISIBLE);
                innerProgressBar.setVisibility(INVISIBLE);
                playButton.setContentDescription(pauseString);
            } else {
                playButton.setImageResource(R.drawable.ic_play);
                progressBar.setVisibility(VISIBLE);
                innerProgressBar.setVisibility(VISIBLE);
                playButton.setContentDescription(playString);
            }
        } else {
            playButton.setImageResource(R.drawable.ic_play);
            progressBar.setVisibility(VISIBLE);
            innerProgressBar.setVisibility(VISIBLE);
            playButton.setContentDescription(playString);
        }
    }

    /**
     * Observes the stored bookmark for the bound element and redraws the bars and duration text on
     * each change. Returns early when bindBookmark stored no element, as with the NONE play style
     * on a first bind.
     */
    private void bindProgress() {
        if (null == bookmarkElement) {
            return;
        }
        final LiveData<Bookmark> liveData = Podcast.getAppSync().
                bookmark().readLive(getContext(), bookmarkElement.getId());
        liveData.observe(lifecycleOwner, new Observer<Bookmark>() {
            @Override
            public void onChanged(final Bookmark bookmark) {
                // No bookmark record yet; the views keep whatever was drawn before.
                if (bookmark == null) {
                    return;
                }

                // The Completed record is read on every change; when it exists, bindCompleted
                // draws everything and the remaining-time logic below is skipped.
                final Completed completed = Podcast.getAppSync().completed()
                        .read(HeaderView.this.getContext(), bookmark.getId());
                final long totalDuration = bookmark.getTotalDurationMilliseconds();
                final long progress = bookmark.getProgressMilliseconds();
                // Example: total 60,000 ms and progress 15,000 ms give a remaining time of 45,000
                // ms.
                final long remainingTime = totalDuration - progress;

                // bind with completed episode item
                if (completed != null) {
                    bindCompleted(completed, totalDuration, progress);
                    return;
                }

                // a remaining time of one second or less is shown as finished
                if (remainingTime <= TimeUnit.SECONDS.toMillis(1)) {
                    // Example: total 60,000 and progress 59,400 leave 600 ms, which is at most
                    // 1,000, so both bars show 60,000 of 60,000 and the text shows the total
                    // duration.
                    progressBar.setMax((int) totalDuration);
                    progressBar.setProgress((int) totalDuration);
                    innerProgressBar.setMax((int) totalDuration);
                    innerProgressBar.setProgress((int) totalDuration);
                    tertiaryFollowingText.setText(Strings.
                            getTextWithTotalDuration(getResources(), totalDuration, tertiaryText));
                } else {
                    // Example: total 60,000 and progress 15,000 leave 45,000 ms, so both bars show
                    // 15,000 of 60,000 and the text shows the remaining time.
                    progressBar.setMax((int) totalDuration);
                    progressBar.setProgress((int) progress);
                    innerProgressBar.setMax((int) totalDuration);
                    innerProgressBar.setProgress((int) progress);
                    tertiaryFollowingText.setText(Strings.
                            getTextWithRemainingDuration(getResources(), remainingTime, tertiaryText));
                }

                progressBar.setVisibility(VISIBLE);
                innerProgressBar.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Loads the artwork with Picasso as a square of the header image dimension with rounded
     * corners. The style sheet's empty-state drawable is shown while loading and again if the load
     * fails. Picasso requires resize before centerCrop can run, which is why both appear in the
     * chain.
     */
    private void bindRectangleImage(final Resources resources, final ImageView imageView, final String uri) {
        final int dimension = resources.getDimensionPixelSize(R.dimen.podcast_detail_template_header_image_dimension);
        final int borderRadius = resources.getDimensionPixelSize(
                R.dimen.podcast_detail_template_header_image_rounded_corner);
        final com.squareup.picasso.Transformation roundCorners =
                new RoundedCornersTransformation(borderRadius);
        Picasso.get().load(uri).centerCrop()
                .placeholder(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .error(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .transform(roundCorners).resize(dimension, dimension).into(imageView);
    }

    /**
     * Generate delete download methods
     *
     * @param contentId perform delete action with this downloaded entity.
     * @return The list of delete download methods
     */
    private List<Method> deleteDownloadMethods(final String contentId) {
        // The delete method runs on the download sync queue and only if the user picks the
        // positive button.
        final DeleteDownloadMethod delete = new DeleteDownloadMethod(contentId, Queues.downloadSync());
        final PositiveButtonElement positiveButtonElement = PositiveButtonElement.builder()
                .withText(getResources().getString(R.string.podcast_alert_yes))
                .withOnItemSelected(Collections.singletonList(delete)).build();
        // The negative button carries an empty method list, so choosing it closes the alert with
        // no further action.
        final NegativeButtonElement negativeButtonElement = NegativeButtonElement.builder()
                .withText(getResources().getString(R.string.podcast_alert_no))
                .withOnItemSelected(Collections.<Method>emptyList()).build();
        final AlertTemplate alertTemplate = AlertTemplate.builder()
                .withImage(String.valueOf(R.drawable.ic_action_delete))
                .withTitle(getResources().getString(R.string.podcast_remove_download_title))
                .withSubtitle(getResources().getString(R.string.podcast_remove_download_subtitle))
                .withPositiveButton(positiveButtonElement)
                .withNegativeButton(negativeButtonElement)
                .build();
        // Deletion is not done here; the single returned method creates and binds the confirmation
        // alert on the template queue.
        return Collections.<Method>singletonList(CreateAndBindTemplateMethod.builder()
                .withTemplate(alertTemplate)
                .withQueue(Queues.template()).build());
    }

    /**
     * Chooses the download action from the stored record. No record starts a download after
     * showing a toast and letting Downloads check settings; IN_PROGRESS and QUEUED cancel;
     * DOWNLOADED dispatches a removal confirmation plus a click metric. Any other state does
     * nothing.
     */
    private void downloadClick() {
        final Downloads downloads = Podcast.getDownloads();

        if (null == download) {
            logger.debug("Download initiated");
            // A toast still showing from an earlier tap is dismissed before the new one appears.
            downloadToastView.dismissToast();
            downloadToastView.showToast();
            downloads.checkSettingsAndDispatchOnDownload(ownerId, downloadElement.getOnDownload());
        } else {
            final DownloadState state = DownloadState.lookup(download.getState());

            if (DownloadState.IN_PROGRESS == state) {
                logger.debug("Download canceled");
                downloads.cancel(download.getId());
            } else if (DownloadState.DOWNLOADED == state) {
                final List<Method> methods = new ArrayList<>();
                // Alert methods are added before the metric methods, and both go out in one
                // dispatch in that order.
                methods.addAll(deleteDownloadMethods(download.getId()));
                methods.addAll(
                        UiMetricMethods.onClicked(
                                UiMetricAttributes.PageType.PODCAST_EPISODE_DETAIL,
                                UiMetricAttributes.ActionType.REMOVE_DOWNLOAD_PODCAST_EPISODE,
                                UiMetricAttributes.EntityType.PODCAST_EPISODE,
                                UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                                MetricsEntityIds.podcastEpisode(Podcast.getFeatureGatePreferences()
                                    .isRedhoodPlusMetricsEnabled(),
                                    download.getId(),
                                    download.getPodcastEpisodeVariantId()),
                                null,
                                UiMetricAttributes.ContentName.PODCAST_EPISODE_DETAIL
                        )
                );
                methodsDispatcher.dispatch(ownerId, methods);
            } else if (DownloadState.QUEUED == state) {
                downloads.cancel(download.getId());
            }
        }
    }

    /**
     * Turns a play tap into the bookmark's methods. When the bookmark episode is the loaded media,
     * STATE_PAUSED resumes, STATE_PLAYING pauses, STATE_NONE plays, and any other state such as
     * buffering does nothing. When a different media is loaded, the bookmark's play methods are
     * dispatched. No bookmark bound means the tap is ignored.
     */
    private void handlePlayClick() {
        if (null == bookmarkElement) {
            return;
        }

        final MediaMetadataElement mediaMetadataElement = playback.getMedia().getMediaMetadataElement();
        final String mediaMetadataId = mediaMetadataElement == null ? "" : mediaMetadataElement.getMediaId();
        if (mediaMetadataId.equals(bookmarkElement.getId())) {
            final int state = playback.getPlaybackState();

            if (state == android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED) {
                methodsDispatcher.dispatch(ownerId, bookmarkElement.getOnResumeSelected());
            } else if (state == android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING) {
                methodsDispatcher.dispatch(ownerId, bookmarkElement.getOnPauseSelected());
            } else if (state == android.support.v4.media.session.PlaybackStateCompat.STATE_NONE) {
                methodsDispatcher.dispatch(ownerId, bookmarkElement.getOnPlaySelected());
            }
        } else {
            methodsDispatcher.dispatch(ownerId, bookmarkElement.getOnPlaySelected());
        }
    }

    /**
     * Relies on isSaved from the last observed Save record; the icon changes only when that record
     * changes, not at tap time. The toast is shown only when saving.
     */
    private void handleSaveClick() {
        if (isSaved) {
            methodsDispatcher.dispatch(ownerId, saveElement.getOnUnsave());
        } else {
            savePodcastToastView.dismissToast();
            savePodcastToastView.showToast();
            methodsDispatcher.dispatch(ownerId, saveElement.getOnSave());
        }
    }

    /**
     * Inflates the header layout into this view, caches each child, applies style-sheet typefaces
     * and backgrounds, and registers for playback state. Inflation has to come first, because
     * every findViewById below searches the inflated children.
     */
    private void init() {
        inflate(getContext(), R.layout.podcast_compact_detail_template_header_view, this);

        toolTipView = new ToolTipView(getContext(), ToolTipView.ToolTipOrientation.BOTTOM,
                false, false);

        // The string passed with each toast type is a key for the toast's own stored flag.
        savePodcastToastView = new ToastView(getContext(),
                ToastView.ToastViewType.PLAYLIST, "ADD_PODCAST_NAVIGATION_TOAST_FLAG");

        primaryText = findViewById(R.id.compact_detail_template_header_primary_text);
        // Headline typeface comes from the runtime style sheet, so it follows the current theme.
        primaryText.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline3TypeFace());
        secondaryText = findViewById(R.id.compact_detail_template_header_secondary_text);
        secondaryTextTouchView =
                findViewById(R.id.podcast_compact_detail_template_header_secondary_text_touch_target);
        tertiaryText = findViewById(R.id.compact_detail_template_header_tertiary_text);
        image = findViewById(R.id.compact_detail_template_header_image);
        shareButton = findViewById(R.id.podcast_share_button);
        playButton = findViewById(R.id.compact_detail_template_header_view_play_button);
        playButton.setBackground(
                getResources().getDrawable(Podcast.getRuntimeStyleSheet().getButtonSolidBackgroundDrawableId()));
        downloadButton = findViewById(R.id.compact_detail_template_header_view_download_button);
        downloadButton.setButtonBackground(getResources().getDrawable(R.color.transparent));
        overflowButton = findViewById(R.id.podcast_compact_detail_template_header_view_overflow_button);
        saveButton = findViewById(R.id.podcast_compact_detail_template_header_view_save_button);
        progressBar = findViewById(R.id.compact_detail_template_header_view_progress_bar);
        innerProgressBar = findViewById(R.id.compact_detail_template_header_view_inner_progress_bar);
        tertiaryFollowingText = findViewById(R.id.compact_detail_template_header_tertiary_following_text);
        upsellBadge = findViewById(R.id.podcast_compact_detail_template_header_badge);
        // The badge typeface is loaded from app assets each time a header is constructed.
        upsellBadge.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                RuntimeStyleSheet.FONT_AMAZON_EMBER_BOLD_PATH));
        upsellTextView = findViewById(R.id.podcast_compact_detail_template_header_upsell_text);
        upsellTextViewNoButtonLayout = findViewById(
                R.id.podcast_compact_detail_template_header_upsell_text_no_button_layout);
        upsellTextViewNoButton = findViewById(
                R.id.podcast_compact_detail_template_header_upsell_text_no_button_text);
        upsellButton = findViewById(R.id.podcast_compact_detail_template_header_upsell_button);
        headerButtonsView = findViewById(R.id.header_buttons);

        playback = Podcast.getPlayback();
        // Registered right away so state changes reach bindPlaybackState even before the window
        // first reports visible.
        playback.addStateCallback(this);

        downloadToastView = new ToastView(getContext(),
                ToastView.ToastViewType.DOWNLOAD, "DOWNLOAD_PODCAST_NAVIGATION_TOAST_FLAG");
    }

    /**
     * True only when a Completed record exists and its completed flag is set; a record whose flag
     * is false counts as not completed.
     */
    private boolean isEpisodeCompleted(final String episodeId) {
        final Completed completed = Podcast.getAppSync()
                .completed().read(getContext(), episodeId);
        return (completed != null && completed.getCompleted());
    }

    /**
     * Shows the save tooltip on the save button once, and only while the episode is not saved and
     * the stored flag is absent.
     */
    private void showOnboardingTip() {
        if (ToolTipHandler.checkIfFlagNotExists(getContext(), "SAVE_PODCAST_EPISODE_TOOLTIP_FLAG")) {
            if (!isSaved) {
                // A tip left from an earlier bind is dismissed before the new one is bound and
                // shown.
                toolTipView.dismissToolTip();
                toolTipView.bind(getResources().getString(R.string.podcast_saved_label));
                final boolean isTipVisible = toolTipView.showToolTipForView(saveButton);

                // Only record the flag once the tip has actually been shown.
                if (!isTipVisible) {
                    return;
                }

                ToolTipHandler.insertFlag(getContext(), "SAVE_PODCAST_EPISODE_TOOLTIP_FLAG");
            }
        }
    }

    /**
     * Binds compact detail header model
     *
     * @param headerElement header element.
     */
    public void bind(final HeaderElement headerElement) {
        // A null header element leaves every header view as it was.
        if (null == headerElement) {
            return;
        }

        // bind primary text.
        this.headerElement = headerElement;
        // WordUtils.capitalize uppercases the first letter of each whitespace-separated word and
        // leaves the rest, so "the daily show" becomes "The Daily Show".
        primaryText.setText(WordUtils.capitalize(headerElement.getPrimaryText()));

        // Auto-size the header title between the h4 and h3 text sizes
        AutoSizeTextUtil.continuousAutoSizeTextType(
                getResources().getDimensionPixelSize(R.dimen.podcast_text_size_h4),
                getResources().getDimensionPixelSize(R.dimen.podcast_text_size_h3),
                getResources().getDimensionPixelSize(R.dimen.refresh_line_height_h4),
                getResources().getDimensionPixelSize(R.dimen.refresh_line_height_h3),
                primaryText);

        // Bind secondary text.
        final String secondaryText = headerElement.getSecondaryText();
        // Blank secondary text keeps the layout's text and attaches no click listener to the touch
        // target.
        if (StringUtils.isNotBlank(secondaryText)) {
            this.secondaryText.setText(secondaryText);
            secondaryTextTouchView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the headerElement parameter captured by this listener, not the field,
                    // so a later bind installs a new listener for its own element.
                    methodsDispatcher.dispatch(ownerId, headerElement.getOnSecondaryTextSelected());
                }
            });
        }

        // Null tertiary text leaves its visibility as the layout sets it.
        if (headerElement.getTertiaryText() != null) {

            // bind tertiary text.
            tertiaryText.setText(headerElement.getTertiaryText());
            tertiaryText.setVisibility(VISIBLE);
        }

        bindRectangleImage(getResources(), image, headerElement.getImage());
    }

    /**
     * Binds compact detail row bookmark model
     *
     * @param bookmarkElement   media details.
     * @param bookmarkPlayStyle attribute to determine bookmark play behavior.
     */
    public void bindBookmark(final BookmarkElement bookmarkElement, final String bookmarkPlayStyle) {
        // The NONE style hides the play button and returns before anything is stored, so the
        // bookmark field keeps its previous value and no progress is observed.
        if ("NONE".equals(bookmarkPlayStyle)) {
            playButton.setVisibility(GONE);
            return;
        }
        this.bookmarkElement = bookmarkElement;

        // The duration text is set only when a duration exists; bindProgress may later replace it
        // with remaining time.
        if (null != this.bookmarkElement && null != this.bookmarkElement.getTotalDurationMilliseconds()) {

            // Bind total duration time to tertiary following text.
            tertiaryFollowingText.setText(Strings.getTextWithTotalDuration(getResources(),
                    this.bookmarkElement.getTotalDurationMilliseconds(), tertiaryText));
        }

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Haptic feedback fires before the click is handled, whatever the outcome.
                PodcastHapticsUtil.triggerHaptics();
                handlePlayClick();
            }
        });

        // The current state is drawn now; later changes come through onPlaybackStateChange.
        bindPlaybackState(playback.getPlaybackState());
        bindProgress();
        tertiaryFollowingText.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
    }

    /**
     * Bind a context menu button
     *
     * @param episodeOptionsInterfaceElement The element which contains the details for the context menus.
     */
    public void bindContextMenuButton(final EpisodeOptionsElement episodeOptionsInterfaceElement) {

        // A null element leaves the overflow button without a listener or visibility change.
        if (null == episodeOptionsInterfaceElement) {
            return;
        }

        overflowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The tag and page type passed here are the ones the context menu receives for
                // this header.
                ContextMenus.show(episodeOptionsInterfaceElement,
                        getContext(), getResources(), methodsDispatcher, ownerId,
                        templateContext.getLifecycleOwner(),
                        templateContext.getFragmentManager(),
                        overflowButton, "HeaderView", UiMetricAttributes.PageType.PODCAST_EPISODE_DETAIL);
            }
        });

        overflowButton.setVisibility(VISIBLE);
        overflowButton.setContentDescription(getResources().getString(R.string.podcast_overflow_button));
    }

    /**
     * Binds download button to this view.
     *
     * @param download the downloadElement to bind.
     */
    public void bindDownloadElement(final DownloadElement download) {
        // A null element leaves the download button and its listener untouched.
        if (null == download) {
            return;
        }

        downloadElement = download;
        logger.debug("Binding download element");
        final LiveData<Download> liveData = Podcast.getAppSync().
                download().readLive(getContext(), download.getId());
        // Each change, including a null value when no record exists, goes to bindDownload, which
        // also keeps the events listener registered or removed.
        liveData.observe(lifecycleOwner, new Observer<Download>() {
            @Override
            public void onChanged(final Download dl) {
                bindDownload(dl);
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                downloadClick();
            }
        });
        downloadButton.setVisibility(VISIBLE);
    }

    /**
     * Binds redhood plus elements
     *
     * @param upsellText    upsell text.
     * @param buttonElement upsell action button.
     * @param badgeElement  upsell badge.
     */
    public void bindRedhoodPlusElements(final String upsellText,
                                        final ButtonElement buttonElement,
                                        final BadgeElement badgeElement) {
        // Blank upsell text leaves both text views untouched. Without a button, the no-button
        // layout is shown and the regular text and upsell button are hidden; with a button, the
        // regular text is shown and the no-button layout is hidden.
        if (!StringUtils.isBlank(upsellText)) {
            if (null == buttonElement) {
                upsellTextViewNoButton.setText(upsellText);
                upsellTextViewNoButtonLayout.setVisibility(VISIBLE);
                upsellTextView.setVisibility(GONE);
                upsellButton.setVisibility(GONE);
            } else {
                upsellTextView.setText(upsellText);
                upsellTextView.setVisibility(VISIBLE);
                upsellTextViewNoButtonLayout.setVisibility(GONE);
            }
        }

        // A badge pushes the title down by setting its top margin so the two don't overlap.
        if (null != badgeElement) {
            upsellBadge.setText(badgeElement.getText());
            upsellBadge.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    methodsDispatcher.dispatch(ownerId, badgeElement.getOnItemSelected());
                }
            });
            upsellBadge.setVisibility(View.VISIBLE);

            final RelativeLayout.LayoutParams primaryTextParams =
                    (RelativeLayout.LayoutParams) this.primaryText.getLayoutParams();
            primaryTextParams.topMargin = getResources()
                    .getDimensionPixelSize(R.dimen.compact_detail_template_primary_text_with_badge_element_top_margin);
            this.primaryText.setLayoutParams(primaryTextParams);
        }

        // Styling depends on the badge's concrete type; a null badge or any other subclass matches
        // no branch and keeps the current background and text color.
        if (badgeElement instanceof BorderedBadgeElement) {
            upsellBadge.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.redhood_plus_bordered_badge_background));
            upsellBadge.setTextColor(getResources().getColor(R.color.primary_glass_5));

        } else if (badgeElement instanceof UnborderedBadgeElement) {
            upsellBadge.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.redhood_plus_unbordered_badge_background));
            upsellBadge.setTextColor(getResources().getColor(R.color.primary_glass_5));

        } else if (badgeElement instanceof LightUnborderedBadgeElement) {
            upsellBadge.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.redhood_plus_regular_badge_background));
            upsellBadge.setTextColor(getResources().getColor(R.color.secondary));

        } else if (badgeElement instanceof AccentOutlineBadgeElement) {
            upsellBadge.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.redhood_plus_accent_bordered_badge_background));
            upsellBadge.setTextColor(getResources().getColor(R.color.refresh_podcast_accent));
        }

        // With a button, the image gets a larger bottom margin so the button has room below it.
        if (null != buttonElement) {
            upsellButton.bindUpsellButtonText(buttonElement.getText());
            final ButtonElement finalButtonElement = buttonElement;
            upsellButton.setUpsellButtonOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    methodsDispatcher.dispatch(ownerId, finalButtonElement.getOnItemSelected());
                }
            });
            upsellButton.setVisibility(VISIBLE);

            final RelativeLayout.LayoutParams compactDetailHeaderViewParams =
                    (RelativeLayout.LayoutParams) this.image.getLayoutParams();
            compactDetailHeaderViewParams.bottomMargin = getResources().getDimensionPixelSize(
                    R.dimen.compact_detail_template_image_with_button_element_bottom_margin);
            this.image.setLayoutParams(compactDetailHeaderViewParams);
        }
    }

    /**
     * Binds save button to this view.
     *
     * @param save the saveElement to bind.
     */
    public void bindSave(final SaveElement save) {
        // A null element leaves the save button unbound.
        if (null == save) {
            return;
        }

        saveElement = save;

        final LiveData<Save> liveData = Podcast.getAppSync().save().readLive(getContext(), saveElement.getId());
        liveData.observe(lifecycleOwner, new Observer<Save>() {
            @Override
            public void onChanged(final Save savedLiveData) {
                // A missing Save record counts as not saved.
                isSaved = savedLiveData == null ? false : savedLiveData.isSaved();
                if (isSaved) {
                    // When saved, the done icon uses the accent color and the description is the
                    // unsave label, naming what the next tap will do.
                    saveButton.setImageResource(R.drawable.ic_action_done);
                    saveButton.setColorFilter(Podcast.getRuntimeStyleSheet().getAccentColor());
                    saveButton.setContentDescription(getResources().getString(R.string.podcast_unSaved_label));
                } else {
                    saveButton.setImageResource(R.drawable.ic_action_add);
                    saveButton.setColorFilter(getResources().getColor(R.color.primary));
                    saveButton.setContentDescription(getResources().getString(R.string.podcast_saved_label));
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                handleSaveClick();
            }
        });
        saveButton.setVisibility(View.VISIBLE);
        // The tooltip attempt follows binding so the save button is already visible to anchor it.
        showOnboardingTip();
    }

    /**
     * Bind share menu button.
     *
     * @param shareElement share element.
     */
    public void bindShareElement(final ShareElement shareElement) {

        // The sharing feature gate is checked on each bind, and either a disabled gate or a null
        // element leaves the share button unbound.
        boolean isSharingEnabled = PodcastFeatureGating.SHARING.isEnabled();

        if (null == shareElement || !isSharingEnabled) {
            return;
        }

        shareButton.setContentDescription(getResources().getString(R.string.podcast_share_show_prompt));

        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SharingManager.handleCompactDetailTemplateShareClick(getContext(),
                        shareElement);
            }
        });

        shareButton.setVisibility(VISIBLE);
    }

    /**
     * Checks whether the header image is on screen or not
     *
     * @return true when the header image is on screen, false otherwise.
     */
    public boolean isHeaderImageViewOnScreen() {
        // Screen bounds come from the system display metrics, covering the full display rather
        // than this view's window.
        final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        final Rect rect = new Rect();
        final Rect screen = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        // Fills rect with the image's visible part in screen coordinates; intersect returns true
        // only if it overlaps the screen rectangle and also trims rect in place.
        image.getGlobalVisibleRect(rect);
        return rect.intersect(screen);
    }

    @Override
    public void onDownloadRequestCompleted() {
        // Forwarded from Downloads while this view is registered as a listener.
        downloadButton.bindDownloadRequestCompleted();
    }

    @Override
    public void onDownloadRequested() {
        downloadButton.bindDownloadRequested();
    }

    @Override
    public void onPlaybackStateChange(final int state) {
        // Redraws the play button and bars whenever the shared playback reports a new state.
        bindPlaybackState(state);
    }

    @Override
    public void onProgress(final long progress, final long maxProgress) {
        // Progress updates arrive only while the listener is registered, that is for a missing
        // record or QUEUED and IN_PROGRESS states.
        downloadButton.bindProgress(progress, maxProgress);
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        // When shown, the playback callback is added again and the current state drawn, since
        // state may have changed while hidden; rebinding the cached download restores its
        // listener. When hidden, the callback is removed and the listener is dropped by record id,
        // or by element id when no record exists.
        if (visibility == VISIBLE) {
            playback.addStateCallback(this);
            bindPlaybackState(playback.getPlaybackState());

            if (null != downloadElement) {
                bindDownload(download);
            }
        } else {
            playback.removeStateCallback(this);

            if (null != download) {
                Podcast.getDownloads().removeEventsListener(download.getId(), this);
            } else if (null != downloadElement) {
                Podcast.getDownloads().removeEventsListener(downloadElement.getId(), this);
            }
        }
    }

    /**
     * Must be set before bindBookmark, bindDownloadElement or bindSave, whose observers use it.
     */
    public void setLifeCycleOwner(final LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Every click handler in this view dispatches through this dispatcher.
     */
    public void setMethodsDispatcher(final MethodsDispatcher methodsDispatcher) {
        this.methodsDispatcher = methodsDispatcher;
    }

    /**
     * Sent with every dispatch from this view.
     */
    public void setOwnerId(final String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Needed before the overflow button is tapped, since its handler reads the lifecycle owner and
     * fragment manager from it.
     */
    public void setTemplateContext(final TemplateContext contract) {
        this.templateContext = contract;
    }
}
