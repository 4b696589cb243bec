package com.amazon.mp3.detailpages.album

import android.net.Uri
import com.amazon.mp3.fragment.contextmenu.RemoveLibraryContentProvider
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.base.LibraryAddableModel

internal class RemoveLibraryContentListener(
    private val fragment: AlbumDetailFragment
): RemoveLibraryContentProvider.OnRemoveLibraryContentListener {

    override fun onRemoveContentComplete(uri: Uri) {
        // Intentional no-op. Application logic is to handle this scenario in onRemoveContentConfirm.
    }

    /**
     * All state changes happen here, since onRemoveContentComplete does nothing.
     */
    override fun onRemoveContentConfirm() {
        fragment.refinementsManager?.unfilteredFilterableBaseViewModels?.let {
            // Only addable models still reporting in library are updated; models already
            // reporting not in library are left unchanged.
            it.filterIsInstance(LibraryAddableModel::class.java)
                .filter(LibraryAddableModel::isInLibrary)
                .forEach { libraryAddableModel ->
                    libraryAddableModel.updateLibraryState(false)
                    // Track metadata holds its own isInLibrary flag, so it is cleared too to keep
                    // it consistent with the model.
                    val trackMetadata = libraryAddableModel.metadata as? TrackMetadata
                    trackMetadata?.isInLibrary = false
                }
        }

        // The header is refreshed before the page is popped, so it reflects the removal.
        fragment.updateHeaderActions(isAddable = true)
        // -1 is passed as the position argument.
        fragment.emitUiClickMetric(ActionType.REMOVE_ALBUM_FROM_CLOUD, -1)
        // Leaves the detail page; does nothing if the fragment is detached from its activity.
        fragment.activity?.run {
            supportFragmentManager?.popBackStack()
        }
    }
}
