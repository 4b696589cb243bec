/*
 * Binds a page header model to its view: the text fields and badges are set right away, and the
 * action icon buttons are added only after a content availability check. bind and the
 * icon-refreshing state changes both go through bindEnabledState. That method starts a coroutine
 * on the main dispatcher, runs the availability lookup on the IO dispatcher, and then calls
 * setActionIconsState. setActionIconsState decides for each icon type whether to add a button.
 * Buttons for available content are built by setAvailableActionIconsState, and their clicks go to
 * listeners looked up by action type in onClickListenerMap. Subclasses can override the open
 * properties and the two open icon methods.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.DownloadStateModel
import com.amazon.music.views.library.models.PageHeaderActionIconModel
import com.amazon.music.views.library.models.PageHeaderActionIconModel.ActionType
import com.amazon.music.views.library.models.PageHeaderModel
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.MetadataContextMenuProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.PageHeaderView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * base class used to bind header to view.
 */
@Suppress("TooManyFunctions")
abstract class PageHeaderBinder<V : PageHeaderView, M : PageHeaderModel>(
    protected val context: Context,
    protected val styleSheet: StyleSheet,
    private val onClickListenerMap: Map<ActionType, ActionIconOnClickListener>? = null,
    protected val contextMenuListener: MetadataContextMenuProvider? = null,
    protected val contentEnabilityProvider: ContentEnabilityProvider
) : BaseStateChangeBinder<V, M> {
    protected open var pageType: PageType? = null
    protected open var shouldShowDownloadTextButton: Boolean = false
    /**
     * Subclasses can override this flag; it is copied onto the download button each time a
     * download icon is added for available content.
     */
    protected open var isSonicRushEnabled: Boolean = false

    /**
     * Created only on first use, when a download icon is set up or a download state change
     * arrives.
     */
    private val downloadHeaderActionBinder: DownloadHeaderActionBinder by lazy {
        DownloadHeaderActionBinder(styleSheet)
    }

    /**
     * Clears the view before filling it, so rebinding a recycled view does not leave old content
     * behind. The action icons come last and asynchronously, so they can appear after the rest of
     * the header.
     */
    override fun bind(view: V, model: M) {
        with(view) {
            clear()
            setLabelText(model.labelText)
            setHeadlineText(model.headlineTitle, model.overrideTitleCaps)
            setPrimaryText(model.primaryTitle)
            setSecondaryText(model.secondaryTitle)
            setTertiaryText(model.tertiaryTitle)
            setHeadlineTitleId(model.headlineTitleId)
            setPrimaryTextViewId(model.primaryTitleViewId)
            setSecondaryTextViewId(model.secondaryTextViewId)
            // The badge label is set only when the model has one.
            model.labelBadgeText?.let {
                setLabelBadgeText(model.labelBadgeText)
            }

            setBadgingIcons(view, model)
            bindEnabledState(view, model)
        }
    }

    /**
     * Applies a partial update chosen by the payload value; any payload not listed here is
     * ignored.
     */
    override fun handleStateChange(view: V, model: M, payload: Any) {
        when (payload) {
            2 -> {
                view.updateFollowState(model.followState)
                view.updateFavoriteState(model.followState)
            }
            // The icon container is emptied first because bindEnabledState adds buttons again, and
            // without clearing them each refresh would duplicate the buttons.
            18, 19 -> {
                view.clearActionIconContainer()
                bindEnabledState(view, model)
            }
            16 -> {
                view.setHeadlineText(text = model.headlineTitle, overrideTitleCaps = model.overrideTitleCaps)
            }
            // Rebinds only the download button, and only when the model has a download state.
            12 -> {
                model.downloadStateModel?.let {
                    downloadHeaderActionBinder.bind(view.downloadActionButton, it)
                }
            }
        }
    }

    /**
     * The availability lookup runs off the main thread, and the view is touched back on the main
     * thread once the result is known.
     */
    private fun bindEnabledState(view: V, model: M) {
        GlobalScope.launch(Dispatchers.Main) {
            // Content without metadata is treated as available
            val enabled = model.metadata?.let { isAvailable(it) } ?: true

            setActionIconsState(view, model, enabled)
        }
    }

    /**
     * Switches to the IO dispatcher for the provider lookup and returns its result to the caller's
     * context.
     */
    suspend fun isAvailable(contentMetadata: ContentMetadata) = withContext(Dispatchers.IO) {
        contentEnabilityProvider.isContentAvailable(contentMetadata)
    }

    @SuppressWarnings("LongMethod")
    open fun setActionIconsState(view: V, model: M, enabled: Boolean) {
        model.actionIcons.forEach { actionIconModel ->

            when (actionIconModel.actionType) {
                ActionType.FOLLOW -> {
                    view.updateFollowState(model.followState)
                    if (enabled) {
                        setAvailableActionIconsState(view, model, actionIconModel)
                    }
                }
                ActionType.FAVORITE -> {
                    view.updateFavoriteState(model.followState)
                    if (enabled) {
                        setAvailableActionIconsState(view, model, actionIconModel)
                    }
                }
                ActionType.DOWNLOAD -> {
                    // Download icons are skipped entirely when the model has no download state.
                    val downloadStateModel = model.downloadStateModel ?: return@forEach
                    if (enabled) {
                        setAvailableActionIconsState(view, model, actionIconModel)
                    }
                    // The download button is rebound even when the content is unavailable.
                    downloadHeaderActionBinder.bind(view.downloadActionButton, downloadStateModel)
                }
                // The overflow button is shown only when there is metadata, a context menu
                // listener, and the listener agrees to display the menu.
                ActionType.OVERFLOW -> {
                    val metadata = model.metadata ?: return@forEach
                    contextMenuListener ?: return@forEach
                    if (!contextMenuListener.shouldDisplayContextMenu(metadata)) return
                    view.addButton(
                        actionIconType = actionIconModel.actionType,
                        isEnabled = true, // Always display context menu
                        asLargeButton = actionIconModel.isLargeIcon,
                        buttonViewId = actionIconModel.viewId
                    ) {
                        // Availability is captured when the button is added. Tapping on available
                        // content opens the menu; on unavailable content, the provider handles the
                        // tap instead.
                        if (enabled) {
                            contextMenuListener.openContextMenu(view, metadata, InteractionType.TAP)
                        } else {
                            contentEnabilityProvider.handleContentAccessUnavailable(metadata)
                        }
                    }
                    contextMenuListener.updateStateProvider(metadata)
                }
                else -> {
                    if (enabled) {
                        setAvailableActionIconsState(view, model, actionIconModel)
                    }
                }
            }
        }
    }

    /**
     * Listeners of the large-icon type also receive whether the icon is large; other listeners
     * receive only the context and metadata.
     */
    private fun runOnClick(
        listener: ActionIconOnClickListener?,
        context: Context,
        metadata: ContentMetadata?,
        isLargeSize: Boolean
    ) {
        listener?.let {
            if (it is LargeIconOnClickListener) {
                it.onClick(context, metadata!!, isLargeSize)
            } else {
                it.onClick(context, metadata)
            }
        }
    }

    /**
     * Download buttons forward clicks only to a download listener. The download state is read at
     * click time, so a tap uses the state current at that moment. Every other icon type goes
     * through addButton.
     */
    open fun setAvailableActionIconsState(view: V, model: M, actionIconModel: PageHeaderActionIconModel) {
        val listener = onClickListenerMap?.get(actionIconModel.actionType)
        when (actionIconModel.actionType) {
            ActionType.DOWNLOAD -> {
                model.downloadStateModel?.let {
                    view.downloadActionButton.setTextButton(actionIconModel.isLargeIcon)

                    view.downloadActionButton.isSonicRushEnabled = isSonicRushEnabled
                    view.addButton(
                        actionIconType = actionIconModel.actionType,
                        isEnabled = actionIconModel.isEnabled,
                        asLargeButton = actionIconModel.isLargeIcon,
                        buttonViewId = actionIconModel.viewId
                    ) {
                        // A click does nothing when there is no download state or the listener is
                        // not a download listener.
                        model.downloadStateModel?.downloadState?.let { state ->
                            (listener as? DownloadIconOnClickListener)?.onClick(context, model.metadata!!, state)
                        }
                    }
                }
            }
            else -> {
                addButton(view, model.metadata, listener, actionIconModel)
            }
        }
    }

    /**
     * Unlike the download and overflow paths, this passes canClickWhenDisabled and the large
     * button text from the icon model.
     */
    private fun addButton(
        view: V,
        metadata: ContentMetadata?,
        onClickListener: ActionIconOnClickListener?,
        actionIconModel: PageHeaderActionIconModel
    ) {
        view.addButton(
            actionIconType = actionIconModel.actionType,
            isEnabled = actionIconModel.isEnabled,
            canClickWhenDisabled = actionIconModel.canClickWhenDisabled,
            asLargeButton = actionIconModel.isLargeIcon,
            largeButtonText = actionIconModel.largeButtonText,
            buttonViewId = actionIconModel.viewId
        ) {
            runOnClick(onClickListener, context, metadata, actionIconModel.isLargeIcon)
        }
    }

    /**
     * Only album metadata carries content encodings to show as badges; any other metadata type
     * adds no badges.
     */
    private fun setBadgingIcons(view: V, model: M) {
        when (val metadata = model.metadata) {
            is AlbumMetadata -> metadata.contentEncodings?.let { view.addBadgeIcons(it) }
        }
    }
}
