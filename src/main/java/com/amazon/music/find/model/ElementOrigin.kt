/*
 * Two-value marker telling whether an element is Local or Remote.
 */
package com.amazon.music.find.model

enum class ElementOrigin {
    Local,
    Remote
}
