/*
 * Direction a ranked item moved, either up or down. There is no value for unchanged.
 */
package com.amazon.music.views.library.models.enums

enum class RankMovementType {
    UP,
    DOWN
}
