/*
 * Models one piece of media content for the adapter, holding its metadata, content type, optional
 * artwork frame and play state. When rows are diffed, areItemsTheSame decides identity first.
 * checkForChanges then copies the new play state and, for updatable metadata, merges the new
 * metadata into this existing model. Play-state and eligibility changes notify through the base
 * class.
 */
package com.amazon.music.views.library.models.base

import com.amazon.mp3.library.refinement.Refinable
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.EligibilityMetadata
import com.amazon.music.views.library.metadata.UpdatableContentMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel

/**
 * The base model for media content.
 */
abstract class BaseViewContentModel(
    viewId: String? = null,
    metadata: ContentMetadata,
    contentType: Int,
    val artworkFrameModel: ArtworkFrameModel? = null,
    playState: Int? = null
) : BaseViewModel(viewId), Refinable, Eligible {

    val metadata: ContentMetadata
    val contentType: Int

    var playState: Int? = null
        private set

    init {
        this.metadata = metadata
        this.contentType = contentType
        this.playState = playState
    }

    /**
     * Updatable metadata decides identity itself; otherwise both the metadata uri and viewId must
     * match, and models of different runtime classes never match.
     */
    override fun areItemsTheSame(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }

        if (metadata is UpdatableContentMetadata) {
            return metadata.areItemsTheSame((other as BaseViewContentModel).metadata)
        }

        return metadata.uri == (other as BaseViewContentModel).metadata.uri &&
                metadata.viewId == other.metadata.viewId
    }

    /**
     * A null play state in the new model leaves the current one unchanged, and a new model that is
     * not content-based stops after the base step.
     */
    override fun checkForChanges(newModelState: BaseViewModel) {
        super.checkForChanges(newModelState)
        val newBaseContentModel = newModelState as? BaseViewContentModel ?: return

        newBaseContentModel.playState?.let { updatePlayState(it) }
        if (metadata is UpdatableContentMetadata) {
            metadata.update(newBaseContentModel.metadata)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        // The base check compares viewReferenceId.
        if (!super.equals(other)) {
            return false
        }

        val otherBaseViewContentModel = other as BaseViewContentModel
        if (metadata != otherBaseViewContentModel.metadata) {
            return false
        }
        if (contentType != otherBaseViewContentModel.contentType) {
            return false
        }
        if (artworkFrameModel != otherBaseViewContentModel.artworkFrameModel) {
            return false
        }
        if (playState != otherBaseViewContentModel.playState) {
            return false
        }

        return true
    }

    override val eligibilityMetadata: EligibilityMetadata?
        get() = metadata as? EligibilityMetadata

    /**
     * Only the base id and the metadata are hashed, a subset of what equals compares, so equal
     * models still hash alike.
     */
    override fun hashCode(): Int {
        return 31 * super.hashCode() + metadata.hashCode()
    }

    override fun updateEligibilityData(eligibilityData: ContentEligibilityData) {
        // If no eligibility metadata is available this call is a no-op
        eligibilityMetadata?.updateEligibilityData(eligibilityData)?.let {
            // The payload is whatever the metadata update returns; a null result sends no
            // notification.
            notifyChanged(it)
        }
    }

    /**
     * The update is skipped only when both this model and its frame already hold the new state.
     * For example, own state 1 and frame state 0 with a new value of 1 still updates the frame and
     * notifies payload 1.
     */
    open fun updatePlayState(newPlayState: Int) {
        // If nothing has changed, there is nothing to update
        if (playState == newPlayState &&
            (artworkFrameModel == null || artworkFrameModel.playState == newPlayState)
        ) {
            return
        }

        playState = newPlayState
        artworkFrameModel?.updatePlayState(newPlayState)
        // Playback state changed
        notifyChanged(1)
    }
}
