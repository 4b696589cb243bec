/*
 * Outcome of removing offline katana-quality tracks and Prime playlists from the device.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbvalueupdate

enum class RemoveKatanaContentOperationResult {
    SUCCESS,
    FAILED,
    NO_KATANA_TRACKS_TO_REMOVE
}
