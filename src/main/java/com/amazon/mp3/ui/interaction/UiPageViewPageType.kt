/*
 * Page-view types; each key becomes an entry in the uiPageView mapping.
 */
package com.amazon.mp3.ui.interaction

enum class UiPageViewPageType(val key: String) {
    createPlaylist("createPlaylist"),
    find("find")
}
