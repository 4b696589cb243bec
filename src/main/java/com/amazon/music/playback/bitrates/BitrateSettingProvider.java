package com.amazon.music.playback.bitrates;

/**
 * Interface to expose requests of bitrate configuration settings.
 */
public interface BitrateSettingProvider {

    /**
     * Get the desired bitrate setting.
     *
     * @return User's setting for streaming music quality.
     */
    BitrateSetting getBitrateSetting();

}
