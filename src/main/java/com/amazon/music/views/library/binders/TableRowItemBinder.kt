/*
 * Binds a table row model onto a reusable row view: its text, audio quality and lyrics badges,
 * download indicator and button, context menu, SD card icon, click handling, explicit icon, upsell
 * badge or library state, and horizontal margin. Subclasses supply the context, style sheet and
 * most providers through abstract properties. When a provider is absent, the part of the row it
 * drives is hidden or left unbound. A full bind resets listeners and visibility each time, because
 * the same view may be bound again with another model. handleStateChange first lets the superclass
 * react, then refreshes only the parts matching the payload code, reusing the same private helpers
 * as bind.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.text.TextUtils
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.subscription.UserSubscription
import com.amazon.music.views.library.R
import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.ktx.setHorizontalMargin
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.DownloadStateModel
import com.amazon.music.views.library.models.TableRowItemModel
import com.amazon.music.views.library.providers.ContentEligibilityProvider
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.MetadataContextMenuProvider
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.providers.SDCardMissingProvider
import com.amazon.music.views.library.providers.TrackDownloadButtonProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.utils.removeExplicitTitle
import com.amazon.music.views.library.views.TableRowItemView

/**
 * The subscription, eligibility provider and row-button provider from the constructor are read
 * directly in bind; the other collaborators come from abstract properties.
 */
abstract class TableRowItemBinder<V : TableRowItemView, M : TableRowItemModel>(
        private val subscription: UserSubscription,
        private val contentEligibilityProvider: ContentEligibilityProvider?,
        private val rowButtonOnClickProvider: RowButtonOnClickProvider?,
        missingSDCardProvider: SDCardMissingProvider?
) : LibraryAddableBinder<V, M>(subscription, contentEligibilityProvider, rowButtonOnClickProvider, null) {

    abstract val context: Context
    abstract val contextMenuProvider: MetadataContextMenuProvider?
    abstract val clickListenerFactory: ClickListenerFactory?
    abstract val trackDownloadButtonProvider: TrackDownloadButtonProvider?
    abstract val contentEnabilityProvider: ContentEnabilityProvider?
    abstract val styleSheet: StyleSheet
    abstract val missingSDCardProvider: SDCardMissingProvider?

    override fun bind(view: V, model: M) {
        view.displayState = model.displayState
        bindText(view, model)

        // Constraints are updated when a badge with text or the lyrics badge is shown; for
        // example, badging on with both badge texts empty and no lyrics gives false.
        var updateTextConstraints = false
        if (model.shouldShowBadging == true) {
            view.initStereoAudioQualityBadge(model.stereoBadgeText)
            view.initSpatialAudioQualityBadge(model.spatialBadgeText)
            updateTextConstraints = TextUtils.isEmpty(model.stereoBadgeText).not() || TextUtils.isEmpty(model.spatialBadgeText).not()
        }
        if (model.hasLyricsAvailable == true) {
            view.initLyricsBadge()
            updateTextConstraints = true
        }
        view.updateTextConstraints(updateTextConstraints)

        model.downloadStateModel?.let {
            updateDownloadIndicator(view, it)
        }

        bindEnabledState(view, model)

        // The listener is cleared up front because bindContextMenu sets a long-click listener only
        // when the menu is shown; otherwise a listener from an earlier bind of this view would
        // remain.
        view.setOnLongClickListener(null)
        contextMenuProvider?.let {
            bindContextMenu(view, model, it)
        } ?: view.showOverflowButton(false)


        // With no provider the SD card icon is hidden.
        missingSDCardProvider?.let {
            updateSDCardIcon(view, model, it)
        } ?: view.showSDCardIcon(false)

        // With no provider, the download button is left as it was.
        trackDownloadButtonProvider?.let {
            bindDownloadButton(view, model, it)
        }

        // With no factory, null is set, which clears any earlier click listener.
        view.setOnClickListener(clickListenerFactory?.create(model.metadata))

        model.metadata.run {
            when (this) {
                is TrackMetadata -> {
                    // Videos never show the icon, and isExplicit must be exactly true, so null
                    // counts as not explicit.
                    val shouldShow = this.assetType != "VIDEO" && this.isExplicit == true
                    view.initExplicitIcon(shouldShow)
                }
                is AlbumMetadata -> {
                    view.initExplicitIcon(this.isExplicit)
                }
                is PlaylistMetadata -> {
                    view.initExplicitIcon(this.isExplicit)
                }
            }
        }

        // This is false when either provider is null; it is also false for a likes provider, even
        // when the eligibility provider wants the upsell.
        val showHawkfireUpsell = contentEligibilityProvider?.shouldDisplayHawkfireUpsell(model) == true &&
                rowButtonOnClickProvider?.isLikesProvider() == false
        if (showHawkfireUpsell) {
            view.showUpsellBadge(R.drawable.ic__logo_upsell)
        } else {
            view.hideUpsellBadge()
            // Library state is bound only when no upsell badge is shown.
            bindLibraryStateSynchronously(view, model)
        }
        // The style sheet's inset width is used when the model asks for insetting; otherwise the
        // margin is zero.
        val horizontalMargin = if (model.insetHorizontally) styleSheet.horizontalInsetWidth(context) else 0
        view.setHorizontalMargin(horizontalMargin)
    }

    private fun bindText(view: V, model: M) {
        // Row numbers are shown one-based, so rowNumber 0 becomes "1" and null stays null;
        // explicit markers are stripped from the title when the model shows the explicit badge.
        view.setText(
                model.rowNumber?.let { it.plus(1).toString() },
                if (model.showExplicitBadge == true) model.primaryText.removeExplicitTitle()
                else model.primaryText,
                model.secondaryText1,
                model.secondaryText2,
                model.date,
                model.time
        )
    }

    private fun bindEnabledState(view: V, model: M) {
        contentEnabilityProvider?.setContentEnabled(view, model.metadata)
    }

    private fun bindContextMenu(view: V, model: M, menuProvider: MetadataContextMenuProvider) {
        with(model.metadata) {
            // The overflow button's visibility follows the provider's decision; when it is hidden,
            // no listeners are set here.
            val shouldShowContextMenu = menuProvider.shouldDisplayContextMenu(this)
            view.showOverflowButton(shouldShowContextMenu)
            if (shouldShowContextMenu) {
                view.setOverflowOnClickListener {
                    menuProvider.openContextMenu(view, this, InteractionType.TAP)
                }
                view.setOnLongClickListener {
                    menuProvider.openContextMenu(view, this, InteractionType.LONG_PRESS)
                    // Returning true marks the long press as consumed.
                    true
                }
                menuProvider.updateStateProvider(this)
            }
        }
    }

    private fun updateDownloadIndicator(view: V, downloadStateModel: DownloadStateModel) {
        // A new indicator binder is created on each call, using the current style sheet.
        DownloadIndicatorBinder(styleSheet).bind(view.downloadIndicatorView, downloadStateModel)
        // The indicator is initialised only while its view has no parent, so repeated binds do not
        // initialise it again.
        if (view.downloadIndicatorView.parent == null) {
            view.initDownloadIndicator()
        }
    }

    private fun updateSDCardIcon(view: V, model: M, missingSDCardProvider: SDCardMissingProvider) {
        // The icon shows only when the model asks for it and the subscription is not
        // Nightwing-only.
        val showSDCardIcon = model.showSDCardIcon && subscription.isNightwingOnly().not()
        view.showSDCardIcon(showSDCardIcon)
        if (showSDCardIcon) {
            view.setMissingSDCardIconClickListener {
                missingSDCardProvider.onSDCardMissingIconClicked(model.metadata)
            }
        }
    }

    private fun bindDownloadButton(view: V, model: M, provider: TrackDownloadButtonProvider) {
        // Showing the download button hides the row button; the else branch only hides the
        // download button and leaves the row button as it was.
        if (provider.shouldShowDownloadIcon(model)) {
            view.showRowButton(false)
            view.showDownloadButton(true)
            view.setDownloadButtonOnClickListener {
                provider.onDownload(model)
            }
        } else {
            view.showDownloadButton(false)
        }
    }

    // The payload is an int code telling which part of the row has changed.
    override fun handleStateChange(view: V, model: M, payload: Any) {
        // Superclass handling runs first for every payload; the checks below are independent, each
        // matching one code.
        super.handleStateChange(view, model, payload)
        // Code 12 refreshes the download indicator when download state exists.
        if (payload == 12) {
            model.downloadStateModel?.let {
                updateDownloadIndicator(view, it)
            }
            trackDownloadButtonProvider?.let {
                // Visibility, row button and click listener are refreshed together.
                bindDownloadButton(view, model, it)
            }
        }
        // Code 14 re-evaluates the SD card icon, hiding it when there is no provider.
        if (payload == 14) {
            missingSDCardProvider?.let {
                updateSDCardIcon(view, model, it)
            } ?: view.showSDCardIcon(false)
        }
        // Code 16 rebinds all row text.
        if (payload == 16) {
            bindText(view, model)
        }
        // Code 1 reapplies only the display state.
        if (payload == 1) {
            view.displayState = model.displayState
        }
        // Code 19 reapplies the enabled state through the enability provider.
        if (payload == 19) {
            bindEnabledState(view, model)
        }
    }
}
