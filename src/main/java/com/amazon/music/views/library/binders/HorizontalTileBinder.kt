/*
 * Fills a HorizontalTileView from a HorizontalTileModel and refreshes parts of it later through
 * payload updates. bind first sizes the artwork frame from the tile type and aspect ratio and
 * hands the frame model to ArtworkFrameBinder. It then copies the texts, ordinal, download icon
 * and badges. Next it picks exactly one trailing action: an upsell badge, a navigation icon, a
 * station badge, a play icon or the context menu. Last it sets the row click listener.
 * handleStateChange later redraws only the artwork state or the download icon, and passes any
 * other payload to the superclass.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.subscription.UserSubscription
import com.amazon.music.views.library.R
import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.enums.HorizontalTileType
import com.amazon.music.views.library.providers.ContentEligibilityProvider
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.ItemOrdinalProvider
import com.amazon.music.views.library.providers.MetadataContextMenuProvider
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.providers.TrackDownloadButtonProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.ImageStyleKey
import com.amazon.music.views.library.styles.keys.IndicatorSizeKey
import com.amazon.music.views.library.utils.AudioContentEncodingUtil
import com.amazon.music.views.library.views.HorizontalTileView
import com.amazon.music.views.library.views.IconPresenter
import com.amazon.ui.foundations.utils.LayoutParamUtils
import kotlin.reflect.KClass

/**
 * Binder class used to show an item at a horizontal tile.
 */
class HorizontalTileBinder(
    private val styleSheet: StyleSheet,
    private val userSubscription: UserSubscription,
    private val contentEligibilityProvider: ContentEligibilityProvider? = null,
    private val artworkFrameBinder: ArtworkFrameBinder,
    private val rowButtonOnClickProvider: RowButtonOnClickProvider?,
    private val contextMenuProvider: MetadataContextMenuProvider? = null,
    private var clickListenerFactory: ClickListenerFactory,
    private val contentEnabilityProvider: ContentEnabilityProvider? = null,
    private val itemOrdinalProvider: ItemOrdinalProvider? = null,
    private val trackDownloadButtonProvider: TrackDownloadButtonProvider? = null
) : LibraryAddableBinder<HorizontalTileView, HorizontalTileModel>(
    userSubscription,
    contentEligibilityProvider,
    rowButtonOnClickProvider,
    trackDownloadButtonProvider
) {
    /**
     * Read once at construction, so a later change on userSubscription is not seen by this binder;
     * bind uses it only as the fallback for station badging.
     */
    private val isNightwingOnly = userSubscription.isNightwingOnly

    /**
     * With no provider the overflow menu is hidden and no listeners are set. Otherwise the menu
     * shows only when both the model flag and the provider agree, and a tap and a long press open
     * it with different interaction types.
     */
    private fun bindContextMenu(
        horizontalTileView: HorizontalTileView,
        horizontalTileModel: HorizontalTileModel
    ) {
        val contentMetadata = horizontalTileModel.metadata
        if (contextMenuProvider == null) {
            horizontalTileView.showOverflowMenu(false)
            return
        }
        if (contentMetadata is TrackMetadata) {
            // This writes onto the model's own metadata object, so the provider, and anyone else
            // holding that metadata, sees the model's encodings.
            contentMetadata.contentEncodings = horizontalTileModel.contentEncoding
        }
        val showOverflowMenu = horizontalTileModel.shouldShowOverflowMenu && contextMenuProvider.shouldDisplayContextMenu(contentMetadata)
        horizontalTileView.showOverflowMenu(showOverflowMenu)
        if (showOverflowMenu) {
            horizontalTileView.setOverflowOnClickListener(View.OnClickListener {
                contextMenuProvider.openContextMenu(horizontalTileView, contentMetadata, InteractionType.TAP)
            })
            horizontalTileView.setOnLongClickListener(View.OnLongClickListener {
                contextMenuProvider.openContextMenu(horizontalTileView, contentMetadata, InteractionType.LONG_PRESS)
                // Returning true marks the long press as consumed, so Android does not also
                // deliver a normal click after it.
                true
            })
            contextMenuProvider.updateStateProvider(contentMetadata)
        }
    }

    /**
     * When a list is present, the factory gets the list and the position of this item. indexOf
     * compares by equality and yields -1 if the metadata is not in the list, for example the third
     * entry gives 2.
     */
    private fun getOnClickListener(horizontalTileModel: HorizontalTileModel):View.OnClickListener? {
        val metadataList = horizontalTileModel.metadataList
        if (metadataList != null) {
            return clickListenerFactory.create(metadataList, metadataList.indexOf(horizontalTileModel.metadata))
        }
        return clickListenerFactory.create(horizontalTileModel.metadata)
    }

    /**
     * Returns true if any badge is shown: a branding image, non-empty audio quality text,
     * non-empty immersive text, or an album carrying both Atmos and 360. The caller uses this to
     * constrain the text container.
     */
    private fun setBadging(horizontalTileView: HorizontalTileView, horizontalTileModel: HorizontalTileModel):Boolean {
        var shouldConstraintText = false
        horizontalTileModel.brandingImageResource?.let {
            horizontalTileView.setBrandingResource(it)
            shouldConstraintText = true
        }
        // The text is passed to the view even when empty, so the view always gets the current
        // model's value.
        val audioQualityTextString = AudioContentEncodingUtil.getAudioQualityText(horizontalTileView.context, horizontalTileModel.contentEncoding)
        horizontalTileView.setAudioQualityText(audioQualityTextString)
        if (!TextUtils.isEmpty(audioQualityTextString)) {
            shouldConstraintText = true
        }
        val immersiveBadgeText = AudioContentEncodingUtil.getImmersiveBadgeText(horizontalTileView.context, horizontalTileModel.contentEncoding, userSubscription)
        horizontalTileView.setImmersiveBadgeText(immersiveBadgeText)
        if (!TextUtils.isEmpty(immersiveBadgeText)) {
            shouldConstraintText = true
        }
        // The extra Atmos badge is only touched for albums; for other metadata types
        // setExtraAtmosBadgeText is not called at all.
        if (horizontalTileModel.metadata is AlbumMetadata) {
            val hasAtmosAnd360 = AudioContentEncodingUtil.containsBothAtmosAnd360(horizontalTileModel.contentEncoding, userSubscription)
            if (hasAtmosAnd360) {
                shouldConstraintText = true
            }
            horizontalTileView.setExtraAtmosBadgeText(hasAtmosAnd360)
        }
        return shouldConstraintText
    }

    private fun showDownloadButton(horizontalTileView: HorizontalTileView, horizontalTileModel: HorizontalTileModel) {
        // The provider is nullable, so with no TrackDownloadButtonProvider the icon still shows
        // but a tap does nothing.
        horizontalTileView.setLeftIcon(IconPresenter.IconType.DOWNLOAD_ICON, View.OnClickListener { trackDownloadButtonProvider?.onDownload(horizontalTileModel) })
    }

    override fun bind(view: HorizontalTileView, model: HorizontalTileModel) {
        // Delegates with -1 as preCalculatedWidth, which updateViewWidth receives unchanged.
        bind(view, model, -1)
    }

    public fun bind(view: HorizontalTileView, model: HorizontalTileModel, preCalculatedWidth: Int) {
        val artworkFrameModel = model.artworkFrameModel
        val artworkFrame = model.is16x9Tile()

        val artworkFrameLayout = view.artworkFrameLayout
        // getFraction with base 1 returns the raw fraction, used later as height per unit of
        // width; 16x9 tiles read the 16:9 resource and all others the 1:1 resource.
        val aspectRatio = if (artworkFrame) artworkFrameLayout.getContext().getResources().getFraction(R.fraction.aspect_ratio_16_9, 1, 1) else artworkFrameLayout.getContext().getResources().getFraction(R.fraction.aspect_ratio_1_1, 1, 1)
        view.updateViewWidth(preCalculatedWidth)
        // Exhaustive over the four tile types; REGULAR and DETAILED share the default dimension.
        // toInt truncates the pixel size.
        val artworkWidth = when (model.horizontalTileType) {
            HorizontalTileType.FEATURED -> {
                view.getContext().getResources().getDimension(R.dimen.artwork_dimen_featured)
            }
            HorizontalTileType.REGULAR -> view.getContext().getResources().getDimension(R.dimen.artwork_default_dimen)
            HorizontalTileType.DETAILED -> view.getContext().getResources().getDimension(R.dimen.artwork_default_dimen)
            HorizontalTileType.COMPACT -> view.getContext().getResources().getDimension(R.dimen.artwork_dimen_compact)
        }.toInt()
        // For example, a width of 200 and a ratio of 0.5 gives a height of 100; truncation drops
        // any fraction of a pixel.
        val artworkHeight = (artworkWidth * aspectRatio).toInt()
        LayoutParamUtils.setLayoutMargins(artworkFrameLayout, artworkHeight, artworkWidth, false)
        if (artworkFrameModel != null) {
            artworkFrameBinder.bind(artworkFrameLayout, artworkFrameModel)
        }
        artworkFrameLayout.artworkImageView.scalingFactor = aspectRatio
        val buttonSize = styleSheet.getButtonSize(ButtonSizeKey.SMALL)
        val playButtonSize = buttonSize?.height
        val accentColor = styleSheet.getColor(ColorKey.COLOR_ACCENT)
        // The play notification style is applied only when the stylesheet has both a small button
        // height and an accent color.
        if (playButtonSize != null && accentColor != null) {
            artworkFrameLayout.setPlayNotificationIconStyle(playButtonSize, accentColor)
        }
        artworkFrameLayout.setPlayIconGravity(Gravity.START or Gravity.BOTTOM, true)
        artworkFrameLayout.setIndicatorSize(styleSheet, IndicatorSizeKey.SMALL)

        styleSheet.getImageStyle(ImageStyleKey.DEFAULT)?.let {
            artworkFrameLayout.artworkImageView.setImageStyle(it)
        }

        // Falls back to the computed artwork height when there is no frame model.
        val artworkImageSize = model.artworkFrameModel?.imageSize ?: artworkHeight
        val imageSize = styleSheet.getImageSize(artworkImageSize)
        // Only when the stylesheet maps that size does the image view get an explicit size, with
        // the frame set to wrap content around it.
        imageSize?.let {
            artworkFrameLayout.artworkImageView.setImageSize(it)
            artworkFrameLayout.setArtworkSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        artworkFrameLayout.setPlayIcon(artworkFrameModel?.playIconType)
        // The ordinal is registered only while the model has no number, so rebinding the same
        // model does not register it again; the result is stored on the model.
        if (model.shouldEnableOrdinal && model.number == null) {
            model.number = itemOrdinalProvider?.registerItem(model.metadata)
        }
        if (model.shouldShowNumber) {
            model.number?.let {
                view.setNumber(it)
            }
        }
        // Rank is shown through setNumberText, separately from the ordinal number above.
        model.rank?.let {
            view.setNumberText(it.toInt())
        }
        view.setRankMovement(model.rankMovement)
        // Each optional text below calls its setter only when non-null; a null field leaves that
        // part of the view untouched here.
        model.labels?.let {
            view.setLabels(it)
        }
        model.title?.let {
            view.setTitle(it)
        }
        model.label?.let {
            view.setLabel(it)
        }
        model.subTitle?.let {
            view.setSubtitle(it)
        }
        model.tertiaryText?.let {
            view.setDetailsText(it)
        }
        model.durationText?.let {
            view.setDurationText(it)
        }
        if (shouldShowDownloadButton(model)) {
            showDownloadButton(view, model)
        } else {
            // Only a download icon is removed, so a left play icon set by another path is kept.
            if (IconPresenter.IconType.DOWNLOAD_ICON == view.getLeftIconType()) {
                view.clearLeftIcon()
            }
        }
        if (setBadging(view, model)) {
            view.setTextContainerConstraints(true)
        } else {
            view.setTextContainerConstraints(false)
        }

        view.setVisibility(View.VISIBLE)
        contentEnabilityProvider?.setContentEnabled(view, model.metadata)
        // Library state is bound only when neither the playback icon nor the download feature
        // applies to this model.
        if(!model.shouldDisplayPlaybackIcon && !isDownloadFeatureEnabled(model)) {
            bindLibraryState(view, model)
        }
        val showNavigationIcon = model.showNavigationIcon
        val displayHawkfireUpsell = contentEligibilityProvider?.shouldDisplayHawkfireUpsell(model) ?: false
        // A play icon on the frame or on the model suppresses the station badge. Otherwise the
        // provider decides, and when it is absent the badge shows only for tracks of a user for
        // whom isNightwingOnly is true.
        val shouldBadgeStationArtwork = if(artworkFrameModel?.playIconType != null || model.shouldDisplayPlaybackIcon) {
            false
        } else {
            contentEligibilityProvider?.shouldBadgeStationArtwork(model)
                ?: ((isNightwingOnly && model.metadata is TrackMetadata))
        }
        when {
            // The first matching branch wins, in this order: upsell, navigation icon, station
            // badge, play icon with menu, play icon alone, default menu. The upsell and navigation
            // branches never bind the context menu, and the station branch binds it only when the
            // provider allows it on the free tier.
            displayHawkfireUpsell -> {
                view.setUpsellBadgeResource(R.drawable.ic__logo_upsell)
            }
            showNavigationIcon -> {
                view.showNavigationIcon(model.showNavigationIcon)
            }
            shouldBadgeStationArtwork -> {
                artworkFrameLayout.enableStationBadge(true)
                contextMenuProvider?.let {
                    if(it.shouldBindContextMenuOnFreeTier()) bindContextMenu(view, model)
                }
            }
            model.shouldDisplayPlaybackIcon && model.shouldShowOverflowMenu -> {
                // The play icon goes on the left when the overflow menu is shown, and on the right
                // when it is not.
                view.setLeftIcon(IconPresenter.IconType.PLAY_ICON, getOnClickListener(model))
                bindContextMenu(view, model)
            }
            model.shouldDisplayPlaybackIcon && !model.shouldShowOverflowMenu -> {
                view.setRightIcon(IconPresenter.IconType.PLAY_ICON, getOnClickListener(model))
            }
            else -> {
                bindContextMenu(view, model)
            }
        }
        val metadataList = model.metadataList
        // The row click follows the same list-and-index rule as getOnClickListener.
        if (metadataList != null) {
            view.setOnClickListener(clickListenerFactory.create(metadataList, metadataList.indexOf(model.metadata)))
        } else {
            view.setOnClickListener(clickListenerFactory.create(model.metadata))
        }
    }

    override fun createView(context: Context): HorizontalTileView {
        return HorizontalTileView(context, styleSheet)
    }

    override fun getModelClass(): KClass<HorizontalTileModel> {
        return HorizontalTileModel::class
    }

    override fun handleStateChange(view: HorizontalTileView, model: HorizontalTileModel, payload: Any) {
        // Payload 1 needs a non-null artworkFrameModel; a null one throws here.
        when (payload) {
            1 -> {
                val artworkFrameLayout =  view.artworkFrameLayout
                val artworkFrameModel = model.artworkFrameModel
                artworkFrameBinder.handleStateChange(artworkFrameLayout, artworkFrameModel!!, payload)
            }
            12 -> {
                // Unlike in bind, the left icon is cleared whatever its current type when the
                // download button should not show.
                if (shouldShowDownloadButton(model)) {
                    showDownloadButton(view, model)
                } else {
                    view.clearLeftIcon()
                }
            }
            else -> {
                super.handleStateChange(view, model, payload)
            }
        }
    }
}
