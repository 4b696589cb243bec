package com.amazon.mp3.activity;

/**
 * What a {@link WideDialogActivity} shows.
 */
public enum WideDialogActivityPurpose {
    // Offer to download again the offline music that can no longer be played
    SHOW_REDOWNLOAD_DIALOG,
    // A track's offline copy is unavailable since the customer's HD subscription ended
    SHOW_UNAVAILABLE_EXPIRED_KATANA_SUBSCRIPTION,
    // Streaming audio quality preferences
    SHOW_KATANA_AUDIO_QUALITY_PREFERENCES,
    // Download audio quality preferences
    SHOW_KATANA_DOWNLOAD_QUALITY_PREFERENCES,
    // Promotional notification topics
    SHOW_PUSH_TOPIC_SELECTION,
    // The car mode button preferences
    SHOW_CAR_MODE_FAB_PREFERENCES,
    // Notice about the beta playback engine
    SHOW_BETA_HARLEY_DIALOG,
    // Streaming information of what is playing
    SHOW_AUDIO_STATS_PAGE,
    // The language the app is displayed in
    SHOW_APP_DISPLAY_LANGUAGE_PREFERENCES
}
