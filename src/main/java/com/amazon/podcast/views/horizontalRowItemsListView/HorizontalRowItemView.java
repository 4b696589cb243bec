/*
 * Renders one item of a horizontal row: an optional index, primary and secondary text, tertiary
 * text or a styled badge, a rounded square image loaded with Picasso, and an optional follow
 * toggle. The constructor inflates one of two layouts and caches the child views and image sizing;
 * bind then fills them from a HorizontalItemElement and may be called again when the view is
 * reused. A click on the item can report a search entity visit and then dispatches the element's
 * selection action. Follow state comes from a LiveData observed under the given lifecycle owner,
 * and the follow click reads the last state that observer delivered.
 */
package com.amazon.podcast.views.horizontalRowItemsListView;

import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AccentOutlineBadgeElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.BadgeElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.FollowElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalItemElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.LightUnborderedBadgeElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.UnborderedBadgeElement;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.views.library.metadata.PodcastMetadata;
import com.amazon.music.views.library.models.base.BaseViewContentModel;
import com.amazon.music.views.library.providers.EntityTrackingIntentServiceProvider;
import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.RuntimeStyleSheet;
import com.amazon.podcast.deeplinks.Deeplinks;
import com.amazon.podcast.follow.Follow;
import com.amazon.podcast.transformations.RoundedCornersTransformation;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.ToastView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HorizontalRowItemView extends ConstraintLayout {
    private static final Logger logger = LoggerFactory.getLogger(HorizontalRowItemView.class.getSimpleName());

    private static final String TAG = "HorizontalRowItemView";

    private final Context context;
    private final Resources resources;

    private RoundedCornersTransformation transformation;
    private int imageDimension;

    private EmberTextView index;
    private EmberTextView primaryText;
    private EmberTextView secondaryText;
    private EmberTextView tertiaryText;
    private ImageView image;
    private ImageView followButton;
    private LinearLayout followButtonContainer;

    /**
     * Last follow state delivered by the observer; handleFollowClick reads it to choose between
     * the unfollow and follow actions.
     */
    private boolean isFollowed;
    private FollowElement followElement;
    /**
     * The current follow LiveData and its observer are kept together so the next bindFollow can
     * detach the observer before the view shows a different item.
     */
    private LiveData<Follow> followLiveData;
    private Observer<Follow> followObserver;

    private HorizontalRowItemBadge badge;
    private String ownerId;
    private MethodsDispatcher methodsDispatcher;
    private LifecycleOwner lifecycleOwner;
    private ToastView followToastView;

    /**
     * isMixedScreen chooses the inflated layout; ownerId and methodsDispatcher are used for every
     * action this view and its badge dispatch.
     */
    public HorizontalRowItemView(final Context context,
                                 final String ownerId,
                                 final MethodsDispatcher methodsDispatcher,
                                 final LifecycleOwner lifecycleOwner,
                                 final boolean isMixedScreen) {
        super(context);

        this.context = context;
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.lifecycleOwner = lifecycleOwner;
        this.resources = context.getResources();

        // Inflation must come first, because init looks up the child views that inflation creates.
        inflateLayout(isMixedScreen);
        init();
    }

    /**
     * Returns a copy of the search result metadata with its target rewritten as a search deeplink
     * and its image taken from the element, or null when either argument is null.
     */
    private PodcastMetadata getPodcastMetadataForSearch(final PodcastMetadata podcastMetadata,
                                                        final HorizontalItemElement horizontalItemElement) {
        if (podcastMetadata == null || horizontalItemElement == null) {
            return null;
        }
        final String podcastMetadataVariantId = podcastMetadata.getVariantId();
        final String podcastMetadataCatalogId = podcastMetadata.getCatalogId();
        final String podcastMetadataTitle = podcastMetadata.getTitle();
        final String podcastMetadataSubTitle = podcastMetadata.getSubTitle();
        final String podcastMetadataPodcastShowCatalogId = podcastMetadata.getPodcastShowCatalogId();
        // A null element image falls back to the same fixed empty-state image URL that bind uses.
        final String podcastMetadataImageUri =
                horizontalItemElement.getImage() == null ? "https://media.example/images/empty_state_image.png" : horizontalItemElement.getImage();

        final String updatedPodcastMetadataTarget;
        // A target that holds an episode id gets an episode search deeplink built from the show
        // catalog id, catalog id, subtitle and title; any other target gets a podcast search
        // deeplink built from the catalog id and title.
        if (!Deeplinks.getEpisodeIdFromDeeplink(podcastMetadata.getTarget()).isEmpty()) {
            updatedPodcastMetadataTarget = Deeplinks.episodeForSearch(podcastMetadataPodcastShowCatalogId, podcastMetadataCatalogId,
                    podcastMetadataSubTitle, podcastMetadataTitle);
        } else {
            updatedPodcastMetadataTarget = Deeplinks.podcastForSearch(podcastMetadataCatalogId, podcastMetadataTitle);
        }

        // The constructor is positional, so this argument order must match it; view id, uri, tags
        // and background target are copied unchanged.
        final PodcastMetadata updatedPodcastMetadata = new PodcastMetadata(
                podcastMetadata.getViewId(),
                podcastMetadata.getUri(),
                podcastMetadata.getTags(),
                podcastMetadataCatalogId,
                updatedPodcastMetadataTarget,
                podcastMetadata.getBackgroundTarget(),
                podcastMetadataTitle,
                podcastMetadataSubTitle,
                podcastMetadataImageUri,
                podcastMetadataPodcastShowCatalogId,
                podcastMetadataVariantId);

        return updatedPodcastMetadata;
    }

    /**
     * Shows and wires the follow toggle for one item, or hides it when the element has no follow
     * data.
     */
    private void bindFollow(final FollowElement followElement) {
        // Detaching the previous observer first keeps updates for an item this view showed earlier
        // from changing the icon of the item bound now.
        if (followLiveData != null) {
            followLiveData.removeObserver(followObserver);
            followLiveData = null;
        }
        if (followElement == null) {
            followButton.setVisibility(View.GONE);
            followButtonContainer.setVisibility(View.GONE);
            return;
        }
        this.followElement = followElement;

        // readLive supplies the follow state for this element id, and observing with
        // lifecycleOwner ties delivery to that owner's lifecycle.
        followLiveData = Podcast.getAppSync().follow().readLive(this.context, this.followElement.getId());
        followLiveData.observe(lifecycleOwner, followObserver = new Observer<Follow>() {
                    @Override
                    public void onChanged(final Follow follow) {
                        // A null Follow counts as not followed.
                        isFollowed = (follow == null) ? false : follow.isFollowed();
                        if (isFollowed) {
                            followButton.setImageResource(R.drawable.ic_following);
                            // The description names the action a tap performs, so a followed item
                            // is labelled with the unfollow text.
                            followButtonContainer.setContentDescription(resources.getString(R.string.podcast_unFollow_label));
                        } else {
                            followButton.setImageResource(R.drawable.ic_follow);
                            followButtonContainer.setContentDescription(resources.getString(R.string.podcast_follow_label));
                        }
                    }
                });
        followButtonContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                handleFollowClick();
            }
        });
        followButton.setVisibility(View.VISIBLE);
        followButtonContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the action from the cached isFollowed instead of reading the follow state again; only
     * the follow path shows the toast, and it does so before dispatching onFollow.
     */
    private void handleFollowClick() {
        if (isFollowed) {
            methodsDispatcher.dispatch(ownerId, followElement.getOnUnFollow());
        } else {
            followToastView.dismissToast();
            followToastView.showToast();
            methodsDispatcher.dispatch(ownerId, followElement.getOnFollow());
        }
    }

    /**
     * In a mixed screen the mixed layout is inflated into this view; otherwise the standard
     * layout is inflated.
     */
    private void inflateLayout(final boolean isMixedScreen) {
        if (isMixedScreen) {
            inflate(context, R.layout.podcast_horizontal_row_item_mixed_screen, this);
        } else {
            inflate(context, R.layout.podcast_horizontal_row_item, this);
        }
    }

    /**
     * Caches the child views, the corner transformation and the square image size once, so each
     * bind reuses them instead of reading resources again.
     */
    private void init() {

        index = findViewById(R.id.podcast_row_item_index);
        primaryText = findViewById(R.id.title);
        secondaryText = findViewById(R.id.subtitle);
        tertiaryText = findViewById(R.id.podcast_row_item_tertiary_text);
        badge = findViewById(R.id.podcast_horizontal_row_item_badge);
        // The badge's bold typeface is loaded from assets once here, not on every bind.
        badge.setTypeface(Typeface.createFromAsset(context.getAssets(),
                RuntimeStyleSheet.FONT_AMAZON_EMBER_BOLD_PATH));
        image = findViewById(R.id.image_view);
        followButton = findViewById(R.id.podcast_row_item_follow_button);
        transformation = new RoundedCornersTransformation(resources
                .getDimensionPixelSize(R.dimen.podcast_horizontal_row_item_image_corner_radius));
        imageDimension = resources
                .getDimensionPixelSize(R.dimen.podcast_horizontal_row_item_image_dimension);
        followToastView = new ToastView(context, ToastView.ToastViewType.FOLLOW, "FOLLOW_PODCAST_NAVIGATION_TOAST_FLAG");
        followButtonContainer = findViewById(R.id.podcast_horizontal_row_item_follow_button_container);
        followButton = findViewById(R.id.podcast_row_item_follow_button);

    }

    /**
     * Binds with no model and no search context, so clicks never report an entity visit.
     */
    public void bind(final int index,
                     final HorizontalItemElement element) {
        bind(index, element, null, false, null);
    }

    /**
     * An index below zero hides the index label; model, didNavigateFromSearchResults and
     * entityTrackingIntentServiceProvider matter only for the search visit report made on click.
     */
    public void bind(final int index,
                     final HorizontalItemElement element,
                     final BaseViewContentModel model,
                     final boolean didNavigateFromSearchResults,
                     final EntityTrackingIntentServiceProvider entityTrackingIntentServiceProvider) {
        // Example: index 3 shows "3", while -1 hides the label.
        if (index < 0) {
            this.index.setVisibility(View.GONE);
        } else {
            this.index.setText(String.valueOf(index));
            this.index.setVisibility(View.VISIBLE);
        }

        primaryText.setText(element.getPrimaryText());

        final String secondaryText = (element.getSecondaryText());
        // TextUtils.isEmpty hides the subtitle for both null and empty text.
        if (TextUtils.isEmpty(secondaryText)) {
            this.secondaryText.setVisibility(View.GONE);
        } else {
            this.secondaryText.setVisibility(View.VISIBLE);
            this.secondaryText.setText(secondaryText);
        }

        final String imageUrl =
                element.getImage() == null ? "https://media.example/images/empty_state_image.png" : element.getImage();

        final BadgeElement badge = element.getBadge();
        final String tertiaryText = element.getTertiaryText();
        // Tertiary text is shown, in italics, only when there is no badge and the text is not
        // blank. Otherwise the tertiary line is hidden and the badge path runs, where a null badge
        // is hidden by the badge's own bind.
        if (badge == null && !StringUtils.isBlank(tertiaryText)) {
            this.tertiaryText.setTypeface(this.tertiaryText.getTypeface(), Typeface.ITALIC);
            this.tertiaryText.setText(tertiaryText);
            this.badge.setVisibility(GONE);
            this.tertiaryText.setVisibility(VISIBLE);
        } else {
            this.tertiaryText.setVisibility(GONE);
            // Background and text color depend on the badge subtype; a subtype not listed here
            // keeps the styling the badge view already had.
            if (badge instanceof UnborderedBadgeElement) {
                this.badge.setBackgroundDrawable(getResources().getDrawable(R.drawable.redhood_plus_unbordered_badge_background));
                this.badge.setTextColor(getResources().getColor(R.color.primary_glass_5));

            } else if (badge instanceof LightUnborderedBadgeElement) {
                this.badge.setBackgroundDrawable(getResources().getDrawable(R.drawable.redhood_plus_regular_badge_background));
                this.badge.setTextColor(getResources().getColor(R.color.secondary));

            } else if (badge instanceof AccentOutlineBadgeElement) {
                this.badge.setBackgroundDrawable(getResources().getDrawable(R.drawable.redhood_plus_accent_bordered_badge_background));
                this.badge.setTextColor(getResources().getColor(R.color.refresh_podcast_accent));
            }
            this.badge.bind(badge, methodsDispatcher, ownerId);
        }

        // The runtime style sheet's empty-state drawable serves as the placeholder while loading
        // and as the error image on failure.
        final RequestCreator requestCreator = Picasso.get()
                .load(imageUrl)
                .centerCrop()
                .placeholder(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .error(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId());
        // Picasso's centerCrop needs the target size set by resize; the image is cropped to an
        // imageDimension square before the rounded-corner transformation is applied.
        requestCreator
                .resize(imageDimension, imageDimension)
                .transform(transformation)
                .into(image);

        // The listener captures this bind's element and search arguments and replaces any listener
        // set by an earlier bind.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A visit is reported only for items reached from search results whose model
                // metadata is PodcastMetadata, and only when a tracking provider was given.
                final boolean isNotifyingEntityVisits = ((didNavigateFromSearchResults) &&
                        (model != null) && (model.getMetadata() instanceof PodcastMetadata));
                final PodcastMetadata updatedPodcastMetadata = isNotifyingEntityVisits ?
                        getPodcastMetadataForSearch((PodcastMetadata) model.getMetadata(), element) : null;

                if (didNavigateFromSearchResults &&
                        entityTrackingIntentServiceProvider != null &&
                        context != null &&
                        updatedPodcastMetadata != null) {
                    // The visit is recorded with the rewritten search metadata and the
                    // browse-search page type before the selection action is dispatched.
                    entityTrackingIntentServiceProvider.processEntityVisit(context, updatedPodcastMetadata, PageType.BROWSE_SEARCH);
                }

                methodsDispatcher.dispatch(ownerId, element.getOnItemSelected());

            }
        });

        // Runs last; a null follow element hides the follow toggle.
        bindFollow(element.getFollow());
    }
}
