/*
 * Marker type for errors that CapabilityProviderErrorHandler can route to handlers.
 */
package com.amazon.music.platform.playback.capabilities.error

interface EligibilityError
