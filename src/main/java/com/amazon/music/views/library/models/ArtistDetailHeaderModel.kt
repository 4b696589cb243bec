/*
 * Carries the display state of an artist page header and keeps its follow flag in step when a
 * newer model of the same page is checked against it. checkForChanges runs the base header check
 * first. Then, only when the incoming model is also an artist header, it passes that model's
 * follow flag to updateFollowState, which notifies listeners only when the value flips.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * Header for artist detail pages in libraries
 */
public class ArtistDetailHeaderModel @JvmOverloads public constructor (
    viewReferenceId: String? = null,
    override val labelText: String? = null,
    override var headlineTitle: String? = null,
    override val overrideTitleCaps: Boolean = false,
    override var secondaryTitle: String? = null,
    override val secondaryTextViewId: Int? = null,
    public val heroImageUrl: String? = null,
    private val imageUrl: String? = null,
    public val name: String? = null,
    isFollowing: Boolean,
    override val metadata: ArtistMetadata,
    override var actionIcons: List<PageHeaderActionIconModel>,
    public var metadataList: List<ContentMetadata>? = null
) : PageHeaderModel(viewReferenceId = viewReferenceId) {

    /**
     * Seeded from the constructor argument but writable only inside the class, so
     * updateFollowState is the one path that changes it after construction.
     */
    public var isFollowing: Boolean = isFollowing
        private set

    // Status checks for toggleable items updated from external state
    override fun checkForChanges(newModelState: BaseViewModel) {
        super.checkForChanges(newModelState)
        (newModelState as? ArtistDetailHeaderModel)?.let {
            updateFollowState(it.isFollowing)
        }
    }

    override fun updateFollowState(isFollowed: Boolean) {
        // An unchanged flag sends no notification, so checking against an identical model produces
        // no change events.
        if (this.isFollowing != isFollowed) {
            this.isFollowing = isFollowed
            notifyChanged(
                changeType = 2
            )
        }
    }
}
