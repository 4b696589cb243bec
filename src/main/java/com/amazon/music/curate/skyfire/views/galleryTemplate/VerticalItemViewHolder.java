/*
 * Fills one vertical tile from a VerticalItemElement with its text, audio badges, square artwork,
 * play icon and a playing or paused indicator. The constructor sizes the artwork and places the
 * play icon, then applies styling, which may wait for the style sheet to arrive. bind sets the
 * text and the item click, then binds badges, image, play icon and play state in that order. Play
 * state is read once on an io thread and shown on the main thread, and a LiveData observer per
 * resolved MusicItem reads it again each time the playback provider reports a change.
 */
package com.amazon.music.curate.skyfire.views.galleryTemplate;

import CoreInterface.v1_0.Method;

import DrateNo.v1_0.TriggerExternalActionMethod;

import Touch.WidgetsInterface.v1_0.BadgeItemElement;
import Touch.WidgetsInterface.v1_0.CircleVerticalItemElement;
import Touch.WidgetsInterface.v1_0.VerticalItemElement;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.account.SonicRushFeature;
import com.amazon.music.curate.Handlers;
import com.amazon.music.curate.R;
import com.amazon.music.curate.featuregating.CurateFeatureGating;
import com.amazon.music.curate.provider.EntityType;
import com.amazon.music.curate.provider.MusicItem;
import com.amazon.music.curate.provider.NetworkProvider;
import com.amazon.music.curate.provider.PlaybackProvider;
import com.amazon.music.curate.skyfire.AudioContentEncodingUtil;
import com.amazon.music.curate.skyfire.bootstrap.CurateBootstrapProviders;
import com.amazon.music.curate.skyfire.local.InvokeLocalSkillMethod;
import com.amazon.music.curate.skyfire.local.LocalSkillContext;
import com.amazon.music.curate.view.RoundedCornersTransformation;
import com.amazon.music.picassoimageloader.CircleTransformation;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.FeatureGateProvider;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.ButtonSizeKey;
import com.amazon.music.views.library.styles.keys.ColorKey;
import com.amazon.music.views.library.styles.keys.IconStyleKey;
import com.amazon.music.views.library.styles.keys.IndicatorSizeKey;
import com.amazon.music.views.library.views.ArtworkFrameView;
import com.amazon.music.views.library.views.PlayNotificationIcon;
import com.amazon.music.views.library.views.VerticalTileView;
import com.amazon.ui.foundations.styles.ButtonSize;
import com.amazon.ui.foundations.views.BaseButton;
import com.amazon.ui.foundations.views.BaseImage;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Binds one vertical tile: text, badges, artwork, play icon and live play state. Each bind replaces
 * the play-state observers tied to lifecycleOwner that the previous bind added.
 */
final class VerticalItemViewHolder extends RecyclerView.ViewHolder {

    private static final Logger logger = LoggerFactory.getLogger(VerticalItemViewHolder.class.getSimpleName());
    private static final String TAG = "VerticalItemViewHolder";

    /**
     * Found by R.id.play_icon inside the artwork frame; its visibility and click listener are
     * reset on every bindPlayIcon call.
     */
    private BaseButton playIcon;
    private final VerticalTileView verticalTileView;
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    /**
     * Used as both width and height of the artwork frame and as the Picasso resize target, so
     * artwork is always square.
     */
    private final int imageDimension;
    private final LifecycleOwner lifecycleOwner;
    private final Context context;
    private final Resources resources;
    private final CurateBootstrapProviders curateBootstrapProviders;
    private final PlaybackProvider playbackProvider;
    private final ArtworkFrameView artworkFrameView;
    /**
     * Null until the style-sheet LiveData emits; initViewStyling does nothing beyond registering
     * an observer while it is null.
     */
    private StyleSheet styleSheet;
    /**
     * Read only as a gate in initViewStyling: the play-notification style is applied only when
     * this view exists in the frame.
     */
    private PlayNotificationIcon playstateIcon;
    private VerticalItemEntity verticalItemEntity;
    /**
     * Target for every Picasso load; set by updateArtworkLayout from the frame's BaseImage.
     */
    private ImageView artworkImageView;
    /**
     * Kept so the next bind can remove these observers from isPlayStateChanged before adding new
     * ones.
     */
    private final List<androidx.lifecycle.Observer<Boolean>> playStateObservers = new ArrayList<>();

    public VerticalItemViewHolder(final VerticalTileView verticalTileView,
                                  final String ownerId,
                                  final MethodsDispatcher methodsDispatcher,
                                  final int imageDimension,
                                  final LifecycleOwner lifecycleOwner,
                                  final Context context,
                                  final Resources resources,
                                  final CurateBootstrapProviders curateBootstrapProviders) {
        super(verticalTileView);
        this.verticalTileView = verticalTileView;
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.imageDimension = imageDimension;
        this.lifecycleOwner = lifecycleOwner;
        this.context = context;
        this.resources = resources;
        this.curateBootstrapProviders = curateBootstrapProviders;

        this.playbackProvider = this.curateBootstrapProviders.getPlaybackProvider();
        this.artworkFrameView = verticalTileView.getArtworkFrameView();
        // Must be looked up before updateLayouts, which positions this icon and skips it when
        // null.
        this.playIcon = this.artworkFrameView.findViewById(R.id.play_icon);
        this.verticalItemEntity = new VerticalItemEntity(context.getApplicationContext(), curateBootstrapProviders);

        // updateLayouts sets artworkImageView and playstateIcon, which initViewStyling and later
        // image loads read, so it has to run first.
        updateLayouts();
        initViewStyling();
    }

    /**
     * Collects the non-blank badge descriptions and turns them into audio-quality and immersive
     * badge text for the tile. When there are no bottom badges nothing on the tile is set.
     */
    private void bindBottomBadges(final VerticalItemElement element) {
        if (element == null) {
            return;
        }
        List<BadgeItemElement> bottomBadges = element.bottomBadges();
        if (bottomBadges != null && !bottomBadges.isEmpty()) {
            List<String> description = new ArrayList<>();
            for (BadgeItemElement badge : bottomBadges) {
                String temp = badge.description();
                if (StringUtils.isNotBlank(temp)) {
                    description.add(temp);
                }
            }

            String audioQualityText = AudioContentEncodingUtil.getAudioQualityText(context, description);
            verticalTileView.setAudioQualityText(audioQualityText);

            String immersiveBadgeText = AudioContentEncodingUtil.getImmersiveBadgeText(context, description,
                    curateBootstrapProviders.getSubscriptionProvider().getUserSubscription());
            verticalTileView.setImmersiveBadgeText(immersiveBadgeText);

            // getEntityType takes the result of the last matching method, so the extra-Atmos flag
            // depends on that method resolving to ALBUM.
            if (getEntityType(element) == EntityType.ALBUM) {
                boolean isExtraAtmos = AudioContentEncodingUtil.containsBothAtmosAnd360(description,
                        curateBootstrapProviders.getSubscriptionProvider().getUserSubscription());
                verticalTileView.setExtraAtmosBadgeText(isExtraAtmos);
            }
        }
    }

    /**
     * When connected the image loads normally; offline it first tries Picasso's local cache only
     * and, if that fails, tries the normal load anyway. Any exception while building either
     * request is logged rather than thrown.
     */
    private void bindImage(final VerticalItemElement element) {
        final NetworkProvider networkProvider = curateBootstrapProviders.getNetworkProvider();
        try {
            if (networkProvider.isConnected()) {
                loadImageFromRemote(element);
            } else {
                // The same drawable serves as placeholder while loading and as the error image.
                int placeholderDrawable = verticalItemEntity.getPlaceholderId(element);
                Picasso.get()
                        .load(element.image())
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .placeholder(placeholderDrawable)
                        .error(placeholderDrawable)
                        .transform(getTransformation(element))
                        .resize(imageDimension, imageDimension)
                        .into(artworkImageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                // nothing to do
                            }

                            @Override
                            public void onError(Exception e) {
                                // A cache miss falls through to a network load, which shows the
                                // error placeholder if it fails too.
                                loadImageFromRemote(element);
                            }
                        });
            }
        } catch (Exception e) {
            logger.error("Failed to load image", e);
        }
    }

    /**
     * The icon is hidden and its click listener cleared before the methods are checked. Only
     * methods that resolve to a playable entity type make the icon visible again through
     * artworkFrameView. With several methods, the last one that resolves sets the icon.
     */
    private void bindPlayIcon(final VerticalItemElement element) {
        // An empty method list leaves the icon exactly as the previous bind left it.
        if (!element.onItemSelected().isEmpty()) {
            this.playIcon.setVisibility(View.INVISIBLE);
            this.playIcon.setOnClickListener(null);
            for (Method method : element.onItemSelected()) {
                EntityType entityType = null;
                if (method instanceof InvokeLocalSkillMethod) {
                    LocalSkillContext skillContext = ((InvokeLocalSkillMethod) method).getSkillContext();
                    entityType = verticalItemEntity.getPlayableEntityType(skillContext);
                } else if (method instanceof TriggerExternalActionMethod) {
                    entityType = verticalItemEntity.getPlayableEntityType((TriggerExternalActionMethod) method);
                }

                if (entityType != null && this.playIcon != null) {
                    int playIconId = verticalItemEntity.getPlayIcon(entityType, element);
                    artworkFrameView.setPlayIcon(playIconId);
                    // Sets the tile's content description for this entity type; non-playable types
                    // leave it unchanged.
                    bindPlayableContentDescription(entityType, element);
                    setPlayIconOnClickListener(element);
                }
            }
        }
    }

    /**
     * Builds the description by joining the play-button string, the type label and the primary
     * text with no separator. Types other than album, artist, station and the two playlist kinds
     * leave the description as it was.
     */
    private void bindPlayableContentDescription(final EntityType entityType, final VerticalItemElement element) {
        String entityTypeString = null;
        switch (entityType) {
            case ALBUM:
                entityTypeString = context.getString(R.string.album_label);
                break;
            case ARTIST:
                entityTypeString = context.getString(R.string.artist_label);
                break;
            case STATION:
                entityTypeString = context.getString(R.string.station_label);
                break;
            case USER_PLAYLIST:
            case CATALOG_PLAYLIST:
                entityTypeString = context.getString(R.string.playlist_label);
                break;
            default:
                break;
        }
        if (StringUtils.isNotBlank(entityTypeString)) {
            itemView.setContentDescription(context.getString(R.string.content_description_play_button) + entityTypeString + element.primaryText());
        }
    }

    /**
     * Drops every observer the previous bind registered, then for each InvokeLocalSkillMethod or
     * TriggerExternalActionMethod resolves a MusicItem, reads its play state once and registers a
     * change observer for it. Other method types are skipped, so a list with two matching methods
     * gives two queries and two observers.
     */
    private void bindPlaybackNotificationIcon(final VerticalItemElement element) {
        MusicItem musicItem;
        for (androidx.lifecycle.Observer<Boolean> observer : playStateObservers) {
            playbackProvider.isPlayStateChanged().removeObserver(observer);
        }
        // Clearing after removal keeps the list holding only this bind's observers.
        playStateObservers.clear();
        if (!element.onItemSelected().isEmpty()) {
            for (Method method : element.onItemSelected()) {
                if (method instanceof InvokeLocalSkillMethod) {
                    LocalSkillContext skillContext = ((InvokeLocalSkillMethod) method).getSkillContext();
                    musicItem = verticalItemEntity.getMusicItem(skillContext);
                    bindPlaybackNotificationIcon(element, musicItem);
                    updatePlayState(element, musicItem);
                } else if (method instanceof TriggerExternalActionMethod) {
                    musicItem = verticalItemEntity.getMusicItem((TriggerExternalActionMethod) method);
                    bindPlaybackNotificationIcon(element, musicItem);
                    updatePlayState(element, musicItem);
                }
            }
        }
    }

    /**
     * Wraps the blocking isPlaying call in an Observable so it runs on an io thread and its result
     * reaches the views on the main thread.
     */
    private void bindPlaybackNotificationIcon(final VerticalItemElement element, final MusicItem musicItem) {
        final Observable<Boolean> observable = Observable.create(subscriber -> {
            try {
                subscriber.onNext(playbackProvider.isPlaying(context, musicItem));
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                        // do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        logger.error("failed to get playback state", e);
                    }

                    @Override
                    public void onNext(Boolean isPlaying) {
                        // A non-null result means this item is the current one; null means it is
                        // not, so the indicator is reset to 0 and the play icon is bound again
                        // instead.
                        logger.debug("Play state of {} , isPlaying: {}", musicItem.getEntityId(), isPlaying);
                        if (isPlaying != null) {
                            // 2 = playing, 1 = paused
                            artworkFrameView.setPlayState(isPlaying ? 2 : 1);
                            // Clearing the play icon leaves the playing or paused indicator as the
                            // only overlay.
                            artworkFrameView.setPlayIcon((Integer) null);
                        } else {
                            artworkFrameView.setPlayState(0);
                            // Restores the play icon that a previous playing or paused result had
                            // cleared.
                            bindPlayIcon(element);
                        }
                    }
                });
    }

    /**
     * Unlike bindPlayIcon, every matching method overwrites the result even with null, so the
     * answer comes from the last InvokeLocalSkillMethod or TriggerExternalActionMethod in the
     * list. Methods of other types never change it, and an empty list gives null.
     */
    private EntityType getEntityType(final VerticalItemElement element) {
        EntityType entityType = null;
        if (!element.onItemSelected().isEmpty()) {
            for (Method method : element.onItemSelected()) {
                if (method instanceof InvokeLocalSkillMethod) {
                    LocalSkillContext skillContext = ((InvokeLocalSkillMethod) method).getSkillContext();
                    entityType = verticalItemEntity.getPlayableEntityType(skillContext);
                } else if (method instanceof TriggerExternalActionMethod) {
                    entityType = verticalItemEntity.getPlayableEntityType((TriggerExternalActionMethod) method);
                }
            }
        }
        return entityType;
    }

    /**
     * Circle items get a circular crop; every other element gets corners rounded by the
     * vertical_item_image_corner_radius dimension.
     */
    private Transformation getTransformation(final VerticalItemElement element) {
        return (element instanceof CircleVerticalItemElement)
                ? new CircleTransformation()
                : new RoundedCornersTransformation(resources.getDimensionPixelSize(R.dimen.vertical_item_image_corner_radius));
    }

    private void initViewStyling() {
        // While no style sheet is held, each call registers an observer that stores the emitted
        // sheet and runs this method again.
        if (styleSheet == null) {
            curateBootstrapProviders.getStyleSheetProvider().getStyleSheet().observe(lifecycleOwner, styleSheet -> {
                this.styleSheet = styleSheet;
                initViewStyling();
            });
        }

        if (styleSheet == null) {
            return;
        }
        // The Sonic Rush feature switches the frame to its overlay icon style.
        if (new SonicRushFeature().isEnabled()) {
            artworkFrameView.initStyle(styleSheet, IconStyleKey.SONIC_RUSH_OVERLAY);
        } else {
            artworkFrameView.initStyle(styleSheet);
        }
        artworkFrameView.setIndicatorSize(styleSheet, IndicatorSizeKey.LARGE);

        final ButtonSize desc = styleSheet.getButtonSize(ButtonSizeKey.LARGE);
        final Integer size = (desc != null) ? desc.getHeight() : null;
        final Integer color = styleSheet.getColor(ColorKey.COLOR_ACCENT);

        // The play-notification style needs all three: a LARGE button height, an accent color and
        // a playstate icon in the frame.
        if (size != null && color != null && playstateIcon != null) {
            artworkFrameView.setPlayNotificationIconStyle(size, color);
        }
    }

    /**
     * Uses Picasso's default network policy, so it may read the cache or the network.
     */
    private void loadImageFromRemote(final VerticalItemElement element) {
        int placeholderDrawable = verticalItemEntity.getPlaceholderId(element);
        Picasso.get()
                .load(element.image())
                .placeholder(placeholderDrawable)
                .error(placeholderDrawable)
                .transform(getTransformation(element))
                .resize(imageDimension, imageDimension)
                .into(artworkImageView);
    }

    private void setPlayIconOnClickListener(final VerticalItemElement element) {
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the tile click, this always dispatches the full method list.
                methodsDispatcher.dispatchMethods(ownerId, element.onItemSelected());
            }
        });
    }

    private boolean shouldShowOneClickButtonPlaylistWidget() {
        FeatureGateProvider fgp = Providers.INSTANCE.get(FeatureGateProvider.class);
        // Returns false when no FeatureGateProvider is registered, so the tile click then
        // dispatches every method.
        return fgp != null && fgp.isFeatureAvailable(CurateFeatureGating.SHOW_ONE_CLICK_BUTTON_PLAYLIST);
    }

    private void updateArtworkLayout() {
        if (artworkFrameView != null) {
            BaseImage artworkView = this.artworkFrameView.findViewById(R.id.artwork);
            artworkImageView = artworkView.getImage();
            // Width and height both take imageDimension, making the frame square.
            artworkFrameView.getLayoutParams().height = imageDimension;
            artworkFrameView.getLayoutParams().width = imageDimension;

            this.playstateIcon = this.artworkFrameView.findViewById(R.id.PlaystateIcon);
        }
    }

    private void updateLayouts() {
        updateArtworkLayout();
        updatePlayIconLayout();
    }

    private void updatePlayIconLayout() {
        if (playIcon != null) {
            // Anchors the icon to the bottom start corner of the artwork frame.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.START | Gravity.BOTTOM
            );
            // getDimension returns a float, truncated here to whole pixels; the same spacer is
            // applied to the start and bottom margins.
            final int spacer = (int) resources.getDimension(R.dimen.spacer_8);
            layoutParams.setMargins(spacer, layoutParams.topMargin, layoutParams.rightMargin, spacer);
            playIcon.setLayoutParams(layoutParams);
        }
    }

    /**
     * Registers an observer tied to lifecycleOwner, so LiveData also drops it when that owner is
     * destroyed. Only a true change triggers a fresh play-state read, which is posted to the
     * foreground handler.
     */
    private void updatePlayState(final VerticalItemElement element, final MusicItem musicItem) {
        androidx.lifecycle.Observer<Boolean> playStateObserver = new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    Handlers.INSTANCE.getForeground().post(new Runnable() {
                        @Override
                        public void run() {
                            bindPlaybackNotificationIcon(element, musicItem);
                        }
                    });
                }
            }
        };
        // Recorded so the next bindPlaybackNotificationIcon can remove it.
        playStateObservers.add(playStateObserver);
        playbackProvider.isPlayStateChanged().observe(lifecycleOwner, playStateObserver);
    }

    public void bind(final VerticalItemElement element) {
        // Blank values skip the setter, leaving whatever text the view already shows.
        if (StringUtils.isNotBlank(element.label())) {
            verticalTileView.setLabel(element.label());
        }
        if (StringUtils.isNotBlank(element.primaryText())) {
            verticalTileView.setTitle(element.primaryText());
        }
        if (StringUtils.isNotBlank(element.secondaryText())) {
            verticalTileView.setSubtitle(element.secondaryText());
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the one-click gate on, only the first method is dispatched, if there is
                // one.
                if (shouldShowOneClickButtonPlaylistWidget() && !element.onItemSelected().isEmpty()) {
                    /* dispatch only the first method */
                    List<Method> methodsList = new ArrayList<>();
                    methodsList.add(element.onItemSelected().get(0));
                    methodsDispatcher.dispatchMethods(ownerId, methodsList);
                } else {
                    methodsDispatcher.dispatchMethods(ownerId, element.onItemSelected());
                }
            }
        });

        // Play state binds last because its async result can clear or restore the icon that
        // bindPlayIcon just set.
        bindBottomBadges(element);
        bindImage(element);
        bindPlayIcon(element);
        bindPlaybackNotificationIcon(element);
    }
}
