/*
 * Three fixed slot values, ONE through THREE, in declaration order.
 */
package com.amazon.music.views.library.models

enum class SlotNumber {
    ONE,
    TWO,
    THREE
}
