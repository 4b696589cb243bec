/*
 * Holds a titled group of filter elements together with its selection mode, and deep copying
 * recurses through the children so that nested containers and leaves are all duplicated.
 */
package com.amazon.music.find.model.filter

/**
 * Class used to store a collection of child filter elements.
 */
data class FilterContainer(override val id: String,
                           override val title: String,
                           override val isEnabled: Boolean = true,
                           val children: List<AbstractFilterElement>,
                           val selectionMode: SelectionMode)
    : AbstractFilterElement(
    id, title, isEnabled) {

    /**
     * Rebuilds the container field by field and calls each child's own deepCopy, so the copy
     * shares no child instances with the source.
     */
    private fun deepCopy(container: FilterContainer): FilterContainer {
        return FilterContainer(
                container.id,
                container.title,
                container.isEnabled,
                container.children.map { it.deepCopy() },
                container.selectionMode)
    }

    override fun deepCopy(): FilterContainer {
        return deepCopy(this)
    }

}
