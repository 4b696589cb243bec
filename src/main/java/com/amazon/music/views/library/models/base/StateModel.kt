/*
 * Contract for models that can be switched between active and inactive.
 */
package com.amazon.music.views.library.models.base

interface StateModel {
    fun setActive(active: Boolean)
}
