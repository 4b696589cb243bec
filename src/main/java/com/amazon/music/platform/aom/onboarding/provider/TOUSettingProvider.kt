/*
 * Queries and sets a TOU-accepted flag; the interface offers no call to clear it.
 */
package com.amazon.music.platform.aom.onboarding.provider

interface TOUSettingProvider {
    fun isTOUAccepted(): Boolean
    fun markTOUAccepted()
}
