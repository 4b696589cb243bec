package com.amazon.music.platform.aom

/**
 * Registry to add possible capability interfaces and the versions supported.
 */
object CapabilityRegistry {
    /**
     * Enumeration of interfaces supported.
     */
    enum class Interface(val interfaceName: String) {
        /**
         * interfaceName is the value put into the Capability, not the constant name, so LAUNCHER
         * and the ALEXA_* entries carry dotted names.
         */
        SYSTEM("System"),
        AUDIOPLAYER("AudioPlayer"),
        SPEECHRECOGNIZER("SpeechRecognizer"),
        PLAYBACKCONTROLLER("PlaybackController"),
        SETTINGS("Settings"),
        SPEECHSYNTHESIZER("SpeechSynthesizer"),
        LAUNCHER("Alexa.Launcher"),
        EXTERNALMEDIAPLAYER("ExternalMediaPlayer"),
        ALEXA_PLAYBACK_CONTROLLER("Alexa.PlaybackController"),
        ALEXA_PLAYLIST_CONTROLLER("Alexa.PlaylistController"),
        ALEXA_FAVORITES_CONTROLLER("Alexa.FavoritesController"),
        ALEXA_PLAYBACK_STATE_REPORTER("Alexa.PlaybackStateReporter"),
        ALEXA_SEEK_CONTROLLER("Alexa.SeekController"),
        ALEXA_INPUT_TEXT("Alexa.Input.Text");

        /**
         * Creates a capability of this interface using a specific version of an AlexaInterface.
         */
        fun with(version: Version): Capability =
            Capability.create(interfaceName, "AlexaInterface", version.value)

        /**
         * Creates a capability of this interface using a specific version of an AlexaInterface and additional
         * configuration to be used later.
         */
        fun with(version: Version, configuration: Configuration?): Capability =
            Capability.create(interfaceName, "AlexaInterface", version.value, configuration)
    }

    /**
     * Enumeration of version supported
     */
    enum class Version(val value: String) {
        /**
         * The constants are not in ascending order, so ordinal must not be used to compare
         * versions. The version goes out as the string value.
         */
        VERSION_1_2("1.2"),
        VERSION_1_0("1.0"),
        VERSION_0_2("0.2")
    }
}
