/*
 * Base for content models that can sit in the user's library. It keeps the in-library flag, copies
 * changes of it into track, album or playlist metadata, and then signals listeners through
 * notifyChanged. Fresh state arrives through checkForChanges, which hands the flag to
 * updateLibraryState.
 */
package com.amazon.music.views.library.models.base

import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel

abstract class LibraryAddableModel(
    val viewId: String? = null,
    artworkFrameModel: ArtworkFrameModel? = null,
    contentType: Int,
    metadata: ContentMetadata,
    isInLibrary: Boolean = false,
    val isSuggestion: Boolean = false,
    var enableAdd: Boolean = false,
    var isLiked: Boolean = false
) : BaseViewContentModel(
    viewId = viewId,
    metadata = metadata,
    contentType = contentType,
    artworkFrameModel = artworkFrameModel
) {

    /**
     * Only updateLibraryState can write this, so the model flag and the metadata flag stay in
     * step.
     */
    var isInLibrary: Boolean = isInLibrary
        private set

    /**
     * Runs the base comparison first and then adopts the incoming library flag. A new state of
     * another model type leaves the flag as it is.
     */
    override fun checkForChanges(newModelState: BaseViewModel) {
        super.checkForChanges(newModelState)
        if (newModelState is LibraryAddableModel) {
            updateLibraryState(newModelState.isInLibrary)
        }
    }

    /**
     * Equality adds isInLibrary and enableAdd to the base check. isSuggestion and isLiked are not
     * compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false
        other as LibraryAddableModel
        if (isInLibrary != other.isInLibrary) return false
        return enableAdd == other.enableAdd
    }

    /**
     * Combines the same two flags as equals, so equal models get equal hashes.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + isInLibrary.hashCode()
        result = 31 * result + enableAdd.hashCode()
        return result
    }

    fun notifyChangedLibraryState() {
        notifyChanged(0)
    }

    /**
     * Does nothing when the flag already matches, so repeated calls never notify again. A null or
     * false shouldNotify still updates the state but sends no notification.
     */
    fun updateLibraryState(isInLibrary: Boolean, shouldNotify: Boolean? = true) {
        if (this.isInLibrary != isInLibrary) {
            this.isInLibrary = isInLibrary
            // Metadata of any other kind keeps its own value.
            when (metadata) {
                is TrackMetadata -> (metadata as TrackMetadata).isInLibrary = isInLibrary
                is AlbumMetadata -> (metadata as AlbumMetadata).isInLibrary = isInLibrary
                is PlaylistMetadata -> (metadata as PlaylistMetadata).isInLibrary = isInLibrary
            }

            shouldNotify?.let {
                if (it) {
                    notifyChangedLibraryState()
                }
            }
        }
    }
}
