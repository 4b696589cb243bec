package com.amazon.music.find.model.filter

import com.amazon.music.views.library.models.FilterItemModel

/**
 * Class that represents the full set of filters as a tree.
 * - A FilterElement is the terminal value in a FilterTree (leaf).
 * - A FilterContainer can be thought of as both
 *      a)the "parent" aspects of a given filter
 *      b)the "children" options.
 */
data class FilterMetadata(
        val filterElements: List<AbstractFilterElement>) {

    private fun getAllFilterElements(
        abstractElement: AbstractFilterElement,
        childFilterElements: MutableList<FilterElement>
    ) {
        // Only leaves are collected; containers contribute nothing themselves but are descended
        // into below.
        when (abstractElement) {
            is FilterElement -> {
                childFilterElements.add(abstractElement)
            }
        }
        // Traversal is depth-first pre-order, so the result follows declaration order of the tree.
        abstractElement.let {
            (it as? FilterContainer)?.children?.forEach { element ->
                getAllFilterElements(element, childFilterElements)
            }
        }
    }

    fun getAllFilterItemModels(): List<FilterItemModel> {
        return getAllFilters().map {
            // The element id is used both as the model id and as the browse id, which
            // getFilterItemModels later matches against selections.
            FilterItemModel(it.id, it.title, null, false, it.id, null, false, null)
        }
    }

    /**
     * Returns a fresh list on each call; an empty filterElements yields an empty list.
     */
    fun getAllFilters(): List<FilterElement> {
        return ArrayList<FilterElement>().also { list ->
            filterElements.forEach { getAllFilterElements(it, list) }
        }
    }

    /**
     * Empty companion exists so extension functions can be declared on FilterMetadata.Companion.
     */
    companion object

    fun deepCopy(): FilterMetadata {
        val newFilterElements = filterElements.map { it.deepCopy() }
        val newFilterMetaData = FilterMetadata(newFilterElements)
        return newFilterMetaData
    }
}
