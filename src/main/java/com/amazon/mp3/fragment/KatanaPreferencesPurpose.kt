package com.amazon.mp3.fragment

/**
 * The {@link FragmentKatanaPreferences} uses this enum to determine the behavior of
 * different dialog.
 */
enum class KatanaPreferencesPurpose {
    // Show Streaming Quality Preferences Dialog
    STREAMING_PREFERENCES,
    // Show the Download Quality Preferences Dialog (Download quality Options)
    DOWNLOAD_PREFERENCES
}
