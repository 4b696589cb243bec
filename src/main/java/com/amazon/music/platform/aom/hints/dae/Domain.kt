/*
 * Single-constant enum whose name is the domain string in every DAE from the factory.
 */
package com.amazon.music.platform.aom.hints.dae

enum class Domain {
    MUSIC
}
