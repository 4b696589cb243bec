/*
 * Declares a single callback that takes a context menu item click event and returns a Boolean.
 */
package com.amazon.mp3.fragment.contextmenu

interface ContextMenuMetricHandler {
    fun handleSendMetricEvent(event: ContextMenuItemClickEvent): Boolean
}
