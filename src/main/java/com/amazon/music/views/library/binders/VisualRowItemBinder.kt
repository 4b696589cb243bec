/*
 * Fills a VisualRowItemView from a VisualRowItemModel, adding artwork, icons and suggestion
 * handling on top of TableRowItemBinder's row binding. bind resets the view and runs the base
 * binding first. It then binds the artwork at a 16:9 or 1:1 scale and sets the icons, the drag
 * flag, hidden fields, the suggestion mode, the station click and the secondary text container.
 * The view's wasOriginallySuggestionView flag carries state between binds of a reused view.
 * handleStateChange forwards artwork payloads before the base class handles the change.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.CallSuper
import com.amazon.music.subscription.UserSubscription
import com.amazon.music.views.library.R
import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.models.VisualRowItemModel
import com.amazon.music.views.library.providers.ContentEligibilityProvider
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.MetadataContextMenuProvider
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.providers.SDCardMissingProvider
import com.amazon.music.views.library.providers.TrackDownloadButtonProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.VisualRowItemView
import kotlin.reflect.KClass

class VisualRowItemBinder(
    override var context: Context,
    override val styleSheet: StyleSheet,
    private val artworkFrameBinder: ArtworkFrameBinder,
    override val contextMenuProvider: MetadataContextMenuProvider? = null,
    override val clickListenerFactory: ClickListenerFactory? = null,
    override val contentEnabilityProvider: ContentEnabilityProvider? = null,
    override val missingSDCardProvider: SDCardMissingProvider? = null,
    override val trackDownloadButtonProvider: TrackDownloadButtonProvider? = null,
    private val subscription: UserSubscription,
    contentEligibilityProvider: ContentEligibilityProvider? = null,
    rowButtonOnClickProvider: RowButtonOnClickProvider? = null) :
    TableRowItemBinder<VisualRowItemView, VisualRowItemModel>(subscription, contentEligibilityProvider, rowButtonOnClickProvider, missingSDCardProvider) {

    private val TAG = VisualRowItemBinder::class.simpleName

    /**
     * cleanViews runs before super.bind so the base binding starts on a reset view. The nullable
     * Boolean flags below are compared with == true, so null counts as false.
     */
    @CallSuper
    override fun bind(view: VisualRowItemView, model: VisualRowItemModel) {
        view.cleanViews()
        super.bind(view, model)

        model.primaryTextId?.let {
            view.setPrimaryTextId(it)
        }

        view.rowImage.apply {
            model.rowImage
            // The view id is only changed when the model supplies one.
            model.rowImageId?.let { id = it }
            artworkFrameBinder.bind(this, model.rowImage)

            // The scale comes from a fraction resource, 16:9 when is16x9Tile is true and 1:1
            // otherwise, including when the flag is null.
            val isArtworkTypeNarrowTile = model.is16x9Tile==true
            val artworkImageScaleFactor = if (isArtworkTypeNarrowTile) {
                resources.getFraction(R.fraction.aspect_ratio_16_9, 1, 1)
            } else {
                resources.getFraction(R.fraction.aspect_ratio_1_1, 1, 1)
            }

            artworkImageView.setScalingFactor(artworkImageScaleFactor)

            artworkImageView.image.scaleType = ImageView.ScaleType.FIT_CENTER
        }

        // The shuffle icon wins when both flags are true; with neither flag set, no icon method is
        // called.
        if (model.showShuffleIcon==true) {
            view.showShuffleIcon()
        } else if (model.showStationIcon==true) {
            view.showStationIcon()
        }

        view.canDrag = model.canDrag==true
        // A missing row number or date only hides that field here; no branch in this method shows
        // it again.
        if (model.rowNumber == null) {
            view.hideRowNumber()
        }

        if (model.date == null) {
            view.setDateVisibility(View.GONE)
        }

        // A suggestion row shows its row button with a click listener from the factory and loses
        // its long-press listener. It also marks the view so that a later non-suggestion bind of
        // the same view resets the button.
        if (model.isSuggestion) {
            view.hideForSuggestion()
            view.showRowButton(true)
            view.updateRowIconForSuggestions()

            clickListenerFactory?.create(model.metadata)?.let {
                view.setRowButtonOnClickListener(it)
            }

            view.setOnLongClickListener(null)
            view.wasOriginallySuggestionView = true
        } else if (view.wasOriginallySuggestionView) {
            view.resetRowButton()
        }

        // This is skipped when there is no factory or when the factory gives back null.
        clickListenerFactory?.create(model.metadata)?.let {
            view.setStationOnClickedListener(it)
        }

        val downloadStateModel = model.downloadStateModel

        // The container shows when either secondary text has non-blank content or a download state
        // exists. For example, secondaryText1 = "  " with the rest null hides it.
        view.setSecondaryTextContainerVisibility(
            model.secondaryText1?.isBlank()==false ||
                    model.secondaryText2?.isBlank()==false ||
                    downloadStateModel != null
        )
    }

    override fun createView(context: Context): VisualRowItemView {
        // The context from the constructor is replaced by the one the latest view was created
        // with.
        this.context = context

        return VisualRowItemView(context, styleSheet)
    }

    override fun getModelClass(): KClass<VisualRowItemModel> {
        return VisualRowItemModel::class
    }

    /**
     * Payload 1 also refreshes the row's artwork frame, and the base handler then runs for every
     * payload.
     */
    @CallSuper
    override fun handleStateChange(view: VisualRowItemView, model: VisualRowItemModel, payload: Any) {
        if (payload == 1) {
            model.artworkFrameModel?.let {
                artworkFrameBinder.handleStateChange(view.rowImage, it, payload)
            }
        }
        super.handleStateChange(view, model, payload)
    }
}
