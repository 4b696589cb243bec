package com.amazon.podcast.redhoodPlus;

import com.amazon.podcast.Podcast;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class Playable {
    /**
     *
     * @param traits The content traits for the content node.
     * @param metadataOverride  An override of the default rules to decide the playback mode. This can be found in
     *                          the {@code metadata} part of the content node meta data.
     * @param availabilityDate  The time where the content is going to be available for user. This can be found in
     *                          the {@code metadata} part of the content node meta data.
     *
     * @return true if the content is playable by the user.
     */
    public static final boolean isPlayable(final List<String> traits, final String metadataOverride, final String availabilityDate) {
        // With the feature gate off every piece of content counts as playable, whatever the
        // override says.
        final boolean isReDHOODUXEnabled = Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled();
        final String mode = PlaybackModes.normalizeWithAvailabilityDate(traits, availabilityDate, metadataOverride);
        // A blank override is always playable. A non-blank override blocks playback only when the
        // normalized mode is exactly "NONE", so an unrecognized override (mode null) still plays.
        final boolean isPlayable = (StringUtils.isBlank(metadataOverride) || !"NONE".equals(mode));
        return !isReDHOODUXEnabled || isPlayable;
    }

    /**
     *
     * @param metadataOverride An override of the default rules to decide the playback mode. This can be found in
     *                          the {@code metadata} part of the content node meta data.
     * @return true if the content is playable by the user, false otherwise.
     */
    public static final boolean isPlayable(final String metadataOverride) {
        final boolean isReDHOODUXEnabled = Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled();
        // Same rule without traits or availability date, so there is no pre-release handling.
        final String mode = PlaybackModes.mode(metadataOverride);
        final boolean isPlayable = (StringUtils.isBlank(metadataOverride) || !"NONE".equals(mode));
        return !isReDHOODUXEnabled || isPlayable;
    }
}
