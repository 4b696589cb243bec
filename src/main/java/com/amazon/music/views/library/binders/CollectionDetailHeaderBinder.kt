package com.amazon.music.views.library.binders

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.views.library.R
import com.amazon.music.views.library.models.CollectionDetailHeaderModel
import com.amazon.music.views.library.models.PageHeaderActionIconModel
import com.amazon.music.views.library.providers.CachedArtworkProvider
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.MetadataContextMenuProvider
import com.amazon.music.views.library.providers.UserPlaylistDetailProfileLinkProvider
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.CollectionDetailHeaderView
import kotlin.reflect.KClass

/**
 * Collection Detail Page Header binder.
 *
 * @param context The context used to access resources.
 * @param styleSheet StyleSheet instance that provides access to styling and theme information.
 * @param onClickListenerMap Map<ActionType, ActionIconOnClickListener> containing onClickListeners for all possible
 *                        action icon types associated with the page header.
 * @param contextMenuListener a [MetadataContextMenuProvider] object for opening the context menu
 * @param cachedArtworkProvider a [CachedArtworkProvider] object for loading cached album artwork
 * @param playlistProfileLinkProvider a [UserPlaylistDetailProfileLinkProvider] object for navigating to user profile
 * */
public class CollectionDetailHeaderBinder(
    context: Context,
    styleSheet: StyleSheet,
    onClickListenerMap: Map<PageHeaderActionIconModel.ActionType, ActionIconOnClickListener>,
    contextMenuListener: MetadataContextMenuProvider?,
    contentEnabilityProvider: ContentEnabilityProvider,
    private val cachedArtworkProvider: CachedArtworkProvider?,
    private val imageLoader: ImageLoader,
    val playlistProfileLinkProvider: UserPlaylistDetailProfileLinkProvider?,
    override var isSonicRushEnabled: Boolean,
    override var shouldShowDownloadTextButton: Boolean
) : PageHeaderBinder<CollectionDetailHeaderView, CollectionDetailHeaderModel>(
    context,
    styleSheet,
    onClickListenerMap,
    contextMenuListener,
    contentEnabilityProvider
) {

    /**
     * Read once at construction; its length is used to split the title into the curated-by part
     * and the profile-name part.
     */
    private val curatedByString = context.resources.getString(R.string.dmusic_library_playlists_curated)

    private fun isCuratedByProfile(model: CollectionDetailHeaderModel): Boolean {
        // A link is built only when a profile id and a title exist and a provider is present to
        // handle the navigation.
        return !model.curatedByProfileId.isNullOrEmpty() &&
            !model.primaryTitle.isNullOrEmpty() &&
            playlistProfileLinkProvider != null
    }

    private fun setupCuratedByLink(model: CollectionDetailHeaderModel): SpannableString {
        val spannableString = SpannableString(model.primaryTitle)

        // The colors are resolved when the spans are built; the draw-state overrides below throw
        // if either is null.
        val profileNameColor = context?.let { ContextCompat.getColor(it, R.color.blue_accent) }
        val curatedByColor = context?.let { ContextCompat.getColor(it, R.color.primary) }

        val profileNameClickableSpan: ClickableSpan = object : ClickableSpan() {
            // Tapping the profile name opens the curator's profile; the provider is null-checked
            // again here.
            override fun onClick(widget: View) {
                playlistProfileLinkProvider?.navigateToProfile(model.curatedByProfileId)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = profileNameColor!!
                ds.isUnderlineText = false
            }
        }

        // The curated-by prefix leads to the same profile as the name, so the whole title behaves
        // as one link.
        val curatedByClickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                playlistProfileLinkProvider?.navigateToProfile(model.curatedByProfileId)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = curatedByColor!!
                ds.isUnderlineText = false
            }
        }

        // These two values combine to length minus (length minus label length), which is just the
        // label length. For a 30-character title and a 12-character label, the split falls at
        // index 12.
        val endOfProfileText = spannableString.length - curatedByString.length
        val startOfProfileText = spannableString.length - endOfProfileText

        // The text after the split gets the accent-colored span, and the text before it gets the
        // primary-colored span. Neither span is underlined.
        spannableString.setSpan(profileNameClickableSpan, startOfProfileText, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(curatedByClickableSpan, 0, startOfProfileText, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }

    /**
     * Binds the data given in [model] to the [view] provided
     *
     * @param view Bind data to this View.
     * @param model Bind data contained in this model to the [view].
     */
    public override fun bind(view: CollectionDetailHeaderView, model: CollectionDetailHeaderModel) {
        // The flags are copied into the base class before super.bind so the shared header logic
        // sees the current values.
        super.isSonicRushEnabled = isSonicRushEnabled
        super.shouldShowDownloadTextButton = shouldShowDownloadTextButton
        super.bind(view, model)

        val artworkUrl = model.artworkUrl
        // A direct artwork URL takes priority; cached artwork is tried only when there is no URL
        // but the model has metadata. With neither, no image is requested.
        if (artworkUrl != null) {
            imageLoader.loadImage(artworkUrl, view.imageLoaderCallback)
        } else if (model.metadata != null) {
            cachedArtworkProvider?.loadCachedArtwork(
                view.imageLoaderCallback,
                view.artworkImageView,
                model.metadata
            )
        }

        // A playlist whose content types include "VIDEO" is shown with a 16:9 tile; any other
        // metadata, or missing content types, gives the standard tile.
        val is16x9Tile = model.metadata is PlaylistMetadata && (model.metadata as PlaylistMetadata).contentTypes ?.contains("VIDEO") == true
        view.setIs16x9Tile(is16x9Tile)

        if (isCuratedByProfile(model)) {
            view.setCuratedByLink(setupCuratedByLink(model))
        }
    }

    /**
     * Creates and returns a new instance of the View associated with this binder.
     *
     * @param context Calling Context.
     */
    public override fun createView(context: Context): CollectionDetailHeaderView {
        // The flags are read when the view is created, so later changes reach the view only
        // through bind.
        return CollectionDetailHeaderView(context, styleSheet, isSonicRushEnabled, shouldShowDownloadTextButton)
    }

    /** Returns the KClass of the Model this binder links to. */
    public override fun getModelClass(): KClass<CollectionDetailHeaderModel> {
        return CollectionDetailHeaderModel::class
    }
}
