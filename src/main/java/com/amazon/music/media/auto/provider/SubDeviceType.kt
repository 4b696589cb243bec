package com.amazon.music.media.auto.provider

/**
 * Enum for application name that is connected to Amazon Music MediaBrowser service.
 */
enum class SubDeviceType {
    /**
     * The UNKNOWN_ values mark clients that could not be identified; SubDeviceTypeProvider reports
     * the media tree as unsupported for them.
     */
    ANDROID_AUTO, ANDROID_WEAR, WAZE_ANDROID, CAR_BLUETOOTH, GOOGLE_ASSISTANT, ANDROID_AUTOMOTIVE_OS, VOLVO_OS, UNKNOWN_PACKAGE_MANAGER, UNKNOWN_PACKAGE_INFO, UNKNOWN_SYSTEM_APP, UNKNOWN_CLIENT_SIGNATURE, UNKNOWN_INVALID_CLIENT_APP, UNKNOWN_VALID_PACKAGE, SELF,
    UNKNOWN_SYSTEM_APP_CALLING_ID, ALEXA_ANDROID, GOOGLE_ASSISTANT_VOICE, CAR_MODE, ANDROID_MEDIA_CONTROLLER_TEST
}
