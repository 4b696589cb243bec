/*
 * Enumerates two link styles, each carrying a fixed string key.
 */
package com.amazon.music.views.library.styles

enum class LinkStyleKey(val key: String) {
    STANDARD("Standard"),
    ACCENT("Accent");
}
