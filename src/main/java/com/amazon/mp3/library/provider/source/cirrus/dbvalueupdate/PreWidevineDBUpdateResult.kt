/*
 * Outcome reported by the pre-Widevine database update and removal operations.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbvalueupdate

enum class PreWidevineDBUpdateResult {
    SUCCESS, FAILED, NO_DRM_TRACKS_TO_UPDATE
}
