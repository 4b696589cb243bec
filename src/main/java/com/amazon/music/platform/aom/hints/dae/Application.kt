/*
 * Enum with one constant, whose name becomes the application string of each DAE built by
 * DAEConstructorFactory.
 */
package com.amazon.music.platform.aom.hints.dae

enum class Application {
    AMAZON_MUSIC
}
