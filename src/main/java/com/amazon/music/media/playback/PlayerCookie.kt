/*
 * Each constant carries a fixed JSON string that identifies the player to the service.
 */
package com.amazon.music.media.playback

enum class PlayerCookie(val cookie: String) {
    VERSION1("{\"AmazonMusicAndroidClientEMP\": 1}"),
    VERSION2("{\"AmazonMusicAndroidClientEMP\": 2}"),
    VERSION3("{\"PlayerName\": \"AmazonMusicAndroidEMP\",\"PlayerVersion\": 3,\"SupportedFeatures\": [\"CloudQueue\"]}"),
}
