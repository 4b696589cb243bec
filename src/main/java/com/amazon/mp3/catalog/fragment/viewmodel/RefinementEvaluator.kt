package com.amazon.mp3.catalog.fragment.viewmodel

import com.amazon.mp3.view.refinements.RefinementFilterType

/** Provides functionality to check if a given refinement filter type is eligible. */
internal interface RefinementEvaluator {

    /** Evaluate whether [refinementContentType] should be shown within the refinements UI area. */
    fun isEligible(refinementContentType: RefinementFilterType): Boolean
}
