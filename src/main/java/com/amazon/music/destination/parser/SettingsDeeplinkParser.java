/*
 * Maps a /settings link to one of three setting targets. The segment after "settings" is tested by
 * substring against the values of STREAMING_AUDIO_QUALITY and then NOTIFICATIONS, and anything
 * else falls back to DOWNLOAD_AUDIO_QUALITY.
 */
package com.amazon.music.destination.parser;

import static com.amazon.music.destination.SettingsDestination.SettingTarget.DOWNLOAD_AUDIO_QUALITY;
import static com.amazon.music.destination.SettingsDestination.SettingTarget.NOTIFICATIONS;
import static com.amazon.music.destination.SettingsDestination.SettingTarget.STREAMING_AUDIO_QUALITY;

import android.net.Uri;

import com.amazon.music.destination.SettingsDestination;
import com.amazon.music.destination.SettingsDestination.SettingTarget;
import com.amazon.music.destination.core.DeeplinkParser;

public class SettingsDeeplinkParser  implements DeeplinkParser<SettingsDestination> {

    private static final String SETTINGS_SEGMENT = "settings";

    @Override
    public String getUrlRegex() {
        // Expands to "/settings/(streamingAudioQuality|downloadAudioQuality|notifications)(/.*)?".
        return String.format("/%s/(%s|%s|%s)(/.*)?", SETTINGS_SEGMENT,
                "streamingAudioQuality",
                "downloadAudioQuality",
                "notifications");
    }

    @Override
    public SettingsDestination parse(Uri uri) {
        String setting = ParserUtil.findSegmentAfter(uri, SETTINGS_SEGMENT);
        // Default, used when the segment is missing or neither test below matches.
        SettingTarget settingTarget = DOWNLOAD_AUDIO_QUALITY;

        // contains, not equals, so a segment that merely includes the target's value still selects
        // it.
        if (null != setting && setting.contains(STREAMING_AUDIO_QUALITY.getValue())) {
            settingTarget = STREAMING_AUDIO_QUALITY;
        } else if (null != setting && setting.contains(NOTIFICATIONS.getValue())) {
            settingTarget = NOTIFICATIONS;
        }

        // ref and tag are not read from the Uri; null is passed for both.
        return new SettingsDestination(settingTarget, null, null);
    }
}
