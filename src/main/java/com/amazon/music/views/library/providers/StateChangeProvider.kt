/*
 * Asks the host to reset state for a view identified by a nullable viewId.
 */
package com.amazon.music.views.library.providers

interface StateChangeProvider {
    fun onResetState(viewId: String?)
}
