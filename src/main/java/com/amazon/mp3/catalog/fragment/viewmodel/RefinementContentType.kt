package com.amazon.mp3.catalog.fragment.viewmodel

import com.amazon.mp3.view.refinements.RefinementFilterType

/** The various types of content that can exist within the refinements UI. */
internal sealed class RefinementContentType {

    /**
     * A single "selectable" refinement choice.
     */
    class Refinement(
        val type: RefinementFilterType,
        val isDefaultValue: Boolean = false,
        var isSelected: Boolean = false
    ): RefinementContentType()

    /** A group [RefinementContentType] that contains multiple [RefinementContentType.Refinement]s */
    class Group(
            val groupType: RefinementGroupType,
            val refinements: List<Refinement>
    ): RefinementContentType()
}
