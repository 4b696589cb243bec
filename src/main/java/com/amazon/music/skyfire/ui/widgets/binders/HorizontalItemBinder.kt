/*
 * Binds a horizontal item element onto a tile view: it sizes and styles the artwork frame, fills
 * the text fields, and wires click, long-click, overflow, add, download and like actions to the
 * dispatcher context. The width overload does all the work, and the two-argument bind forwards to
 * it. The artwork size is a featured or default height times a 16:9 or 1:1 ratio, and that width
 * also picks the image size from the style sheet. After dispatching, the button handlers change
 * the element through setValue, so a later bind of the same element sees the cleared or toggled
 * state.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import CoreInterface.v1_0.Method

import DrateNo.v1_0.ImmutableTriggerExternalActionMethod
import DrateNo.v1_0.Track

import Touch.WidgetsInterface.v1_0.ButtonElement
import Touch.WidgetsInterface.v1_0.HorizontalItemElement
import Touch.WidgetsInterface.v1_0.ImageResources
import Touch.WidgetsInterface.v1_0.ImageResources.Image
import Touch.WidgetsInterface.v1_0.ImageResources.Image.DOWNLOAD_ICON
import Touch.WidgetsInterface.v1_0.ImageResources.Image.FAVORITE_ICON
import Touch.WidgetsInterface.v1_0.ImageResources.Image.FAVORITE_ON_ICON
import Touch.WidgetsInterface.v1_0.PlainIconButtonElement
import Touch.WidgetsInterface.v1_0.RectangleHorizontalItemElement

import android.view.Gravity
import android.view.ViewGroup

import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.createImageBinder
import com.amazon.music.skyfire.ui.ktx.dispatch
import com.amazon.music.skyfire.ui.ktx.getOrCreateUniqueTag
import com.amazon.music.skyfire.ui.ktx.setValue
import com.amazon.music.views.library.binders.ImageBinder
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.ImageStyleKey
import com.amazon.music.views.library.styles.keys.IndicatorSizeKey
import com.amazon.music.views.library.views.ArtworkFrameView
import com.amazon.music.views.library.views.HorizontalTileView
import com.amazon.music.views.library.views.IconPresenter.IconType
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.squareup.picasso.Picasso

open class HorizontalItemBinder : ItemElementBinder<HorizontalItemElement, HorizontalTileView>() {
    /**
     * Passed to the image binder in bindArtwork; subclasses can override it to request a different
     * content type.
     */
    open fun contentType(): Int {
        return 0
    }

    override fun bind(element: HorizontalItemElement, view: HorizontalTileView) {
        // -1 is passed to updateViewWidth as the width when no width is given.
        bind(element, view, -1)
    }

    override fun bind(element: HorizontalItemElement, view: HorizontalTileView, width: Int) {
        val artworkFrameView = view.artworkFrameLayout
        val aspectRatio: Float
        // Rectangle elements get the 16:9 fraction and all others get 1:1; getFraction with base 1
        // returns the plain ratio used as a width-to-height multiplier.
        aspectRatio = if (element is RectangleHorizontalItemElement) {
            // 16:9
            artworkFrameView.context.resources
                .getFraction(R.fraction.aspect_ratio_16_9, 1, 1)
        } else {
            // 1:1
            artworkFrameView.context.resources
                .getFraction(R.fraction.aspect_ratio_1_1, 1, 1)
        }
        view.updateViewWidth(width)
        var artworkHeight: Int
        // Featured items take the larger featured dimension as the artwork height, truncated to
        // whole pixels.
        artworkHeight = if (element.isFeatured) {
            view.context.resources
                .getDimension(R.dimen.artwork_dimen_featured).toInt()
        } else {
            view.context.resources
                .getDimension(R.dimen.artwork_default_dimen).toInt()
        }
        // Width is height times ratio, truncated: with a height of 120 and a ratio of 1.5, the
        // width is 180.
        val artworkWidth = (artworkHeight * aspectRatio).toInt()
        val layoutParamUtils = LayoutParamUtils
        layoutParamUtils.setLayoutMargins(artworkFrameView, artworkWidth, artworkHeight, false)
        bindArtwork(artworkFrameView, element)
        // The same ratio is given to the image view so the image scales to the frame's shape.
        artworkFrameView.artworkImageView.setScalingFactor(aspectRatio)
        setPlayStateIconStyle(artworkFrameView)
        artworkFrameView.setIndicatorSize(styleSheet, IndicatorSizeKey.SMALL)

        val imageStyleInfo = styleSheet.getImageStyle(ImageStyleKey.DEFAULT)
        // When the style sheet has no default image style, no style is applied here.
        if (imageStyleInfo != null) {
            artworkFrameView.artworkImageView.setImageStyle(imageStyleInfo)
        }

        // The image size is looked up by the computed artwork width; when one is found, the frame
        // switches to WRAP_CONTENT so it follows that image size.
        val imageSizeInfo = styleSheet.getImageSize(artworkWidth)
        if (imageSizeInfo != null) {
            artworkFrameView.artworkImageView.setImageSize(imageSizeInfo)
            artworkFrameView.setArtworkSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Set standard attributes
        view.isEnabled = !element.isDisabled()
        view.setTitle(element.primaryText())
        // Missing secondary, tertiary and label texts become empty strings.
        view.setSubtitle(element.secondaryText()?: "")
        view.setDetailsText(element.tertiaryText()?: "")
        view.setLabel(element.label()?: "")
        view.setOnClickListener {
            // If dispatcherContext is null, the tap does nothing.
            dispatcherContext?.let { it.dispatch(element.onItemSelected()) }
        }
        if (element.badges() != null) {
            // Badge 0 feeds the audio-quality text and badge 1 the immersive text; getOrNull
            // yields null for a missing index, so a single badge leaves the immersive text null.
            view.setAudioQualityText(element.badges()?.getOrNull(0)?.description())
            view.setImmersiveBadgeText(element.badges()?.getOrNull(1)?.description())
        }
        // "..." context menu
        if (element.onItemContextSelected().isNotEmpty()) {
            // The overflow button and the long click dispatch the same context methods.
            view.showOverflowMenu(true)
            view.setOverflowOnClickListener {
                dispatcherContext?.let { it.dispatch(element.onItemContextSelected()) }
            }
            view.setOnLongClickListener {
                dispatcherContext?.let { it.dispatch(element.onItemContextSelected()) }

                // we have handled the long click event here so return true
                true
            }
        } else {
            view.showOverflowMenu(false)
            // Clears any long-click handler left from an earlier bind when this element has no
            // context methods.
            view.setOnLongClickListener(null)
        }
        // "+" add button
        view.showRowButton(false)
        // The row button starts hidden and is shown only for add methods here or for a like button
        // below, whose listener is set later and replaces this one.
        if (element.onAddSelected().isNotEmpty()) {
            view.showRowButton(true)
            view.setRowButtonOnClickListener {
                dispatcherContext?.apply { this.dispatch(element.onAddSelected(), view.getOrCreateUniqueTag()) }
                // Emptying onAddSelected after dispatch means a later bind of this element hides
                // the add button, and a second tap before rebinding dispatches an empty list.
                element.setValue("onAddSelected", emptyList<Method>())
            }
        }

        // "download" download track button
        if (element.secondaryButton() != null) {
            val secondaryButton: ButtonElement? = element.secondaryButton()
            // The download branch runs only for a PlainIconButtonElement whose image is
            // DOWNLOAD_ICON.
            if (((secondaryButton as? PlainIconButtonElement)?.iconResources()?.image() == DOWNLOAD_ICON)) {
                val playableContent = element.playableContent()
                val track: Track? = if (playableContent is Track) playableContent else null
                // The download icon needs a Track as playable content and the download provider's
                // approval for its asin.
                if (track != null && downloadProvider.shouldShowDownloadButton(view.context, track.asin())) {
                    // The tap dispatches the secondary button's methods and then sets them to
                    // null, so later taps skip the let block and dispatch nothing.
                    view.setLeftIcon(IconType.DOWNLOAD_ICON) {
                        element.secondaryButton()?.onItemSelected()?.let { methods ->
                            dispatcherContext?.apply { this.dispatch(methods, view.getOrCreateUniqueTag()) }
                        }
                        // clear the secondary button's onItemSelected methods
                        element.secondaryButton()?.apply { this.setValue("onItemSelected", null) }
                    }
                }
            } else {
                // "like" like/unlike track button
                val image = (secondaryButton as? PlainIconButtonElement)?.iconResources()?.image()
                if (image == FAVORITE_ICON || image == FAVORITE_ON_ICON) {
                    view.showRowButton(true)
                    // The image can only match when secondaryButton is a PlainIconButtonElement,
                    // so this cast holds.
                    val likePlainIconButton = (secondaryButton as PlainIconButtonElement)
                    // The first bind only restyles the like icons from the element's current
                    // image.
                    bindLikes(likePlainIconButton, view, true)
                    view.setRowButtonOnClickListener {
                        likePlainIconButton.onItemSelected()?.let { methods ->
                            dispatcherContext?.apply { this.dispatch(methods, view.getOrCreateUniqueTag()) }
                        }
                        // After dispatching, this toggles the element's icon and method names so
                        // the next tap sends the opposite action.
                        bindLikes(likePlainIconButton, view, false)
                    }
                }
            }
        }
    }

    /**
     * Lazy, so the Picasso-backed binder is built on the first artwork bind, when context and
     * styleSheet are in use.
     */
    private val imageBinder: ImageBinder by lazy {
        Picasso.get().createImageBinder(context, styleSheet)
    }

    override fun createView(parent: ViewGroup): HorizontalTileView {
        return HorizontalTileView(context, styleSheet)
    }

    private fun bindArtwork(artworkFrameLayout: ArtworkFrameView, element: HorizontalItemElement) {
        artworkFrameLayout.initStyle(styleSheet)
        // The station badge is only switched on here and never switched off.
        if ((element.iconResources()?.image()) == ImageResources.Image.ARTWORK_STATION_BADGE) {
            artworkFrameLayout.enableStationBadge(true)
        }
        imageBinder.bind(artworkFrameLayout.artworkImageView.image,
                element.image(),
                contentType())
    }

    private fun setPlayStateIconStyle(artworkFrameView: ArtworkFrameView) {
        // The small button height serves as the play icon's bottom margin; the style is set only
        // when both this and the accent color exist.
        val playNotificationIconBottomMargin = styleSheet.getButtonSize(ButtonSizeKey.SMALL)?.height
        val playNotificationIconColor = styleSheet.getColor(ColorKey.COLOR_ACCENT)
        if (playNotificationIconBottomMargin != null && playNotificationIconColor != null) {
            artworkFrameView.setPlayNotificationIconStyle(playNotificationIconBottomMargin, playNotificationIconColor)
        }
        val playIconGravity = Gravity.START or Gravity.BOTTOM
        artworkFrameView.setPlayIconGravity(playIconGravity, true)
        // The play state is reset to null on each bind.
        artworkFrameView.setPlayState(null)
    }

    private fun bindLikes(plainSecondaryButton: PlainIconButtonElement,
                          view: HorizontalTileView, initialBind: Boolean) {
        val onItemSelectedList = plainSecondaryButton.onItemSelected()
        // Only methods with these two names are renamed; all others pass through unchanged.
        val methodTags = listOf("SET_LIKE_TRACK", "SET_NEUTRAL_TRACK")
        // for fixing the liked/unliked state
        val liked = FAVORITE_ON_ICON == plainSecondaryButton.iconResources()?.image()
        if (initialBind) {
            view.restyleLikeIcons(liked)
        } else {
            // Liked case: FAVORITE_ON_ICON gives liked true, so the methods are renamed
            // SET_LIKE_TRACK and the icon becomes FAVORITE_ICON, making the next tap a like.
            val modifiedList = onItemSelectedList.map {
                if (it is ImmutableTriggerExternalActionMethod) {
                    if (methodTags.contains(it.name())) {
                        it.withName(if (liked) "SET_LIKE_TRACK" else "SET_NEUTRAL_TRACK")
                    } else {
                        it
                    }
                } else {
                    it
                }
            }.toMutableList()
            // update the icon on click
            val iconType: Image = if (liked) FAVORITE_ICON else FAVORITE_ON_ICON
            // Writes the renamed list and the flipped icon back onto the element, so bindLikes and
            // later binds read the new state.
            plainSecondaryButton.setValue("onItemSelected", modifiedList)
            plainSecondaryButton.iconResources()?.apply {
                this.setValue("image", iconType)
            }
        }
    }
}
