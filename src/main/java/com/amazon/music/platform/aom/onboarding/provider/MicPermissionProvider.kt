/*
 * Exposes one boolean query reporting whether microphone permission is currently granted.
 */
package com.amazon.music.platform.aom.onboarding.provider

interface MicPermissionProvider {
    fun isMicPermissionGranted(): Boolean
}
