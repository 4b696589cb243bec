/*
 * Table-row binder for DescriptiveRowItemModel. It takes its dependencies as constructor arguments
 * and exposes them as the public overrides that the base TableRowItemBinder requires. bind resets
 * the view, lets the base class do the shared row binding, and then adds the parts specific to
 * descriptive rows: popularity, the enabled state, the station button and the row call to action.
 * The last two share one click listener built from the metadata.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import com.amazon.music.subscription.UserSubscription
import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.DescriptiveRowItemModel
import com.amazon.music.views.library.models.DisplayState
import com.amazon.music.views.library.providers.ContentEligibilityProvider
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.MetadataContextMenuProvider
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.providers.SDCardMissingProvider
import com.amazon.music.views.library.providers.TrackDownloadButtonProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.DescriptiveRowItemView
import kotlin.reflect.KClass

class DescriptiveRowItemBinder(context: Context,
                               styleSheet: StyleSheet,
                               contextMenuProvider: MetadataContextMenuProvider?,
                               clickListenerFactory: ClickListenerFactory?,
                               contentEnabilityProvider: ContentEnabilityProvider?,
                               missingSDCardProvider: SDCardMissingProvider?,
                               trackDownloadButtonProvider: TrackDownloadButtonProvider?,
                               userSubscription: UserSubscription,
                               contentEligibilityProvider: ContentEligibilityProvider?,
                               rowButtonOnClickProvider: RowButtonOnClickProvider?,
                               private val isSonicRushEnabled: Boolean) :
        TableRowItemBinder<DescriptiveRowItemView, DescriptiveRowItemModel>(
                userSubscription,
                contentEligibilityProvider,
                rowButtonOnClickProvider,
                missingSDCardProvider) {

    /**
     * These overrides just republish constructor arguments, so each keeps the value passed at
     * construction, and any of them may be null where the type allows it.
     */
    public override val context = context

    public override val styleSheet: StyleSheet = styleSheet

    override fun getModelClass(): KClass<DescriptiveRowItemModel> {
        return DescriptiveRowItemModel::class
    }

    public override val clickListenerFactory: ClickListenerFactory? = clickListenerFactory


    public override val contentEnabilityProvider: ContentEnabilityProvider? = contentEnabilityProvider

    public override val contextMenuProvider: MetadataContextMenuProvider? = contextMenuProvider

    public override val missingSDCardProvider: SDCardMissingProvider? = missingSDCardProvider

    public override val trackDownloadButtonProvider: TrackDownloadButtonProvider? = trackDownloadButtonProvider

    override fun createView(context: Context): DescriptiveRowItemView {
        return DescriptiveRowItemView(context, styleSheet, isSonicRushEnabled)
    }



    override fun bind(view: DescriptiveRowItemView, model: DescriptiveRowItemModel) {
        // Resetting comes first, so the slot number and the base binding are written after it and
        // are not wiped out.
        view.cleanViews()
        view.slotNumber = model.slotNumber
        super.bind(view, model)
        // Popularity is set only for track metadata; for other metadata types this bind does not
        // touch it.
        val metadata = model.metadata as? TrackMetadata
        if (metadata != null) {
            view.showPopularity(metadata.popularity)
        }
        // Every display state except DISABLED leaves the row enabled.
        view.isEnabled = model.displayState != DisplayState.DISABLED
        view.displayStationButton(model.showStationIcon)
        view.setRowCta(styleSheet, model.showRowCta)

        // One listener is built per bind and used for both the station button and the row call to
        // action. If the factory is null or returns null, neither listener is set by this method.
        clickListenerFactory?.let {
            val onClickListener = it.create(model.metadata)
            if (onClickListener != null) {
                view.setStationOnClickedListener(onClickListener)
                view.setRowCtaOnClickedListener(onClickListener)
            }
        }
    }
}
