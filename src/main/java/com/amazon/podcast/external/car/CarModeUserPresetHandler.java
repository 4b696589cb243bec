/*
 * Contract for car-mode presets: report whether a content id is a preset, and handle add and
 * remove clicks with a metrics string.
 */
package com.amazon.podcast.external.car;

import android.content.Context;

public interface CarModeUserPresetHandler {
    boolean isPartOfPresets(Context context, String contentId);

    void onAddPodcastShowToPresetsClicked(Context context, String contentId, String metrics);

    void onRemovePodcastShowFromPresetsClicked(Context context, String contentId, String metrics);
}
