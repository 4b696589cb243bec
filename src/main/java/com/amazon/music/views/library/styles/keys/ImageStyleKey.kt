/*
 * Holds one image style, DEFAULT, whose key is Default_Style.
 */
package com.amazon.music.views.library.styles.keys

enum class ImageStyleKey(val key: String) {
    DEFAULT("Default_Style")
}
