/*
 * Binds an artist header model to its view, choosing which follow, share, overflow, play, shuffle
 * and station controls appear and where their taps go. The page kind comes from the constructor
 * flags. isNightwingOnly together with !isLibrary gives the catalog Nightwing-only case, which
 * swaps overflow for share, hides play and shuffle, and passes withLargeButton false for the
 * follow listener. bind runs the parent bind first, then sets the image space, follow state and
 * share or overflow. Action icons are set in setActionIconsState, and handleStateChange re-applies
 * only the follow state. Taps go to the artist provider, the per-action map or the context menu
 * provider, and any of these may be null.
 */
package com.amazon.music.views.library.binders

import android.content.Context

import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.ArtistDetailHeaderModel
import com.amazon.music.views.library.models.PageHeaderActionIconModel.ActionType
import com.amazon.music.views.library.providers.ArtistClickListenerProvider
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.MetadataContextMenuProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.ArtistDetailHeaderView

import kotlin.reflect.KClass

internal class ArtistDetailHeaderBinder(
    context: Context,
    styleSheet: StyleSheet,
    private val artistClickListenerProvider: ArtistClickListenerProvider? = null,
    private val libraryOnClickListenerMap: Map<ActionType, ActionIconOnClickListener?> = mapOf(),
    contextMenuListener: MetadataContextMenuProvider? = null,
    contentEnabilityProvider: ContentEnabilityProvider,
    private val isNightwingOnly: Boolean,
    private val isArtistFollowSupported: Boolean,
    private val isLibrary: Boolean = false,
    private val isAllOwnedContent: Boolean = false,
    override var isSonicRushEnabled: Boolean = false
) : PageHeaderBinder<ArtistDetailHeaderView, ArtistDetailHeaderModel>(
    context, styleSheet, contextMenuListener = contextMenuListener,
    contentEnabilityProvider = contentEnabilityProvider
) {
    /**
     * True only for a Nightwing-only page outside the library: isNightwingOnly true with isLibrary
     * false gives true, and a Nightwing-only library page gives false.
     */
    private val isCatalogNightwingOnly =
        isNightwingOnly && !isLibrary

    /**
     * Shared by setFollowIconState and handleStateChange, so a follow refresh payload applies the
     * same flag as the first bind.
     */
    private fun setFollowIcon(view: ArtistDetailHeaderView, model: ArtistDetailHeaderModel) {
        view.setIsFollowed(model.isFollowing, !isCatalogNightwingOnly)
    }

    private fun setFollowIconState(view: ArtistDetailHeaderView, model: ArtistDetailHeaderModel) {
        // When follow is unsupported, this method makes no follow-icon calls at all.
        if (isArtistFollowSupported) {
            // The large follow button is shown off Nightwing-only pages, library or catalog,
            // while its click listener goes to the large button off catalog Nightwing-only pages.
            view.showFollowIcon(show = true, withLargeButton = !isNightwingOnly)
            setFollowIcon(view, model)
            // The listener captures the model passed to this call, and with no artist provider a
            // tap does nothing.
            view.setFollowIconClickListener(
                onClickListener = {
                    artistClickListenerProvider?.onFollowClick(model)
                },
                withLargeButton = !isCatalogNightwingOnly
            )
        }
    }

    private fun setOverFlowIconState(view: ArtistDetailHeaderView, model: ArtistDetailHeaderModel) {
        view.showOverflowMenu(true)
        // Passes the tapped view, the metadata and a TAP interaction to the menu provider; with no
        // provider the icon still shows but a tap does nothing.
        view.setOverflowOnClickListener {
            contextMenuListener?.openContextMenu(
                view = it,
                metadata = model.metadata as ContentMetadata,
                interaction = InteractionType.TAP
            )
        }
        // Runs at bind time rather than on tap, so the menu provider is handed the current
        // metadata before any click.
        contextMenuListener?.updateStateProvider(model.metadata as ContentMetadata)
    }

    private fun setShareIconState(
        view: ArtistDetailHeaderView,
        model: ArtistDetailHeaderModel
    ) {
        view.showShareIcon(true)
        view.setShareIconClickListener { artistClickListenerProvider?.onShareClick(model.metadata) }
        // Clears any long-click listener on the header view itself, not on the share icon.
        view.setOnLongClickListener(null)
    }

    override fun bind(view: ArtistDetailHeaderView, model: ArtistDetailHeaderModel) {
        super.bind(view, model)
        // Passes false when heroImageUrl is null.
        view.showImageSpace(model.heroImageUrl != null)
        view.setIsFollowed(model.isFollowing, isCatalogNightwingOnly)
        setFollowIconState(view, model)
        // Share and overflow are exclusive: catalog Nightwing-only pages get share, other pages
        // get overflow only with Sonic Rush off, and with it on neither is set here.
        if (isCatalogNightwingOnly) {
            setShareIconState(view, model)
        } else if (!isSonicRushEnabled) {
            setOverFlowIconState(view, model)
        }
    }

    override fun createView(context: Context): ArtistDetailHeaderView {
        // isSonicRushEnabled is read once here, so a later change to this var affects bind but not
        // views already created.
        return ArtistDetailHeaderView(context, styleSheet, isSonicRushEnabled)
    }

    override fun getModelClass(): KClass<ArtistDetailHeaderModel> =
        ArtistDetailHeaderModel::class

    override fun handleStateChange(
        view: ArtistDetailHeaderView,
        model: ArtistDetailHeaderModel,
        payload: Any
    ) {
        // Parent handling runs first, and any payload other than 2 gets nothing more here.
        super.handleStateChange(view, model, payload)
        // Payload 2 refreshes the follow icon
        if (payload == 2 && isArtistFollowSupported) {
            setFollowIcon(view, model)
        }
    }

    override fun setActionIconsState(
        view: ArtistDetailHeaderView,
        model: ArtistDetailHeaderModel,
        isAvailable: Boolean
    ) {
        // An unavailable header gets no action icon calls from this method.
        if (!isAvailable) return
        for (icon in model.actionIcons) {
            // Looked up per icon; an action type missing from the map yields null, so a library
            // tap on it does nothing.
            val actionIconOnClickListener = libraryOnClickListenerMap[icon.actionType]
            // Example: a Nightwing-only page with isAllOwnedContent false gives false, and any
            // page where isNightwingOnly is false gives true.
            val isEnabled = (!isNightwingOnly) || isAllOwnedContent
            when (icon.actionType) {
                ActionType.PLAY -> {
                    // Play and shuffle are skipped on catalog Nightwing-only pages, so only
                    // library Nightwing-only pages reach here with isEnabled possibly false.
                    if (!isCatalogNightwingOnly) {
                        view.showPlayIcon(true, isEnabled)
                        view.setPlayIconClickListener {
                            // Library pages use the map listener with a null second argument, and
                            // catalog pages go to the artist provider with the model's metadata
                            // and list.
                            if (isLibrary) {
                                actionIconOnClickListener?.onClick(context, null)
                            } else {
                                artistClickListenerProvider?.onPlayActionIconClick(
                                    context, model.metadata, model.metadataList
                                )
                            }
                        }
                    }
                }
                ActionType.SHUFFLE -> {
                    if (!isCatalogNightwingOnly) {
                        view.showShuffleIcon(true, isEnabled)
                        view.setShuffleIconClickListener {
                            if (isLibrary) {
                                actionIconOnClickListener?.onClick(context, null)
                            } else {
                                artistClickListenerProvider?.onShuffleActionIconClick(
                                    context, model.metadata, model.metadataList
                                )
                            }
                        }
                    }
                }
                ActionType.STATION -> {
                    // Unlike play and shuffle, station is shown on every page kind, and the
                    // catalog Nightwing-only flag is passed to both the show call and the listener
                    // call.
                    view.showStationIcon(true, isCatalogNightwingOnly)
                    view.setStationIconClickListener({
                        artistClickListenerProvider?.onStationActionIconClick(context, model.metadata)
                    }, isCatalogNightwingOnly)
                    view.setStationEligibility(
                        contentEnabilityProvider.shouldEnableContent(model.metadata as ContentMetadata)
                    )
                }
                ActionType.OVERFLOW -> {
                    // An OVERFLOW action icon sets up overflow whatever isSonicRushEnabled or the
                    // page kind is, unlike the check in bind.
                    setOverFlowIconState(view, model)
                }
                else -> {}
            }
        }
    }
}
