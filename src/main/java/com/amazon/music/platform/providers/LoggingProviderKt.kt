/*
 * Gives any object a logging tag from its class name.
 */
@file:JvmName("LoggingProviderKt")

package com.amazon.music.platform.providers

import com.amazon.music.platform.locator.getOriginalClassName

public val Any.tag: String
    get() {
        val originalClassName = this::class.getOriginalClassName()
        // A null name falls back to a fixed tag.
        return originalClassName ?: "MusicPlatformCore"
    }
