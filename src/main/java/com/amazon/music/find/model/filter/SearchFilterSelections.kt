/*
 * Tracks which filter ids have been picked, against the full filter tree held in FilterMetadata.
 * Selections live in a mutable list of FilterElement entries that the add, remove and reset
 * methods change in place. The query methods read that list, and getFilterItemModels merges it
 * with the tree to mark each leaf as selected or not.
 */
package com.amazon.music.find.model.filter

import com.amazon.music.views.library.models.FilterItemModel

/**
 * Class that represents the collection of selected filters.
 */
data class SearchFilterSelections(val filterMetadata: FilterMetadata,
                                  val selections: MutableList<FilterElement>) {

    fun selectionsEqual(target: List<FilterElement>): Boolean {
        return compareLists(selections, target)
    }

    /**
     * Order and duplicates are ignored, so [A, A, B] and [B, A] compare equal; elements match by
     * data-class equality, so id, title and isEnabled must all agree.
     */
    private fun <T> compareLists(listToCompare: List<T>, target: List<T>): Boolean {
        return listToCompare.containsAll(target) && target.containsAll(listToCompare)
    }

    fun reset() {
        selections.clear()
    }

    fun containsSelection(id: String): Boolean {
        return selections.map { it.id }.contains(id)
    }

    /**
     * Appends without checking for an existing entry, so repeated calls leave duplicates; the new
     * element has an empty title and is enabled.
     */
    fun addSelection(id: String) {
        selections.add(FilterElement(id))
    }
    /**
     * Drops every entry with this id, duplicates included.
     */
    fun removeSelection(id: String) {
        selections.removeIf { it.id == id }
    }

    fun addMyMusicFilter() {
        if (!hasMyMusicFilter()) addSelection("MY_MUSIC_FILTER")
    }

    fun removeMyMusicFilter() {
        if (hasMyMusicFilter()) removeSelection("MY_MUSIC_FILTER")
    }

    fun hasMyMusicFilter(): Boolean {
        return containsSelection("MY_MUSIC_FILTER")
    }

    /**
     * Builds fresh models from the tree on each call and marks a model selected only when its
     * browseId is non-null and found among the selections.
     */
    fun getFilterItemModels(): List<FilterItemModel> {
        return filterMetadata.getAllFilterItemModels().also { models ->
            models.forEach { model ->
                model.selected = model.browseId?.let { containsSelection(it) } == true
            }
        }
    }

    fun getSelectedAudioQualityFilters(): List<FilterElement> {
        return selections.filter {
            it.id == "UHD_FILTER" ||
                    it.id == "SONY_360_FILTER" ||
                    it.id == "DOLBY_ATMOS_FILTER"
        }
    }

    fun hasAudioQualityFilters(): Boolean {
        return getSelectedAudioQualityFilters().isNotEmpty()
    }

    /**
     * True for any selection, including the my-music filter.
     */
    val hasActiveFilters: Boolean
        get() = selections.isNotEmpty()
    /**
     * Returns a deep copy of the SearchFilterSelections data class.
     */
    fun deepCopy(): SearchFilterSelections {
        // Deep copy of filterMetadata to create a new instance
        val newFilterMetadata = filterMetadata.deepCopy()

        // Deep copy of selections list
        val newSelections = selections.map { it.deepCopy() }.toMutableList()

        // Create and return the new instance of SearchFilterSelections
        return SearchFilterSelections(newFilterMetadata, newSelections)
    }
    /**
     * A single shared instance whose selections list is mutable, so changes made through it are
     * seen by every holder of this reference; deepCopy gives an independent one.
     */
    companion object {
        val EMPTY_SELECTION = SearchFilterSelections(FilterMetadata(emptyList()), mutableListOf())
    }
}
