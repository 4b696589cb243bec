/*
 * Shortcut that sends an eligibility throwable to CapabilityProviderErrorHandler and discards
 * whether a handler was found.
 */
@file:JvmName("EligibilityThrowableKt")

package com.amazon.music.platform.playback.capabilities.error

import com.amazon.music.platform.data.entity.EntityItem

fun EligibilityThrowable.handleError(entityItem: EntityItem?) {
    CapabilityProviderErrorHandler.handleError(eligibilityError = this, entityItem = entityItem)
}
