/*
 * Builds and keeps current the header of a compact episode detail screen: label, title texts,
 * square artwork, a row of play, download, save, share and overflow buttons, and optional upsell
 * text, badge and button. Inflating from XML runs init, which finds the child views and registers
 * for playback state. The lifecycle owner, dispatcher, owner id and template context come in
 * through setters and must be set before the bind methods whose observers and click listeners use
 * them. Each bind method takes one model element, observes live bookmark, download or save records
 * through the app-sync layer, and turns taps into method lists dispatched with the owner id.
 * Playback state and download events arrive through the two listener interfaces and redraw the
 * play and download buttons, while onWindowVisibilityChanged attaches and detaches those listeners
 * as the window shows and hides.
 */
package com.amazon.podcast.views.compactDetailTemplate;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.MelviVo.v1_0.MediaMetadataElement;
import Podcast.Touch.AlertTemplateInterface.v1_0.AlertTemplate;
import Podcast.Touch.AlertTemplateInterface.v1_0.NegativeButtonElement;
import Podcast.Touch.AlertTemplateInterface.v1_0.PositiveButtonElement;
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
import android.media.session.PlaybackState;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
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
import com.amazonaws.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.text.WordUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class generates the UI for the Header element on the compact detail template.
 *
 * RedhoodPlus Widget bindings take care of handling the special cases, allowing this widget to be used in many contexts.
 * Cases:
 * - when download and save are disabled.
 * - when download is disabled and save is enabled.
 * - when both download and save are enabled.
 * - Header button layout (bindSave/bindDownloadElement are decoupled, so when they call their bind methods, buttons are set to visible.)
 */
public final class HeaderViewV0 extends LinearLayout implements Downloads.EventsListener, Playback.StateCallback {

    private static final Logger logger = LoggerFactory.getLogger("HeaderView");

    private final Downloads downloads = Podcast.getDownloads();

    /**
     * Last element passed to bind; the secondary-text click listener reads the captured parameter
     * rather than this field.
     */
    private HeaderElement headerElement;
    /**
     * Set only by bindDownloadElement with a non-null element. While null,
     * onWindowVisibilityChanged skips rebinding the download button, and it supplies the listener
     * id when no download record exists yet.
     */
    private DownloadElement downloadElement;
    /**
     * Set by bindBookmark unless tracking is "NONE". While null, play taps and progress
     * observation do nothing and the play button always shows the play icon.
     */
    private BookmarkElement bookmarkElement;
    private EmberTextView label;
    private EmberTextView primaryText;
    private EmberTextView secondaryText;
    private View secondaryTextTouchView;
    private EmberTextView tertiaryText;
    private ImageView image;
    private ImageButton shareButton;
    private ImageButton playButton;
    private DownloadButtonMedium downloadButton;
    private ImageButton overflowButton;
    /**
     * Mirrors the latest Save record delivered to the observer in bindSave; it decides whether a
     * save tap dispatches save or unsave and whether the onboarding tooltip is offered.
     */
    private boolean isSaved;
    /**
     * Latest record from the live download observer, or null when none exists. downloadClick and
     * onWindowVisibilityChanged branch on it.
     */
    private Download download;
    private ImageButton saveButton;
    private ToolTipView toolTipView;
    private ToastView downloadToastView;
    private ToastView savePodcastToastView;
    /**
     * Set only by bindSave with a non-null element; handleSaveClick reads its save and unsave
     * method lists.
     */
    private SaveElement saveElement;

    //Redhood+ Elements
    private AppCompatButton upsellBadge;
    /**
     * Listening progress bar whose max and progress are episode milliseconds cast to int.
     */
    private ProgressBar progressBar;
    /**
     * Shows either the total duration or the remaining time of the episode, depending on the
     * bookmark.
     */
    private EmberTextView tertiaryFollowingText;
    private EmberTextView upsellTextView;
    private LargeUpsellButton upsellButton;
    /**
     * Container of the action buttons; bindRedhoodPlusElements changes its top and bottom margins
     * according to which upsell parts are present.
     */
    private RelativeLayout headerButtonsView;

    // injected
    private String ownerId;
    private LifecycleOwner lifecycleOwner;
    private MethodsDispatcher methodsDispatcher;
    private Playback playback;
    private TemplateContext templateContext;

    /**
     * Instantiate the view from XML.
     *
     * @param context the context to use
     * @param attrs   XML attributes
     */
    public HeaderViewV0(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Inflates the layout and looks up the child views, so every view field is non-null before
        // any bind method runs.
        init();
    }

    /**
     * Called from the bookmark observer when a Completed record exists. The bar changes only when
     * this episode is not playing. If the completed flag is set, the max is the total, and the bar
     * shows the saved progress when the episode is paused or has cached progress; otherwise it is
     * filled. Example: total 3,600,000 ms, no cached progress, not paused gives a full bar. If the
     * flag is clear, the bar is emptied. The bar and the total-duration text are shown in every
     * case.
     */
    private void bindCompleted(
            final Completed completed,
            long totalDuration, long progress) {

        final String bookmarkElementId = completed.getId();
        final Playback playback = Podcast.getPlayback();
        // Any positive cached progress makes a completed episode show its saved position instead
        // of a full bar.
        final long completedBookmark = PlaybackCache.get(completed.getId()).getProgressMilliseconds();
        if(!playback.isEpisodePlaying(completed.getId())) {
            if (isEpisodeCompleted(bookmarkElementId)) {
                // ProgressBar takes int, so millisecond values are cast; values stay exact below
                // Integer.MAX_VALUE ms, about 24.8 days.
                progressBar.setMax((int) totalDuration);
                if (playback.isEpisodePaused(bookmarkElementId) || completedBookmark > 0) {
                    progressBar.setProgress((int) progress);
                } else if(!playback.isEpisodePlaying(bookmarkElementId)) {
                    progressBar.setProgress((int) totalDuration);
                } else {
                    progressBar.setProgress((int) progress);
                }
            } else {
                progressBar.setMax((int) totalDuration);
                progressBar.setProgress(0);
            }
        }

        progressBar.setVisibility(View.VISIBLE);
        // Completed episodes show the total duration rather than the remaining time.
        tertiaryFollowingText.setText(
                Strings.getTextWithTotalDuration(
                        getResources(),
                        totalDuration,
                        tertiaryText
                )
        );
        tertiaryFollowingText.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the live download observer and again when the window becomes visible. It stores
     * the record and makes the button visible. A null record means no download exists, so the view
     * listens on the element id for request events and shows requested or not-downloaded.
     * Otherwise the state picks the button look: queued and in progress keep listening for
     * progress, downloaded stops listening. Any other state leaves the button as it was.
     */
    private void bindDownload(final Download download) {
        this.download = download;
        if (downloadButton.getVisibility() != View.VISIBLE) {
            downloadButton.setVisibility(View.VISIBLE);
        }
        final Downloads downloads = Podcast.getDownloads();
        if(download == null) {
            // downloadElement is non-null here because bindDownloadElement stores it before
            // starting the observer that calls this method.
            final String id = downloadElement.getId();
            downloads.addEventsListener(id, this);
            if (downloads.isDownloadRequested(id)) {
                downloadButton.bindDownloadRequested();
            } else {
                downloadButton.bindNotDownloaded();
                downloadButton.setContentDescription(getResources().getString(R.string.podcast_download_label));
            }
            return;
        }

        final DownloadState state = DownloadState.lookup(download.getState());

        if (DownloadState.QUEUED == state) {
            downloadButton.bindQueued();
            downloads.addEventsListener(download.getId(), this);
        } else if (DownloadState.IN_PROGRESS == state) {
            // Seeds the button with the current progress so it does not wait for the next
            // onProgress event to draw.
            final DownloadProgress progress =
                    downloads.getProgress(download.getId());
            downloadButton.bindInProgress(
                    progress.getProgress(),
                    progress.getMaxProgress());
            downloads.addEventsListener(download.getId(), this);
        } else if (DownloadState.DOWNLOADED == state) {
            downloadButton.bindDownloaded();
            // A finished download needs no more progress events, so the listener added in the
            // queued or in-progress branches is dropped.
            downloads.removeEventsListener(download.getId(), this);
            downloadButton.setContentDescription(getResources().getString(R.string.podcast_unDownload_label));
        }
    }

    /**
     * Redraws the play button by comparing the loaded media id with the bookmark id. Only when
     * this episode is loaded and the state is STATE_PLAYING does it show the pause icon and hide
     * the progress bar. Every other case, such as another episode playing or this one paused,
     * shows the play icon and the bar. Missing metadata yields an empty id, so the comparison runs
     * without a null check.
     */
    private void bindPlaybackState(final int newPlaybackState) {
        final MediaMetadataElement mediaMetadataElement = playback.getMedia().getMediaMetadataElement();
        final String playLabel = getResources().getString(R.string.podcast_play_label);
        final String currentId = mediaMetadataElement == null ? "" : mediaMetadataElement.getMediaId();

        if (bookmarkElement == null || !currentId.equals(bookmarkElement.getId())) {
            playButton.setImageResource(R.drawable.ic_play);
            progressBar.setVisibility(View.VISIBLE);
            playButton.setContentDescription(playLabel);
        } else if (newPlaybackState == PlaybackState.STATE_PLAYING) {
            final String pauseLabel = getResources().getString(R.string.podcast_pause_label);
            playButton.setImageResource(R.drawable.ic_playback_pause);
            progressBar.setVisibility(View.INVISIBLE);
            playButton.setContentDescription(pauseLabel);
        } else {
            playButton.setImageResource(R.drawable.ic_play);
            progressBar.setVisibility(View.VISIBLE);
            playButton.setContentDescription(playLabel);
        }
    }

    /**
     * Observes the live bookmark of the bound episode for the lifetime of lifecycleOwner. Each
     * change either defers to bindCompleted when a Completed record exists, or draws the bar and
     * duration text itself. Each call adds another observer.
     */
    private void bindProgress() {
        if (bookmarkElement == null) {
            return;
        }

        Podcast.getAppSync()
                .bookmark()
                .readLive(getContext(), bookmarkElement.getId())
                .observe(
                        lifecycleOwner,
                        new Observer<Bookmark>() {
                            @Override
                            public void onChanged(final Bookmark newBookmark) {
                                // No bookmark yet: the bar and text keep what bindBookmark set.
                                if (newBookmark == null) {
                                    return;
                                }
                                final Completed completed = Podcast.getAppSync().completed().read(getContext(), newBookmark.getId());
                                final long totalDuration = newBookmark.getTotalDurationMilliseconds();
                                final long progress = newBookmark.getProgressMilliseconds();
                                // Example: total 1,800,000 ms and progress 1,200,000 ms leave
                                // 600,000 ms, which takes the remaining-time branch below.
                                final long remainingTimeMs = totalDuration - progress;

                                if (completed != null) {
                                    bindCompleted(completed, totalDuration, progress);
                                    return;
                                }

                                // Show the episode as finished when at most a second remains.
                                if (remainingTimeMs <= TimeUnit.SECONDS.toMillis(1)) {
                                    // Example: total 1,800,000 ms and progress 1,799,500 ms leave
                                    // 500 ms, so the bar is filled and the total duration is
                                    // shown. A progress past the total gives a negative remainder
                                    // and lands here too.
                                    progressBar.setMax((int) totalDuration);
                                    progressBar.setProgress((int) totalDuration);
                                    tertiaryFollowingText.setText(
                                            Strings.getTextWithTotalDuration(
                                                    getResources(),
                                                    totalDuration,
                                                    tertiaryText
                                            )
                                    );
                                } else {
                                    // Otherwise the bar shows the real position and the text shows
                                    // the time left.
                                    progressBar.setMax((int) totalDuration);
                                    progressBar.setProgress((int) progress);
                                    tertiaryFollowingText.setText(
                                            Strings.getTextWithRemainingDuration(
                                                    getResources(),
                                                    remainingTimeMs,
                                                    tertiaryText
                                            )
                                    );
                                }

                                progressBar.setVisibility(View.VISIBLE);
                            }
                        }
                );
    }

    /**
     * Loads the artwork with Picasso into a square of the header image dimension, centre-cropped
     * and with rounded corners. The placeholder and the error drawable are both the style sheet's
     * empty-state image, so a slow or failed load shows the same image.
     */
    private void bindRectangleImage(final Resources resources, final ImageView image, final String imageUrl) {
        final int dimension = resources.getDimensionPixelSize(R.dimen.podcast_detail_template_header_image_dimension);

        final RoundedCornersTransformation transformation =
                new RoundedCornersTransformation(resources.getDimensionPixelSize(R.dimen.podcast_detail_template_header_image_rounded_corner));

        Picasso.get()
                .load(imageUrl)
                .centerCrop()
                .placeholder(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .error(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .transform(transformation)
                .resize(dimension, dimension)
                .into(image);
    }

    /**
     * Builds the remove-download confirmation rather than deleting at once. The yes button runs a
     * DeleteDownloadMethod on the download sync queue and the no button runs an empty list. The
     * returned single method creates and binds that alert template on the template queue, so
     * nothing is deleted until the user confirms.
     */
    private List<Method> deleteDownloadMethods(final String downloadId) {
        final List<Method> noItemClickMethods = Collections.emptyList();

        final DeleteDownloadMethod deleteDownloadMethod = new DeleteDownloadMethod(
                downloadId,
                Queues.downloadSync()
        );

        final PositiveButtonElement positiveButtonElement = PositiveButtonElement.builder()
                .withText(getResources().getString(R.string.podcast_alert_yes))
                .withOnItemSelected(Collections.singletonList(deleteDownloadMethod))
                .build();

        final NegativeButtonElement negativeButtonElement = NegativeButtonElement.builder()
                .withText(getResources().getString(R.string.podcast_alert_no))
                .withOnItemSelected(noItemClickMethods)
                .build();

        final AlertTemplate alertTemplate = AlertTemplate.builder()
                .withImage(String.valueOf(R.drawable.ic_action_delete))
                .withTitle(getResources().getString(R.string.podcast_remove_download_title))
                .withSubtitle(getResources().getString(R.string.podcast_remove_download_subtitle))
                .withPositiveButton(positiveButtonElement)
                .withNegativeButton(negativeButtonElement)
                .build();

        final Method openAlertTemplateMethod = CreateAndBindTemplateMethod.builder()
                .withTemplate(alertTemplate)
                .withQueue(Queues.template())
                .build();


        return Collections.singletonList(openAlertTemplateMethod);
    }

    /**
     * Chooses the action from the last observed record. With no record it shows the download toast
     * and lets downloads check settings before dispatching the element's onDownload methods. An
     * in-progress or queued download is cancelled. A downloaded episode gets the confirmation
     * alert plus a remove-download metric. Any other state does nothing.
     */
    private void downloadClick() {
        final Downloads downloads = Podcast.getDownloads();

        // If there is no download, initiate it
        if (download == null) {
            logger.debug("Download initiated");
            // Dismissing first lets repeated taps restart the toast instead of stacking it.
            downloadToastView.dismissToast();
            downloadToastView.showToast();
            downloads.checkSettingsAndDispatchOnDownload(ownerId, downloadElement.getOnDownload());
            return;
        }

        final DownloadState state = DownloadState.lookup(download.getState());

        if (DownloadState.IN_PROGRESS == state) {
            logger.debug("Download canceled");
            downloads.cancel(download.getId());
        } else if (DownloadState.DOWNLOADED == state) {
            final List<Method> dismissDownloadMethods = new ArrayList<>();
            dismissDownloadMethods.addAll(deleteDownloadMethods(download.getId()));
            // The metric's entity id is built from the download id and variant id, with the form
            // chosen by the metrics feature preference.
            dismissDownloadMethods.addAll(
                    UiMetricMethods.onClicked(
                            UiMetricAttributes.PageType.PODCAST_EPISODE_DETAIL,
                            UiMetricAttributes.ActionType.REMOVE_DOWNLOAD_PODCAST_EPISODE,
                            UiMetricAttributes.EntityType.PODCAST_EPISODE,
                            UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                            MetricsEntityIds.podcastEpisode(
                                    Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                                    download.getId(),
                                    download.getPodcastEpisodeVariantId()
                            ),
                            null,
                            UiMetricAttributes.ContentName.PODCAST_EPISODE_DETAIL
                    )
            );

            // The alert method comes before the metric method in the single list that is
            // dispatched.
            methodsDispatcher.dispatch(ownerId, dismissDownloadMethods);
        } else if (DownloadState.QUEUED == state) {
            downloads.cancel(download.getId());
        }
    }

    /**
     * When this episode is loaded, STATE_PAUSED resumes, STATE_PLAYING pauses and STATE_NONE
     * plays; other states such as buffering do nothing. When another episode or none is loaded,
     * the tap dispatches the play methods. Without a bound bookmark the tap is ignored.
     */
    private void handlePlayClick() {
        if (bookmarkElement == null) {
            return;
        }

        final MediaMetadataElement mediaMetadataElement = playback.getMedia().getMediaMetadataElement();
        final String currentId = mediaMetadataElement == null ? "" : mediaMetadataElement.getMediaId();
        if(currentId.equals(bookmarkElement.getId())) {
            int state = playback.getPlaybackState();
            if(state == PlaybackState.STATE_PAUSED) {
                methodsDispatcher.dispatch(ownerId, this.bookmarkElement.getOnResumeSelected());
            } else if(state == PlaybackState.STATE_PLAYING) {
                methodsDispatcher.dispatch(ownerId, this.bookmarkElement.getOnPauseSelected());
            } else if(state == PlaybackState.STATE_NONE) {
                methodsDispatcher.dispatch(ownerId, this.bookmarkElement.getOnPlaySelected());
            }
        } else {
            methodsDispatcher.dispatch(ownerId, this.bookmarkElement.getOnPlaySelected());
        }
    }

    /**
     * The branch follows isSaved from the save observer, so a tap before the first record arrives
     * counts as not saved. The toast appears only when saving.
     */
    private void handleSaveClick() {
        if (this.isSaved) {
            methodsDispatcher.dispatch(this.ownerId, this.saveElement.getOnUnsave());
        } else {
            savePodcastToastView.dismissToast();
            savePodcastToastView.showToast();
            methodsDispatcher.dispatch(this.ownerId, this.saveElement.getOnSave());
        }
    }

    private void init() {
        // Inflation must come before every findViewById below, which would otherwise return null.
        inflate(getContext(), R.layout.podcast_compact_detail_template_header_view_v0, this);

        //Initialize the tooltip view
        toolTipView = new ToolTipView(getContext(), ToolTipView.ToolTipOrientation.BOTTOM, false, false);
        //Initialize the toast view for adding to library
        savePodcastToastView = new ToastView(getContext(), ToastView.ToastViewType.PLAYLIST, "ADD_PODCAST_NAVIGATION_TOAST_FLAG");

        label = findViewById(R.id.compact_detail_template_header_label);
        // Label and title styling come from the runtime style sheet, not from the layout.
        label.setTextColor(Podcast.getRuntimeStyleSheet().getAccentColor());

        primaryText = findViewById(R.id.compact_detail_template_header_primary_text);
        primaryText.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline3TypeFace());
        secondaryText = findViewById(R.id.compact_detail_template_header_secondary_text);
        secondaryTextTouchView = findViewById(R.id.podcast_compact_detail_template_header_secondary_text_touch_target);
        tertiaryText = findViewById(R.id.compact_detail_template_header_tertiary_text);
        image = findViewById(R.id.compact_detail_template_header_image);
        shareButton = findViewById(R.id.podcast_share_button);
        playButton = findViewById(R.id.compact_detail_template_header_view_play_button);
        downloadButton = findViewById(R.id.compact_detail_template_header_view_download_button);
        overflowButton = findViewById(R.id.podcast_compact_detail_template_header_view_overflow_button);
        saveButton = findViewById(R.id.podcast_compact_detail_template_header_view_save_button);

        // Redhood+ Elements
        progressBar = findViewById(R.id.compact_detail_template_header_view_progress_bar);
        tertiaryFollowingText = findViewById(R.id.compact_detail_template_header_tertiary_following_text);
        upsellBadge = findViewById(R.id.podcast_compact_detail_template_header_badge);
        upsellTextView = findViewById(R.id.podcast_compact_detail_template_header_upsell_text);
        upsellButton = findViewById(R.id.podcast_compact_detail_template_header_upsell_button);
        headerButtonsView = findViewById(R.id.header_buttons);

        // The badge font is loaded from the bundled Ember Bold asset path.
        upsellBadge.setTypeface(Typeface.createFromAsset(getContext().getAssets(), RuntimeStyleSheet.FONT_AMAZON_EMBER_BOLD_PATH));

        // Grab the playback engine so we can observe it's status and control it.
        playback  = Podcast.getPlayback();
        // Registered once here; onWindowVisibilityChanged later removes it and adds it again as
        // the window hides and shows.
        playback.addStateCallback(this);

        // Initialize the toast view for download
        downloadToastView = new ToastView(
                getContext(),
                ToastView.ToastViewType.DOWNLOAD,
                "DOWNLOAD_PODCAST_NAVIGATION_TOAST_FLAG"
        );
    }

    /*
    Checks whether the episode is completed or not, if completed flag is true.
     */
    private boolean isEpisodeCompleted(String guid) {
        // A missing record counts as not completed; only an existing record with the flag set
        // returns true.
        final Completed completed = Podcast.getAppSync().completed().read(getContext(), guid);
        return completed != null && completed.getCompleted();
    }

    /**
     * Shows the save tooltip at most once per stored flag: only when the flag is absent and the
     * episode is not saved. The flag is written only after the tooltip really shows, so a failed
     * attempt is tried again on the next bindSave.
     */
    private void showOnboardingTip() {
        if (ToolTipHandler.checkIfFlagNotExists(getContext(), "SAVE_PODCAST_EPISODE_TOOLTIP_FLAG")) {
            if (!isSaved) {
                toolTipView.dismissToolTip();
                toolTipView.bind(getResources().getString(R.string.podcast_saved_label));
                boolean showStatus = toolTipView.showToolTipForView(saveButton);
                if (!showStatus) {
                    return;
                }
                ToolTipHandler.insertFlag(getContext(), "SAVE_PODCAST_EPISODE_TOOLTIP_FLAG");
            }
        }
    }

    /**
     * Bind the header element.
     *
     * @param headerElement the header model to bind
     */
    public void bind(final HeaderElement headerElement) {
        // Fills the text and image views from the element. A null secondary or tertiary text
        // leaves that view as it was, but the secondary touch target still gets its listener.
        this.headerElement = headerElement;

        this.label.setText(headerElement.getLabel());

        // WordUtils capitalizes the first letter of each word, for example "the daily show"
        // becomes "The Daily Show".
        this.primaryText.setText(WordUtils.capitalize(this.headerElement.getPrimaryText()));
        // The title font scales continuously between the h4 and h3 sizes and line heights to fit
        // its box.
        AutoSizeTextUtil.continuousAutoSizeTextType(
                getResources().getDimensionPixelSize(R.dimen.podcast_text_size_h4),
                getResources().getDimensionPixelSize(R.dimen.podcast_text_size_h3),
                getResources().getDimensionPixelSize(R.dimen.refresh_line_height_h4),
                getResources().getDimensionPixelSize(R.dimen.refresh_line_height_h3),
                primaryText
        );

        if (this.headerElement.getSecondaryText() != null) {
            final SpannableStringBuilder secondaryTextBuilder = new SpannableStringBuilder(this.headerElement.getSecondaryText());
            // The underline covers the whole string, and inclusive flags extend it to text
            // inserted at either end.
            secondaryTextBuilder.setSpan(
                    new UnderlineSpan(),
                    0, headerElement.getSecondaryText().length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
            );
            this.secondaryText.setText(secondaryTextBuilder);
        }

        // The tap is taken by a separate touch-target view rather than the text view itself.
        this.secondaryTextTouchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                methodsDispatcher.dispatch(ownerId, headerElement.getOnSecondaryTextSelected());
            }
        });

        // The tertiary text starts hidden and is only ever shown here, never hidden again.
        if (this.headerElement.getTertiaryText() != null) {
            this.tertiaryText.setText(this.headerElement.getTertiaryText());
            this.tertiaryText.setVisibility(View.VISIBLE);
        }

        bindRectangleImage(getResources(), this.image, this.headerElement.getImage());
    }

    /**
     * Bind the bookmark element.
     *
     * @param bookmarkElement the model to bind
     */
    public void bindBookmark(final BookmarkElement bookmarkElement, final String podcastTracking) {
        // With tracking "NONE" the play button is hidden and the bookmark is not stored, so play
        // taps and progress observation stay inactive.
        if("NONE".equals(podcastTracking)) {
            playButton.setVisibility(View.GONE);
            return;
        }
        this.bookmarkElement = bookmarkElement;

        // Shows the total duration right away; the live bookmark observer replaces it with
        // remaining time once a bookmark arrives.
        if(this.bookmarkElement != null && this.bookmarkElement.getTotalDurationMilliseconds() != null) {
            tertiaryFollowingText.setText(Strings.getTextWithTotalDuration(
                    getResources(),
                    this.bookmarkElement.getTotalDurationMilliseconds(),
                    tertiaryText
            ));
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                handlePlayClick();
            }
        });

        // Draws the current playback state before any callback fires, then starts observing
        // progress.
        bindPlaybackState(this.playback.getPlaybackState());
        bindProgress();

        this.tertiaryFollowingText.setVisibility(View.VISIBLE);
        this.playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Bind the overflow button.
     *
     * @param episodeOptionsElement the model to bind
     */
    public void bindContextMenuButton(final EpisodeOptionsElement episodeOptionsElement) {
        // A null element leaves the overflow button untouched and without a listener.
        if (episodeOptionsElement == null) {
            return;
        }


        overflowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // templateContext is read at tap time, so setTemplateContext must have been called
                // before the user taps.
                ContextMenus.show(episodeOptionsElement, getContext(), getResources(), methodsDispatcher, ownerId,
                        templateContext.getLifecycleOwner(),
                        templateContext.getFragmentManager(), overflowButton, "HeaderView",
                        UiMetricAttributes.PageType.PODCAST_EPISODE_DETAIL);
            }
        });

        overflowButton.setVisibility(View.VISIBLE);
        overflowButton.setContentDescription(getResources().getString(R.string.podcast_overflow_button));
    }

    /**
     * Bind the download element.
     *
     * @param downloadElement the model to bind
     */
    public void bindDownloadElement(final DownloadElement downloadElement) {
        if (downloadElement == null) {
            return;
        }

        // Stored before observing because bindDownload reads downloadElement when the record is
        // null.
        this.downloadElement = downloadElement;
        logger.debug("Binding download element");
        // Each change to the live download record redraws the button through bindDownload.
        Podcast.getAppSync()
                .download()
                .readLive(getContext(), downloadElement.getId())
                .observe(lifecycleOwner, new Observer<Download>() {
                    @Override
                    public void onChanged(final Download download) {
                        bindDownload(download);
                    }
                });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                downloadClick();
            }
        });

        // The button is shown at once, before the first record arrives.
        downloadButton.setVisibility(View.VISIBLE);
    }

    /**
     * Binds redhood plus elements to header
     *
     * @param secondaryText - upsell text shown above the buttons
     * @param upsell - Upsell Button details (Button text and on click method list)
     * @param badge - Badge details (Badge text and on click method list)
     */
    public void bindRedhoodPlusElements(final String secondaryText,
                                        final ButtonElement upsell,
                                        final BadgeElement badge) {
        // The button row's layout params are changed in place by the branches below and applied
        // once after the badge handling.
        RelativeLayout.LayoutParams headerButtonsViewLayoutParams = (RelativeLayout.LayoutParams) headerButtonsView.getLayoutParams();

        if (!StringUtils.isBlank(secondaryText)) {
            upsellTextView.setText(secondaryText);
            upsellTextView.setVisibility(View.VISIBLE);
            // Only save and download buttons. Add bottomMargin to text and to buttons.
            if (upsell == null) {
                // The text gets a large bottom spacer and the button row a base one.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) upsellTextView.getLayoutParams();
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.podcast_spacer_large);
                upsellTextView.setLayoutParams(layoutParams);

                headerButtonsViewLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.podcast_spacer_base);
            }
        }

        // Any badge is shown and dispatches its own methods; the subtype checks below only change
        // its style and margins.
        if (badge != null) {
            upsellBadge.setText(badge.getText());
            upsellBadge.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    methodsDispatcher.dispatch(ownerId, badge.getOnItemSelected());
                }
            });
            upsellBadge.setVisibility(View.VISIBLE);
        }

        // Bordered badges push the button row down by the base spacer. Unbordered and light
        // unbordered badges instead get a small top margin on the badge itself. No badge, or a
        // badge of another type, also gives the button row the base top margin.
        if (badge instanceof BorderedBadgeElement) {
            upsellBadge.setBackgroundDrawable(getResources().getDrawable(R.drawable.redhood_plus_bordered_badge_background));

            headerButtonsViewLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.podcast_spacer_base);
            upsellBadge.setTextColor(getResources().getColor(R.color.primary_glass_5));

        } else if (badge instanceof UnborderedBadgeElement) {
            RelativeLayout.LayoutParams upsellBadgeLayoutParams = (RelativeLayout.LayoutParams) upsellBadge.getLayoutParams();
            upsellBadgeLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.podcast_spacer_small);
            upsellBadge.setLayoutParams(upsellBadgeLayoutParams);

            upsellBadge.setBackgroundDrawable(getResources().getDrawable(R.drawable.redhood_plus_unbordered_badge_background));
            upsellBadge.setTextColor(getResources().getColor(R.color.primary_glass_5));
        } else if (badge instanceof LightUnborderedBadgeElement) {
            RelativeLayout.LayoutParams upsellBadgeLayoutParams = (RelativeLayout.LayoutParams) upsellBadge.getLayoutParams();
            upsellBadgeLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.podcast_spacer_small);
            upsellBadge.setLayoutParams(upsellBadgeLayoutParams);

            upsellBadge.setBackgroundDrawable(getResources().getDrawable(R.drawable.redhood_plus_regular_badge_background));
            upsellBadge.setTextColor(getResources().getColor(R.color.secondary));
        } else {
            headerButtonsViewLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.podcast_spacer_base);
        }
        // Applies the margins changed above so the layout picks them up.
        headerButtonsView.setLayoutParams(headerButtonsViewLayoutParams);

        // The upsell button appears only when an upsell element is given; the text margins above
        // assume its absence.
        if (upsell != null) {
            upsellButton.bindUpsellButtonText(upsell.getText());
            upsellButton.setUpsellButtonOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    methodsDispatcher.dispatch(ownerId, upsell.getOnItemSelected());
                }
            });
            upsellButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bind the save element.
     *
     * @param saveElement the model to bind
     */
    public void bindSave(final SaveElement saveElement) {
        // A null element leaves the save button hidden and without a listener.
        if(saveElement == null) {
            return;
        }

        this.saveElement = saveElement;
        Podcast.getAppSync()
            .save()
            .readLive(getContext(), this.saveElement.getId())
            .observe(lifecycleOwner, new Observer<Save>() {
                @Override
                public void onChanged(final Save save) {
                    // No Save record counts as not saved, which shows the add icon and makes the
                    // next tap dispatch save.
                    isSaved = save == null ? false : save.isSaved();
                    if (isSaved) {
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

        //update the tooltip
        showOnboardingTip();
    }

    /**
     * Bind the share element.
     *
     * @param shareElement the model to bind
     */
    public void bindShareElement(final ShareElement shareElement) {
        // The share button appears only when an element is given and the sharing feature gate is
        // on; otherwise it keeps its layout visibility.
        final boolean isSharingEnabled = PodcastFeatureGating.SHARING.isEnabled();
        if (shareElement != null && isSharingEnabled) {
            shareButton.setContentDescription(getResources().getString(R.string.podcast_share_show_prompt));

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharingManager.handleCompactDetailTemplateShareClick(getContext(), shareElement);
                }
            });

            shareButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks whether any part of the artwork overlaps the whole display, measured from system
     * display metrics rather than this window. Rect.intersect returns true only for a non-empty
     * overlap.
     */
    public boolean isHeaderImageViewOnScreen() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        Rect visibleRect = new Rect();

        Rect screenRect = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        image.getGlobalVisibleRect(visibleRect);

        return visibleRect.intersect(screenRect);
    }

    @Override
    public void onDownloadRequestCompleted() {
        // Download events arrive from the listener registered in bindDownload and are passed
        // straight to the button.
        this.downloadButton.bindDownloadRequestCompleted();
    }

    @Override
    public void onDownloadRequested() {
        this.downloadButton.bindDownloadRequested();
    }

    @Override
    public void onPlaybackStateChange(final int playbackState) {
        // Every playback state change redraws the play button and the bar visibility.
        bindPlaybackState(playbackState);
    }

    @Override
    public void onProgress(final long progress, final long maxProgress) {
        // Progress values are forwarded unchanged; the button decides how to draw them.
        this.downloadButton.bindProgress(progress, maxProgress);
    }

    /**
     * When visible, the playback callback is added again, the play button redrawn, and the
     * download button rebound from the last record, which also registers the download listener
     * again. When hidden, both listeners are removed, using the download id if a record exists or
     * else the element id.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            playback.addStateCallback(this);
            bindPlaybackState(playback.getPlaybackState());

            if (downloadElement == null) {
                return;
            }
            // A null download is fine here because bindDownload then falls back to the element id.
            bindDownload(download);
        } else {
            playback.removeStateCallback(this);
            if (download != null) {
                // Matches the id used to register: the record id when a download exists, the
                // element id otherwise.
                Podcast.getDownloads().removeEventsListener(download.getId(), this);
            } else if (downloadElement != null) {
                Podcast.getDownloads().removeEventsListener(downloadElement.getId(), this);
            }
        }
    }

    /**
     * Sets LifecycleOwner.
     *
     * @param lifecycleOwner LifecycleOwner
     */
    public void setLifeCycleOwner(final LifecycleOwner lifecycleOwner) {
        // Used by the bookmark, download and save observers, so it must be set before
        // bindBookmark, bindDownloadElement and bindSave.
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Sets MethodsDispatcher.
     *
     * @param methodsDispatcher MethodsDispatcher
     */
    public void setMethodsDispatcher(final MethodsDispatcher methodsDispatcher) {
        // Every click listener and handler dispatches through this, together with ownerId.
        this.methodsDispatcher = methodsDispatcher;
    }

    /**
     * Sets Template ownerId.
     *
     * @param ownerId Template ownerId
     */
    public void setOwnerId(final String ownerId) {
        // Passed to every dispatch and to the context menu as the template owner.
        this.ownerId = ownerId;
    }

    /**
     * Used in bindContextMenuButton to invoke the context menu
     * @param templateContext TemplateContext
     */
    public void setTemplateContext(TemplateContext templateContext) {
        // Provides the lifecycle owner and fragment manager for the overflow context menu.
        this.templateContext = templateContext;
    }
}
