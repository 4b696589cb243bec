/*
 * Names the three platforms, each carrying its own name as its string value.
 */
package com.amazon.mp3.auto

object DMAutomotiveConstants {
    enum class Platform(val value: String) {
        ANDROID("ANDROID"),
        ANDROID_AUTO("ANDROID_AUTO"),
        ANDROID_AUTOMOTIVE_OS("ANDROID_AUTOMOTIVE_OS")
    }
}
