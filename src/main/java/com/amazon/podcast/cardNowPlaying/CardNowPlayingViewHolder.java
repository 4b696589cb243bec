/*
 * Binds one now-playing card from a template CardElement to its views and keeps the mini play
 * button, progress and duration in step with the shared Playback instance. bind fills the text,
 * artwork, about panel, buttons, save state and overflow menu, and each click sends the element's
 * method lists through MethodsDispatcher or Playback, tagged with ownerId. Playback updates arrive
 * as a chain: addMediaMetadataCallbacks starts it. A metadata change for the bound media id
 * registers the duration and state callbacks, and a duration change registers the position
 * callback. removePlaybackCallbacks undoes all four. setLifecycleOwner should run before bind,
 * because bindSave observes with the stored owner.
 */
package com.amazon.podcast.cardNowPlaying;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.MelviVo.v1_0.MediaMetadataElement;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardElement;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.SaveButtonElement;

import android.content.Context;
import android.content.res.Resources;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.Handlers;
import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.RuntimeStyleSheet;
import com.amazon.podcast.haptics.PodcastHapticsUtil;
import com.amazon.podcast.media.playback.Media;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.save.Save;
import com.amazon.podcast.transformations.BlurTransformation;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.Strings;
import com.amazon.podcast.views.ToastView;
import com.amazon.podcast.views.contextMenu.ContextMenus;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ViewHolder for the Now Playing Card
 */
final class CardNowPlayingViewHolder extends RecyclerView.ViewHolder
        implements Media.MediaMetadataCallback, Playback.DurationCallback,
        Playback.PositionCallback, Playback.StateCallback {
    /**
     * Passed to ContextMenus as the caller tag when the overflow menu opens.
     */
    private static final String TAG = CardNowPlayingViewHolder.class.getSimpleName();
    private static final Logger logger =
            LoggerFactory.getLogger(CardNowPlayingViewHolder.class.getSimpleName());
    private final Resources resources;
    private final Context context;
    private final MethodsDispatcher methodsDispatcher;
    /**
     * Sent with every dispatch from this card so the handlers know which owner issued it.
     */
    private final String ownerId;

    private CardView cardView;
    private EmberTextView primaryText;
    private EmberTextView secondaryText;

    private ImageButton miniPlayButton;
    private LinearLayout primaryButton;
    private EmberTextView primaryButtonText;
    private LinearLayout saveButton;
    private ImageView saveButtonIcon;
    private EmberTextView saveEpisodeButtonText;
    /**
     * Latest element passed to bindSave; save observers compare themselves against it to decide
     * whether they are still current.
     */
    private SaveButtonElement saveButtonElement;
    /**
     * Written only by the save observer and read by handleSaveClick; stays false until the first
     * saved-status update arrives, and a null Save also counts as unsaved.
     */
    private boolean isSaved;

    private FragmentManager fragmentManager;

    private ToastView savePodcastToastView;
    private CardView aboutView;
    private EmberTextView aboutViewTitle;
    private ImageButton aboutMinimizeButton;
    private EmberTextView aboutDescription;

    private ImageView image;
    private ImageView artwork_background;
    private EmberTextView progressText;
    private EmberTextView durationText;
    private EmberTextView progressDurationDivider;
    private ImageView overflowButton;
    private LinearLayout cardPodcastDescriptionMetadata;
    private EmberTextView cardPodcastDescription;
    private EmberTextView cardPodcastDescriptionReadMore;
    private LinearLayout cardTitlesMetadata;

    private BlurTransformation blurTransformation;
    /**
     * Card size in pixels from the constructor; bindImage uses both values to decide how large the
     * square artwork can be.
     */
    private int cardWidth;
    private int cardHeight;
    /**
     * Starts from the resource value, but bindImage lowers it to 2 when the artwork has to shrink.
     */
    private int maxLineCount;
    /**
     * Set by bind from the card element; the metadata callback and bitePlayPause compare incoming
     * ids against it.
     */
    private String mediaId;
    private Playback playback;
    /**
     * Null until setLifecycleOwner is called; used to observe save status and passed to the
     * context menu at click time.
     */
    private LifecycleOwner lifecycleOwner;

    public CardNowPlayingViewHolder(
            View itemView,
            Resources resources,
            String ownerId,
            MethodsDispatcher methodsDispatcher,
            FragmentManager fragmentManager,
            int width,
            int height) {
        // Resolves every child view once here so that binding and callbacks only update existing
        // views, and applies the runtime style sheet's typeface, accent colour and backgrounds.
        super(itemView);
        this.context = itemView.getContext();

        this.ownerId = ownerId;
        this.resources = resources;
        this.methodsDispatcher = methodsDispatcher;
        this.fragmentManager = fragmentManager;

        this.cardWidth = width;
        this.cardHeight = height;
        // Default visible line count for the inline description; bindImage may lower it before
        // bindAbout reads it.
        this.maxLineCount = resources.getInteger(R.integer.podcast_card_description_max_lines);

        RuntimeStyleSheet runtimeStyleSheet = Podcast.getRuntimeStyleSheet();

        // set card view
        this.cardView = itemView.findViewById(R.id.podcast_card_view);

        // bind views
        this.primaryText = itemView.findViewById(R.id.podcast_card_primary_text);
        this.primaryText.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline4TypeFace());
        this.secondaryText = itemView.findViewById(R.id.podcast_card_secondary_text);

        this.image = itemView.findViewById(R.id.podcast_card_now_playing_artwork);
        this.artwork_background = itemView.findViewById(R.id.podcast_card_artwork_background);
        this.miniPlayButton = itemView.findViewById(R.id.podcast_card_mini_play_button);
        this.primaryButton =
                itemView.findViewById(R.id.podcast_card_now_playing_primary_button);
        this.primaryButton.setBackground(resources.getDrawable(
                runtimeStyleSheet.getAccentRoundedCornersDrawableId()));
        this.primaryButtonText = itemView.findViewById(R.id.podcast_card_primary_button_text);
        this.saveButton = itemView.findViewById(R.id.podcast_card_save_button);
        this.saveButtonIcon = itemView.findViewById(R.id.podcast_card_save_button_icon);
        this.saveButtonIcon.setColorFilter(runtimeStyleSheet.getAccentColor());
        this.saveEpisodeButtonText = itemView.findViewById(R.id.podcast_card_save_button_text);
        this.saveEpisodeButtonText.setTextColor(runtimeStyleSheet.getAccentColor());

        // Created once and reused; handleSaveClick shows it each time an unsaved item is saved.
        this.savePodcastToastView = new ToastView(this.context,
                ToastView.ToastViewType.PLAYLIST, "ADD_PODCAST_NAVIGATION_TOAST_FLAG");

        this.aboutView = itemView.findViewById(R.id.podcast_card_about);
        this.aboutView.setBackground(resources.getDrawable(
                Podcast.getRuntimeStyleSheet().getCardAboutBackgroundGradientDrawableId()));
        this.aboutViewTitle = itemView.findViewById(
                R.id.podcast_card_now_playing_about_view_title_label);
        this.aboutViewTitle.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline4TypeFace());
        this.aboutMinimizeButton = itemView.findViewById(
                R.id.podcast_card_now_playing_about_view_dismiss_button);
        this.aboutDescription = itemView.findViewById(
                R.id.podcast_card_now_playing_about_view_description);

        this.progressText = itemView.findViewById(R.id.podcast_card_progress_time);
        this.durationText = itemView.findViewById(R.id.podcast_card_duration_time);
        this.progressDurationDivider = itemView.findViewById(
                R.id.podcast_card_progress_duration_divider);
        this.overflowButton = itemView.findViewById(R.id.podcast_card_overflow_button);
        this.cardPodcastDescriptionMetadata = itemView.findViewById(
                R.id.podcast_card_description_metadata);
        this.cardPodcastDescription = itemView.findViewById(R.id.podcast_card_description_text);
        this.cardPodcastDescriptionReadMore = itemView.findViewById(
                R.id.podcast_card_description_read_more);
        this.cardTitlesMetadata = itemView.findViewById(
                R.id.podcast_card_episode_podcast_titles_metadata);

        // Shared playback instance; every callback this holder registers goes to it, and the
        // primary button and mini button dispatch through or query it.
        this.playback = Podcast.getPlayback();
        // One blur transformation is reused for every background artwork load.
        this.blurTransformation = new BlurTransformation(this.context);
    }

    private void bindAbout(CardElement cardElement) {
        // A blank description puts placeholder text in the about panel and hides the inline
        // description row, so the about panel can't be opened from the card. Otherwise both the
        // panel text and the inline text are filled.
        if (StringUtils.isBlank(cardElement.getDescription())) {
            String placeholderDescription = resources.getString(
                    R.string.podcast_description_placeholder_text);
            this.aboutDescription.setText(Strings.convertToSpannable(
                    placeholderDescription, aboutDescription));
            this.cardPodcastDescriptionMetadata.setVisibility(View.GONE);
        } else {
            this.cardPodcastDescriptionMetadata.setVisibility(View.VISIBLE);
            setAboutDescription(cardElement);
            setCardPodcastDescription(cardElement);
        }

        // Hiding the panel through setAboutViewVisibility also makes the main card elements
        // reachable by accessibility services again.
        this.aboutMinimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAboutViewVisibility(View.GONE);
            }
        });
    }

    private void bindContextMenuButton(EpisodeOptionsElement episodeOptions) {
        // With no options the listener and visibility are left as they were, so the overflow
        // button shows whatever state the layout or an earlier bind gave it.
        if (episodeOptions == null) {
            return;
        }

        this.overflowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads lifecycleOwner when the button is clicked, not when it is bound, so a
                // later setLifecycleOwner still takes effect.
                ContextMenus.show(episodeOptions,
                        context,
                        resources,
                        playback,
                        ownerId,
                        lifecycleOwner,
                        fragmentManager,
                        overflowButton,
                        TAG,
                        UiMetricAttributes.PageType.PODCAST_NOW_PLAYING);
            }
        });

        this.overflowButton.setVisibility(View.VISIBLE);
        this.overflowButton.setContentDescription(
                resources.getString(R.string.podcast_card_now_playing_context_menu_button));
    }

    private void bindImage(CardElement cardElement) {
        // Sizes the square artwork from the space left after the metadata area. For example, with
        // width 1000, height 1200, metadata 400 and spacer 16, the 800 left is less than 1000, so
        // the image becomes 784 by 784 with a 16 top margin. A height of 1500 leaves 1100, and the
        // image stays 1000 by 1000.
        int spacering = resources.getDimensionPixelSize(R.dimen.podcast_spacer_base);
        int metadataHeight = resources
                .getDimensionPixelSize(R.dimen.podcast_card_minimum_metadata_height);
        int maxImageDimension = this.cardWidth;

        // No room at all for artwork: the image is hidden, and neither the image nor the blurred
        // background is loaded.
        if (this.cardHeight - metadataHeight <= 0) {
            this.image.setVisibility(View.GONE);
            return;
        }

        // if the height left beside the metadata is less than the card width,
        // shrink the image to fit that height
        if ((this.cardHeight - metadataHeight) < maxImageDimension) {
            maxImageDimension = this.cardHeight - metadataHeight - spacering;
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) this.image.getLayoutParams();
            params.setMargins(0, spacering, 0, 0);
            this.maxLineCount = 2;
            this.cardPodcastDescription.setMaxLines(this.maxLineCount);
        }
        // Without an image URL the layout size and both image views keep their previous contents.
        if (cardElement.getImage() != null) {
            ViewGroup.LayoutParams layoutParams = this.image.getLayoutParams();
            layoutParams.width = maxImageDimension;
            layoutParams.height = maxImageDimension;
            this.image.setLayoutParams(layoutParams);

            // The same URL is loaded twice: blurred into the background view, and center-cropped
            // and resized to the computed square for the foreground. The foreground falls back to
            // the empty-state drawable while loading and on error.
            Picasso.get()
                    .load(cardElement.getImage())
                    .placeholder(R.drawable.artwork_placeholder)
                    .transform(this.blurTransformation)
                    .into(this.artwork_background);
            Picasso.get()
                    .load(cardElement.getImage())
                    .centerCrop()
                    .placeholder(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                    .error(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                    .resize(maxImageDimension, maxImageDimension)
                    .into(this.image);
        }
    }

    private void bindMiniPlayButton(final CardElement cardElement) {
        // Starts disabled; onMediaMetadataChange enables it only once metadata for this card's
        // media id arrives.
        this.miniPlayButton.setEnabled(false);
        this.miniPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dispatches the pause methods while playing and the play methods while paused; in
                // any other state nothing is dispatched. In every case bitePlayPause then toggles
                // playback directly.
                PodcastHapticsUtil.triggerHaptics();
                // 3 = playing, 2 = paused
                if (playback.getPlaybackState() == 3) {
                    CardNowPlayingViewHolder.this.methodsDispatcher
                            .dispatch(ownerId, cardElement.getOnPauseSelected());
                } else if (playback.getPlaybackState() == 2) {
                    CardNowPlayingViewHolder.this.methodsDispatcher
                            .dispatch(ownerId, cardElement.getOnPlaySelected());
                }
                bitePlayPause(cardElement);
            }
        });
    }

    private void bindPrimaryButton(final CardElement cardElement) {
        // Without a primary button element no listener is attached. A null label keeps the
        // previous text and content description, but the click handler is still installed.
        if (cardElement.getPrimaryButton() == null) {
            return;
        }

        String primaryTextString = cardElement.getPrimaryButton().getText();
        if (primaryTextString != null) {
            this.primaryButtonText.setText(primaryTextString);
            this.primaryButton
                    .setContentDescription(String.format(
                            resources.getString(R.string.podcast_card_now_playing_primary_button),
                            primaryTextString
                    ));
        }

        this.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Callbacks are removed first so this holder stops updating views while the card
                // is dismissed and navigation happens.
                removePlaybackCallbacks();
                PodcastHapticsUtil.triggerHaptics();
                // keep the media and dismiss the now playing activity before navigating
                if (CardNowPlayingViewHolder.this.context instanceof CardNowPlayingActivity) {
                    CardNowPlayingActivity cardNowPlayingActivity =
                            (CardNowPlayingActivity) CardNowPlayingViewHolder.this.context;
                    cardNowPlayingActivity.setShouldClearMedia(false);
                    CardNowPlayingViewHolder.this.playback.dispatch(ownerId,
                            cardNowPlayingActivity.getOnDismissed());
                }
                CardNowPlayingViewHolder.this.playback.dispatch(ownerId,
                        cardElement.getPrimaryButton().getOnItemSelected());
            }
        });
    }

    private void bitePlayPause(CardElement element) {
        // Toggles play and pause only when media is loaded and the element is the one last bound;
        // the ids differ if the holder was rebound since the listener was created.
        if (playback.getMedia() != null && mediaId.equals(element.getId())) {
            playback.playPause();
        }
    }

    private void handleSaveClick() {
        // Relies on isSaved from the latest observer update. Saving dismisses any toast already
        // showing before showing it again, so the toast restarts each time.
        if (isSaved) {
            methodsDispatcher.dispatch(ownerId, saveButtonElement.getOnUnsave());
        } else {
            savePodcastToastView.dismissToast();
            savePodcastToastView.showToast();
            methodsDispatcher.dispatch(ownerId, saveButtonElement.getOnSave());
        }
    }

    private void setAboutDescription(CardElement cardElement) {
        // The text is made spannable before Linkify adds link spans, and the accessibility label
        // is built from the final text.
        aboutDescription.setText(Strings.convertToSpannable(
                cardElement.getDescription(), aboutDescription));
        Linkify.addLinks(aboutDescription, Linkify.ALL);
        aboutDescription.setContentDescription(String.format(
                resources.getString(R.string.podcast_card_now_playing_about_view_description),
                aboutDescription.getText()
        ));
    }

    private void setCardPodcastDescription(CardElement cardElement) {
        // needs to be one line greater to be able to know if the text is truncated.
        this.cardPodcastDescription.setMaxLines(maxLineCount + 1);
        this.cardPodcastDescription.setText(
                Strings.convertToSpannable(
                        cardElement.getDescription(), cardPodcastDescription));
        // Posted because getLineCount is only meaningful after the text view has been laid out
        // with the new text.
        this.cardPodcastDescription.post(new Runnable() {
            @Override
            public void run() {
                if (cardPodcastDescription.getLineCount() > maxLineCount) {
                    cardPodcastDescriptionReadMore.setVisibility(View.VISIBLE);
                    cardPodcastDescriptionMetadata.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // After dispatching the about methods, focus moves to the
                                    // panel text and a focus event is sent so a screen reader
                                    // announces the description.
                                    methodsDispatcher
                                            .dispatch(ownerId, cardElement.getOnAboutSelected());
                                    setAboutViewVisibility(View.VISIBLE);
                                    aboutDescription.requestFocus();
                                    aboutDescription.sendAccessibilityEvent(AccessibilityEvent
                                            .TYPE_VIEW_FOCUSED);
                                }
                            });
                    cardPodcastDescription.setMaxLines(maxLineCount);
                } else {
                    cardPodcastDescriptionReadMore.setVisibility(View.GONE);
                    cardPodcastDescriptionMetadata.setClickable(false);
                    cardPodcastDescriptionMetadata.setOnClickListener(null);
                    Linkify.addLinks(cardPodcastDescription, Linkify.ALL);
                }
                // Set in both branches, from whatever text the view holds after truncation
                // handling.
                cardPodcastDescriptionMetadata.setContentDescription(
                        String.format(
                                resources.getString(
                                        R.string.podcast_card_now_playing_card_podcast_description),
                                cardPodcastDescription.getText()
                        ));
            }
        });
    }

    /**
     * Starts the callback chain; playback.getMedia() must be non-null here.
     */
    public void addMediaMetadataCallbacks() {
        playback.getMedia().addMediaMetadataCallback(this);
    }

    /**
     * Bind parsed template data to views
     * @param cardElement the card element containing data to populate card view
     */
    public void bind(CardElement cardElement) {
        // mediaId is set first so callbacks arriving during binding compare against the new card.
        // Null primary or secondary text leaves the previous text in place, and main elements are
        // made accessible again in case the about panel had hidden them.
        this.mediaId = cardElement.getId();
        setMainCardElementsAccessibilityState(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        if (cardElement.getPrimaryText() != null) {
            this.primaryText.setText(cardElement.getPrimaryText());
        }

        // Must run before bindAbout, since bindImage can lower maxLineCount, which the description
        // measuring uses.
        bindImage(cardElement);

        if (cardElement.getSecondaryText() != null) {
            this.secondaryText.setText(cardElement.getSecondaryText());
        }

        bindAbout(cardElement);
        bindMiniPlayButton(cardElement);
        bindPrimaryButton(cardElement);

        bindSave(cardElement.getSave());

        bindContextMenuButton(cardElement.getEpisodeOptions());
    }

    /**
     * Bind Save options to the Save Button.
     *
     * @param saveButtonElement Media save button
     */
    public void bindSave(final SaveButtonElement saveButtonElement) {
        // A null element returns early, leaving the save button's visibility, listener and any
        // earlier observers unchanged.
        if (saveButtonElement == null) {
            return;
        }
        this.saveButtonElement = saveButtonElement;

        // set observer of savedStatus from AppSync
        Podcast.getAppSync()
                .save()
                .readLive(context, this.saveButtonElement.getId())
                .observe(this.lifecycleOwner, new Observer<Save>() {
                    @Override
                    public void onChanged(Save save) {
                        // Only the observer for the currently bound save element updates views.
                        if (saveButtonElement
                                != CardNowPlayingViewHolder.this.saveButtonElement) {
                            return;
                        }
                        isSaved = (save == null) ? false : save.isSaved();

                        if (isSaved) {
                            saveButtonIcon.setImageResource(R.drawable.ic_action_cancel);
                            saveEpisodeButtonText.setText(
                                    CardNowPlayingViewHolder.this.saveButtonElement.getUnsaveText());
                            saveButton.setContentDescription(resources.getString(
                                    R.string.podcast_card_now_playing_save_button_unsave));
                        } else {
                            saveButtonIcon.setImageResource(R.drawable.ic_action_add);
                            saveEpisodeButtonText.setText(
                                    CardNowPlayingViewHolder.this.saveButtonElement.getSaveText());
                            saveButton.setContentDescription(resources.getString(
                                    R.string.podcast_card_now_playing_save_button_save));
                        }
                    }
                });

        // The listener is attached only after saveButtonElement is set, so handleSaveClick always
        // has an element to dispatch from.
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleSaveClick();
            }
        });
        this.saveButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMediaMetadataChange(MediaMetadataElement mediaMetadataElement) {
        // Metadata for other media, or arriving before bind, is ignored. A match registers the
        // duration and state callbacks and makes the mini play button usable.
        if (this.mediaId != null
                && mediaMetadataElement != null
                && this.mediaId.equals(mediaMetadataElement.getMediaId())) {
            this.playback.addDurationCallback(this);
            this.playback.addStateCallback(this);

            this.miniPlayButton.setEnabled(true);
        }
    }

    @Override
    public void onPlaybackDurationChange(final long duration) {
        // The view updates are posted to the foreground handler rather than run in the calling
        // context. The accessibility label gets the duration divided by 1000; for example, 125000
        // becomes "125".
        Handlers.INSTANCE.getForeground().post(new Runnable() {
            @Override
            public void run() {
                durationText.setText(String.format(
                        "%s", Playback.formatTime(duration)));
                cardTitlesMetadata.setContentDescription(
                        String.format(
                                resources.getString(R.string
                                        .podcast_card_now_playing_titles),
                                primaryText.getText(),
                                secondaryText.getText(),
                                String.format("%d", duration / 1000)));
            }
        });
        // Position updates are only requested once a duration is known, so progress and duration
        // appear together.
        playback.addPositionCallback(this);
    }

    @Override
    public void onPlaybackStateChange(int state) {
        // Any running spinner is cancelled first so a finished load stops animating. In the
        // loading branch the content description keeps its previous value.
        if (this.miniPlayButton.getAnimation() != null) {
            this.miniPlayButton.getAnimation().cancel();
        }

        // 3 = playing, 2 = paused, 7 = stopped; anything else is loading
        if (state == 3) {
            this.miniPlayButton.setContentDescription(
                    resources.getString(R.string.podcast_card_now_playing_pause));
            this.miniPlayButton.setImageResource(R.drawable.ic_playback_pause_mini_player);
        } else if (state == 2
                || state == 7) {
            this.miniPlayButton.setContentDescription(
                    resources.getString(R.string.podcast_card_now_playing_play));
            this.miniPlayButton.setImageResource(R.drawable.ic_play);
        } else {
            this.miniPlayButton.setImageResource(R.drawable.ic_other_loader);
            this.miniPlayButton
                    .startAnimation(AnimationUtils
                            .loadAnimation(context, R.anim.podcast_loading_spinner));
        }
    }

    @Override
    public void onPositionChange(final long position) {
        // Posted to the foreground handler like the duration update. The divider becomes visible
        // only once the first position arrives.
        Handlers.INSTANCE.getForeground().post(new Runnable() {
            @Override
            public void run() {
                progressText.setText(String.format(
                        "%s", Playback.formatTime(position)));
                progressDurationDivider.setVisibility(View.VISIBLE);
            }
        });
    }

    public void removePlaybackCallbacks() {
        // Disables the mini play button so it can't act after updates stop. Like
        // addMediaMetadataCallbacks, this needs playback.getMedia() to be non-null.
        miniPlayButton.setEnabled(false);

        this.playback.getMedia().removeMediaMetadataCallback(this);

        this.playback.removeDurationCallback(this);
        this.playback.removePositionCallback(this);
        this.playback.removeStateCallback(this);
    }

    public void setAboutViewVisibility(int visibility) {
        // While the panel is visible the main card elements are hidden from accessibility so
        // screen-reader focus stays in the panel. INVISIBLE or any other value leaves their state
        // unchanged.
        this.aboutView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            setMainCardElementsAccessibilityState(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else if (visibility == View.GONE) {
            setMainCardElementsAccessibilityState(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public void setMainCardElementsAccessibilityState(int state) {
        // Only these five views are toggled; the mini play button and the title and artwork views
        // are not included.
        this.primaryButton.setImportantForAccessibility(state);
        this.saveButton.setImportantForAccessibility(state);
        this.cardPodcastDescriptionMetadata.setImportantForAccessibility(state);
        this.cardTitlesMetadata.setImportantForAccessibility(state);
        this.overflowButton.setImportantForAccessibility(state);
    }
}
