/*
 * Lists the four kinds of page a context menu can be opened from.
 */
package com.amazon.mp3.fragment.contextmenu

enum class ContextMenuPageType {
    DETAIL,
    LIBRARY,
    SEARCH,
    LONG_PRESS
}
