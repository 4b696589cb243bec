package com.amazon.music.views.library.metadata

/**
 * Any model that implementing UpdatableContentMetadata will report whether a change has occurred in the data the user interfaces.
 */
interface UpdatableContentMetadata : ContentMetadata {

    /**
     * Applies the changed properties of the given ContentMetadata, which is expected to be of the same model,
     * to this object and disregards all others.
     */
    fun update(metadata: ContentMetadata)

    /**
     * Returns true when the other item is a ContentMetadata of the same class relative to
     * ${javaClass} ${uri} ${viewId}
     */
    fun areItemsTheSame(other: Any?): Boolean {
        // Each branch rejects on the first mismatch, checking class before uri and viewId so that
        // a metadata of another model never matches.
        return when {
            other !is ContentMetadata -> false
            javaClass != other.javaClass -> false
            uri != other.uri -> false
            viewId != other.viewId -> false
            else -> true
        }
    }

    /**
     * Returns true when the items are the same and their tags are equal
     */
    fun areEqual(other: Any?): Boolean {
        return when {
            // The cast is safe only because areItemsTheSame has already returned false for
            // anything that is not ContentMetadata.
            areItemsTheSame(other) == false -> false
            tags != (other as ContentMetadata).tags -> false
            else -> true
        }
    }
}
