package com.amazon.music.views.library.providers

import android.view.View
import com.amazon.music.views.library.models.RefinementPillModel

/**
 * This interface is to provide specific functionality to the FilterPill
 */
interface RefinementClickListenerProvider {
    /**
     * Receives both the pill model and its clicked view.
     */
    fun onClick(model: RefinementPillModel, view: View?): Unit
}
