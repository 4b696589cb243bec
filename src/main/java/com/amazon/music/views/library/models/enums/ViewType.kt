/*
 * Two view kinds, GENERIC and CLEAR.
 */
package com.amazon.music.views.library.models.enums

enum class ViewType {
    GENERIC,
    CLEAR
}
