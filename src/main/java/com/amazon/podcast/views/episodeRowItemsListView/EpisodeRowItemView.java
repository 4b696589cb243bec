/*
 * Displays one podcast episode row and keeps its playing and completed visuals in step with the
 * player. init inflates one of two layouts, chosen by pageType, and caches the child views; bind
 * fills them from an EpisodeRowItemElement, wires clicks to the MethodsDispatcher and subscribes
 * to completion LiveData and player callbacks. Metadata, playback state and window visibility
 * changes all funnel into bindPlaybackState, which switches between equalizer and completed
 * indicator using the latest Completed value kept in a field. pageType must be set before init,
 * since the layout depends on it.
 */
package com.amazon.podcast.views.episodeRowItemsListView;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.MelviVo.v1_0.MediaMetadataElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.ButtonElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.CompletedElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.completed.Completed;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.media.playback.Media;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.metrics.UiMetricAttributes.ContentName;
import com.amazon.podcast.metrics.UiMetricAttributes.PageType;
import com.amazon.podcast.transformations.RoundedCornersTransformation;
import com.amazon.podcast.views.Accessibility;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.SmallUpsellButton;
import com.amazon.podcast.views.Strings;
import com.amazon.podcast.views.TemplateContext;
import com.amazon.podcast.views.contextMenu.ContextMenus;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EpisodeRowItemView extends ConstraintLayout implements Media.MediaMetadataCallback, Playback.StateCallback, Accessibility {
    private static final Logger logger = LoggerFactory.getLogger("EpisodeRowItemView");

    private Context context;

    private EpisodeRowItemDescriptionBadge descriptionBadge;

    private ImageView image;
    private int imageDimension;
    private RoundedCornersTransformation transformation;
    private EpisodeRowItemImageBadge imageBadge;
    private ImageView imageOverlay;
    private ImageView completedIndicator;

    /**
     * Taken from the equalizer image in init; start and stop are guarded against a null drawable.
     */
    private AnimationDrawable equalizerDrawable;
    private ImageView equalizer;

    private EmberTextView primaryText;
    private EmberTextView secondaryText;
    private EmberTextView publishDateLabel;
    private EmberTextView description;

    private SmallUpsellButton upsellButton;

    private PlayView playView;
    private DownloadView downloadView;
    private ImageView contextMenu;

    private ConstraintLayout textView;

    private LifecycleOwner lifecycleOwner;

    /**
     * Sent with every dispatched method and handed to the context menu, badges, play view and
     * download view.
     */
    private String ownerId;

    private EpisodeRowItemElement episodeRowItemElement;
    private LiveData<Completed> completedLiveData;
    /**
     * Latest value delivered by completedLiveData, null until the first delivery;
     * bindPlaybackState reuses it when this row stops being the playing one.
     */
    private Completed completed;
    private Resources resources;
    private MethodsDispatcher methodsDispatcher;
    private Playback playback;
    private FragmentManager fragmentManager;

    private PageType pageType;
    private ContentName contentName;

    private TemplateContext templateContext;

    /**
     * Used only for download binding on the see-all episodes page, where it replaces contentName.
     */
    private String seeAllPageTitle;

    /**
     * Layout-inflation constructor: only context and resources are set, so pageType is null when
     * init runs and the standard row layout is inflated; bindMetadata supplies the remaining
     * collaborators.
     */
    public EpisodeRowItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        resources = context.getResources();
        init();
    }

    public EpisodeRowItemView(final Context context, final String ownerId, final MethodsDispatcher methodsDispatcher, final LifecycleOwner lifecycleOwner,
            final FragmentManager fragmentManager, final PageType pageType) {
        super(context);

        this.context = context;
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.lifecycleOwner = lifecycleOwner;
        this.fragmentManager = fragmentManager;
        resources = context.getResources();

        playback = Podcast.getPlayback();

        this.pageType = pageType;
        // Derived from the page type and passed to the download view on every page except see-all
        // episodes.
        this.contentName = EpisodeRowItemsMethods.getContentName(pageType);

        init();
    }

    public EpisodeRowItemView(final Context context, final String ownerId, final MethodsDispatcher methodsDispatcher, final LifecycleOwner lifecycleOwner,
            final FragmentManager fragmentManager,
            final PageType pageType, final String seeAllPageTitle) {
        super(context);

        this.context = context;
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.lifecycleOwner = lifecycleOwner;
        resources = context.getResources();
        this.fragmentManager = fragmentManager;

        playback = Podcast.getPlayback();

        this.pageType = pageType;
        this.contentName = EpisodeRowItemsMethods.getContentName(pageType);
        this.seeAllPageTitle = seeAllPageTitle;

        init();
    }

    public EpisodeRowItemView(final Context context, final String ownerId, final MethodsDispatcher methodsDispatcher, final LifecycleOwner lifecycleOwner,
            final TemplateContext templateContext, final PageType pageType, final String seeAllPageTitle) {
        super(context);

        this.context = context;
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.lifecycleOwner = lifecycleOwner;
        resources = context.getResources();

        this.templateContext = templateContext;
        // The fragment manager comes from the template context here rather than being passed in.
        this.fragmentManager = templateContext.getFragmentManager();

        playback = Podcast.getPlayback();

        this.pageType = pageType;
        this.contentName = EpisodeRowItemsMethods.getContentName(pageType);
        this.seeAllPageTitle = seeAllPageTitle;

        init();
    }

    /**
     * Replaces the collaborators on an existing view, such as one built by the layout-inflation
     * constructor. It runs after init, so a new pageType changes contentName and what child views
     * receive, but not which layout was inflated.
     */
    public void bindMetadata(final String ownerId, final MethodsDispatcher methodsDispatcher,
            final LifecycleOwner lifecycleOwner, final TemplateContext templateContext,
            final PageType pageType) {

        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.lifecycleOwner = lifecycleOwner;
        resources = context.getResources();

        this.templateContext = templateContext;
        this.fragmentManager = templateContext.getFragmentManager();

        playback = Podcast.getPlayback();

        this.pageType = pageType;
        this.contentName = EpisodeRowItemsMethods.getContentName(pageType);
    }

    private void bindCompletedElement(final CompletedElement completedElement) {
        // The observer stays registered until clearPreviousState removes all observers for the
        // lifecycle owner, or the owner is destroyed.
        completedLiveData.observe(this.lifecycleOwner, new Observer<Completed>() {
            @Override
            public void onChanged(final Completed completed) {
                final String mediaId = episodeRowItemElement.getMediaId();
                final String metadataMediaId = playback.getMedia().mediaId();
                final int playbackState = playback.getPlaybackState();

                // Stored before the early return so bindPlaybackState has the latest value once
                // this episode stops playing.
                EpisodeRowItemView.this.completed = completed;

                // While this episode is playing, the equalizer owns the overlay, so the completed
                // indicator is left alone; updates for another id are ignored.
                if (mediaId != null && mediaId.equals(metadataMediaId) &&
                    playbackState == PlaybackStateCompat.STATE_PLAYING) {
                    return;
                } else if (completed != null && completed.getId().equals(mediaId)) {
                    bindCompletedIndicator(completed);
                }
            }
        });
    }

    private void bindCompletedIndicator(final Completed completed) {
        final String mediaId = episodeRowItemElement.getMediaId();
        // An update for a different episode changes nothing: completed id "a" on a row with media
        // id "b" returns here. A null value falls through and counts as not completed, hiding both
        // views.
        if (completed != null && !completed.getId().equals(mediaId)) {
            return;
        }
        final boolean completedValue = (completed == null) ? false : completed.getCompleted();
        if (completedValue) {
            completedIndicator.setVisibility(View.VISIBLE);
            imageOverlay.setVisibility(View.VISIBLE);
        } else {
            completedIndicator.setVisibility(View.INVISIBLE);
            imageOverlay.setVisibility(View.INVISIBLE);
        }
    }

    private void bindContextMenuButton(final EpisodeOptionsElement episodeOptionsElement) {
        // Without options nothing is wired; bind has already hidden the menu in that case.
        if (episodeOptionsElement == null) {
            return;
        }
        contextMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ContextMenus.show(episodeOptionsElement, context, resources, methodsDispatcher, ownerId, lifecycleOwner,
                        fragmentManager, contextMenu, "EpisodeRowItemView", pageType);
            }
        });
        contextMenu.setVisibility(View.VISIBLE);
        // The content description fills the localized format string with the episode's primary
        // text.
        contextMenu.setContentDescription(String.format(resources.getString(R.string.podcast_more_options_for_episode_button), episodeRowItemElement.getPrimaryText()));
    }

    /**
     * Chooses visuals from which media the player holds and its state. Example: row "ep1" with the
     * player on "ep2" hides the equalizer and restores the completed indicator; row "ep1" with the
     * player on "ep1" in STATE_PLAYING shows overlay and equalizer and hides the indicator.
     */
    private void bindPlaybackState(final String mediaId, final String metadataMediaId, final int playbackState) {
        // Different media is playing
        if (mediaId != null && !mediaId.equals(metadataMediaId)) {
            hideEqualizer();
            // Falls back to the last stored Completed value; when that is null, indicator and
            // overlay are both hidden.
            bindCompletedIndicator(completed);
            return;
        }
        if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
            imageOverlay.setVisibility(View.VISIBLE);
            startEqualizer();
            completedIndicator.setVisibility(View.INVISIBLE);
        } else if (playbackState == PlaybackStateCompat.STATE_BUFFERING || playbackState == PlaybackStateCompat.STATE_NONE) {
            return;
        } else {
            // Paused, stopped and every other state show the completion status instead of the
            // equalizer.
            hideEqualizer();
            bindCompletedIndicator(completed);
        }
    }

    private void bindUpsellButton(final ButtonElement buttonElement) {
        if (buttonElement == null) {
            // GONE rather than INVISIBLE, so a row without a button reserves no space for it.
            upsellButton.setVisibility(View.GONE);
            return;
        }
        upsellButton.bindUpsellButtonText(buttonElement.getText());
        upsellButton.setUpsellButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The click dispatches the button's onItemSelected method under this row's owner
                // id.
                methodsDispatcher.dispatch(ownerId, buttonElement.getOnItemSelected());
            }
        });
        upsellButton.setVisibility(View.VISIBLE);
    }

    private void clearPreviousState() {
        // Detaches observers from the previous episode's LiveData so its completion updates no
        // longer reach this reused view; this must run before bind reassigns completedLiveData.
        completedLiveData.removeObservers(lifecycleOwner);
        completedIndicator.setVisibility(View.INVISIBLE);
        imageOverlay.setVisibility(View.INVISIBLE);
    }

    // Stops equalizer animations and hides equalizers
    private void hideEqualizer() {
        if (equalizerDrawable != null) {
            equalizerDrawable.stop();
        }
        equalizer.setVisibility(View.INVISIBLE);
    }

    // Inflate depending on PageType
    private View inflateLayout() {
        // descriptive rowItems for Home
        final Boolean descriptive = PageType.BROWSE_HOME.equals(pageType) || PageType.PODCASTS_HOME.equals(pageType);
        if (descriptive) {
            // Both layouts attach to this view, so the returned view is this layout itself.
            return inflate(getContext(), R.layout.podcast_episode_descriptive_shoveler_row_item, this);
        }
        return inflate(getContext(), R.layout.podcast_episode_row_item, this);
    }

    // Initialize
    private void init() {
        final View view = inflateLayout();

        primaryText = (EmberTextView) findViewById(R.id.podcast_episode_row_item_primary_text);
        secondaryText = (EmberTextView) findViewById(R.id.podcast_episode_row_item_secondary_text);
        description = (EmberTextView) findViewById(R.id.podcast_episode_row_item_description);

        publishDateLabel = (EmberTextView) findViewById(R.id.podcast_episode_row_item_publish_date_label);
        publishDateLabel.setTextColor(Podcast.getRuntimeStyleSheet().getAccentColor());

        image = (ImageView) findViewById(R.id.podcast_episode_row_item_image);
        completedIndicator = (ImageView) findViewById(R.id.podcast_episode_row_item_completed_indicator);
        imageOverlay = (ImageView) findViewById(R.id.podcast_episode_row_item_image_overlay);
        // The feature gate decides which equalizer image id is looked up; all later code uses
        // whichever one was found.
        if (PodcastFeatureGating.IS_SONIC_RUSH.isEnabled()) {
            equalizer = (ImageView) findViewById(R.id.refresh_podcast_episode_row_item_image_equalizer);
        } else {
            equalizer = (ImageView) findViewById(R.id.podcast_episode_row_item_image_equalizer);
        }
        playView = (PlayView) findViewById(R.id.podcast_episode_row_item_play_view);
        downloadView = (DownloadView) findViewById(R.id.podcast_episode_row_item_download_view);
        contextMenu = (ImageView) findViewById(R.id.podcast_episode_row_item_context_menu);

        // Searched through the view returned by inflate, which is this layout, so these lookups
        // cover the same children as findViewById above.
        imageBadge = (EpisodeRowItemImageBadge) view.findViewById(R.id.podcast_episode_row_item_image_badge);
        descriptionBadge = (EpisodeRowItemDescriptionBadge) view.findViewById(R.id.podcast_episode_row_item_description_badge);

        upsellButton = (SmallUpsellButton) view.findViewById(R.id.podcast_episode_row_item_upsell_button);

        // The equalizer image's drawable must be an AnimationDrawable, otherwise this cast throws
        // during construction.
        equalizerDrawable = (AnimationDrawable) equalizer.getDrawable();

        // Every Picasso load in bind resizes to a square of this many pixels and rounds its
        // corners with the radius below.
        imageDimension = resources.getDimensionPixelSize(R.dimen.podcast_visual_row_item_image_dimension);
        final int cornerRadius = resources.getDimensionPixelSize(R.dimen.podcast_visual_row_item_image_corner_radius);
        transformation = new RoundedCornersTransformation(cornerRadius);

        textView = (ConstraintLayout) findViewById(R.id.podcast_episode_row_item_text_view);
        // PlayView reports its accessibility label back through onAccessibilityLabelChange, which
        // puts it on the text area.
        playView.setAccessibilityCallback(EpisodeRowItemView.this);
    }

    // Starts equalizer animations and shows equalizers
    private void startEqualizer() {
        if (equalizerDrawable != null) {
            equalizerDrawable.start();
        }
        equalizer.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the row from an element; called again each time a RecyclerView reuses this view for
     * another episode.
     */
    public void bind(final EpisodeRowItemElement element) {
        if (episodeRowItemElement != null) {
            final String previousEpisodeMediaId = episodeRowItemElement.getMediaId();
            // State is reset only when the previous media id is non-blank and differs. Example:
            // previous "ep1", new "ep2" clears it; previous "ep1", new "ep1" keeps overlay and
            // indicator as they were.
            if (!StringUtils.isBlank(previousEpisodeMediaId) && !previousEpisodeMediaId.equals(element.getMediaId())) {
                clearPreviousState();
            }
        }
        episodeRowItemElement = element;

        primaryText.setText(element.getPrimaryText());
        final String secondaryTextValue = element.getSecondaryText();
        // Made visible only for a non-blank value; a blank one leaves the view's visibility
        // unchanged.
        if (!StringUtils.isBlank(secondaryTextValue)) {
            secondaryText.setText(secondaryTextValue);
            secondaryText.setVisibility(View.VISIBLE);
        }
        // A null description leaves the view untouched, an empty or whitespace one shows the
        // placeholder string, and anything else is rendered through Strings.convertToSpannable.
        if (element.getDescription() != null) {
            final String descriptionTextValue = StringUtils.isBlank(element.getDescription())
                    ? context.getResources().getString(R.string.podcast_description_placeholder_text)
                    : element.getDescription();
            description.setText(Strings.convertToSpannable(descriptionTextValue, description));
            description.setVisibility(View.VISIBLE);
        }

        // The tertiary text serves as the publish date label and is also handed to the play view.
        final String publishDate = element.getTertiaryText();
        publishDateLabel.setText(publishDate);

        // Picasso loads asynchronously into the image view, showing the empty-state drawable while
        // loading and when the load fails.
        Picasso.get()
                .load(element.getImage())
                .centerCrop()
                .placeholder(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .error(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .resize(imageDimension, imageDimension)
                .transform(transformation)
                .into(image);

        imageBadge.bind(episodeRowItemElement, methodsDispatcher, ownerId);
        descriptionBadge.bind(episodeRowItemElement, methodsDispatcher, ownerId);

        bindUpsellButton(episodeRowItemElement.getButton());

        // A fresh LiveData is read for the element's completed id on every bind and then observed,
        // so getCompleted() must not be null here.
        completedLiveData = Podcast.getAppSync().completed().readLive(context,
                element.getCompleted().getId());
        bindCompletedElement(element.getCompleted());

        // Both the whole row and its text area dispatch the element's onItemSelected method.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                methodsDispatcher.dispatch(ownerId, element.getOnItemSelected());
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                methodsDispatcher.dispatch(ownerId, element.getOnItemSelected());
            }
        });

        // Hidden when there are no options; otherwise bindContextMenuButton shows the menu further
        // down.
        if (element.getEpisodeOptions() == null) {
            contextMenu.setVisibility(View.GONE);
        }

        if (element.getDownload() == null) {
            downloadView.setVisibility(View.GONE);
        } else {
            downloadView.setVisibility(View.VISIBLE);
        }

        // Rows with playback mode NONE stop here: the play view is hidden, and the context menu
        // listener, playback visuals, metadata callback and download binding below are skipped.
        if ("NONE".equals(episodeRowItemElement.getPlaybackMode())) {
            playView.setVisibility(View.GONE);
            return;
        }

        bindContextMenuButton(element.getEpisodeOptions());

        final String mediaId = episodeRowItemElement.getMediaId();
        // The play view receives the same primary, tertiary and secondary texts this row shows.
        playView.bind(mediaId, element.getPrimaryText(), element.getOnPlaySelected(),
                element.getOnPauseSelected(), element.getOnResumeSelected(),
                element.getBookmark(), element.getCompleted(), lifecycleOwner, methodsDispatcher,
                ownerId, publishDate, secondaryTextValue);

        // Initial visuals come from the player's current media and state; later changes arrive
        // through the callbacks registered below.
        final String metadataMediaId = playback.getMedia().mediaId();
        final int playbackState = playback.getPlaybackState();
        bindPlaybackState(mediaId, metadataMediaId, playbackState);

        playView.setVisibility(View.VISIBLE);

        // Every bound row listens for media changes, so it can react when its own episode becomes
        // or stops being current.
        playback.getMedia().addMediaMetadataCallback(this);

        // On the see-all episodes page the download view gets the page title; on every other page
        // it gets the contentName derived from pageType.
        if (PageType.PODCASTS_SEE_ALL_EPISODES.equals(pageType)) {
            downloadView.bind(element.getDownload(), element.getPrimaryText(), lifecycleOwner, methodsDispatcher,
                    ownerId, pageType, seeAllPageTitle);
        } else {
            downloadView.bind(element.getDownload(), element.getPrimaryText(), lifecycleOwner, methodsDispatcher,
                    ownerId, pageType, contentName);
        }

        // State updates are subscribed to only when this row's episode is the one the player
        // currently holds.
        if (mediaId != null && mediaId.equals(metadataMediaId)) {
            playback.addStateCallback(this);
        }
    }

    @Override
    public void onAccessibilityLabelChange(final String accessibilityLabel) {
        textView.setContentDescription(accessibilityLabel);
    }

    @Override
    public void onMediaMetadataChange(MediaMetadataElement metadata) {
        // A null metadata event changes nothing.
        if (metadata == null) {
            return;
        }
        final String metadataMediaId = metadata.getMediaId();
        final String playingMediaId = episodeRowItemElement.getMediaId();
        final int playbackState = playback.getPlaybackState();

        bindPlaybackState(playingMediaId, metadataMediaId, playbackState);

        // The state subscription follows the current media: switching from "ep1" to "ep2" adds the
        // callback on the ep2 row and removes it on the ep1 row.
        if (playingMediaId != null && playingMediaId.equals(metadataMediaId)) {
            playback.addStateCallback(this);
        } else {
            playback.removeStateCallback(this);
        }
    }

    @Override
    public void onPlaybackStateChange(int playbackState) {
        final String mediaId = episodeRowItemElement.getMediaId();
        // The state callback carries no media id, so the player's current one is read here.
        final String metadataMediaId = playback.getMedia().mediaId();
        bindPlaybackState(mediaId, metadataMediaId, playbackState);
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        // Before the first bind there is nothing to refresh or register.
        if (episodeRowItemElement == null) {
            return;
        }
        final String mediaId = episodeRowItemElement.getMediaId();
        final Media media = playback.getMedia();
        final String metadataMediaId = media.mediaId();
        final int playbackState = playback.getPlaybackState();

        // Visuals are refreshed on every visibility change, catching up on player events missed
        // while the callbacks were removed.
        bindPlaybackState(mediaId, metadataMediaId, playbackState);

        if (visibility == View.VISIBLE) {
            if (mediaId != null && mediaId.equals(metadataMediaId)) {
                playback.addStateCallback(this);
            }
            media.addMediaMetadataCallback(this);
        } else {
            // When hidden, both callbacks are removed so an off-screen row stops receiving player
            // updates.
            playback.removeStateCallback(this);
            media.removeMediaMetadataCallback(this);
        }
    }
}
