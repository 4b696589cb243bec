/*
 * Holds the three JSON cookie strings that the resolver chooses between, and only VERSION3 lists a
 * supported feature.
 */
package com.amazon.music.voice.emp.playercookie

enum class PlayerCookie(val cookie: String) {
    VERSION1("{\"AmazonMusicAndroidClientEMP\": 1}"),
    VERSION2("{\"AmazonMusicAndroidClientEMP\": 2}"),
    VERSION3("{\"PlayerName\": \"AmazonMusicAndroidEMP\",\"PlayerVersion\": 3,\"SupportedFeatures\": [\"CloudQueue\"]}")
}
