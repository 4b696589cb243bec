/*
 * Implements the podcast module's car-mode preset callbacks by checking, adding and removing a
 * show's PresetIdentifier through PresetIdentifierHelper. Each click handler first sends a metric
 * tagged with the page type and the podcast-show entity type, then changes storage and shows a
 * toast. Adding is refused with a dialog when CarModePresetsUtility reports the presets as full.
 */
package com.amazon.mp3.auto.carmode

import android.content.Context

import com.amazon.mp3.auto.storage.PresetEntityType
import com.amazon.mp3.auto.storage.PresetIdentifier
import com.amazon.mp3.auto.storage.PresetIdentifierHelper
import com.amazon.mp3.util.BauhausDialogBuilder
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp4.R
import com.amazon.music.media.playback.util.AndroidUtils
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.podcast.external.car.CarModeUserPresetHandler

class CarModeUserPresetHandlerImpl: CarModeUserPresetHandler {
    override fun isPartOfPresets(context: Context, showId: String): Boolean {
        // Membership is looked up by the show id alone, with no entity type passed.
        return PresetIdentifierHelper.check(context, showId)
    }

    override fun onAddPodcastShowToPresetsClicked(context: Context, showId: String, pageType: String) {
        CarModePresetsUtility.sendMetrics(ActionType.CAR_MODE_OVERFLOW_ADD_TO_PRESETS, pageType, EntityType.PODCAST_SHOW)
        if (CarModePresetsUtility.isPresetsFull(context)) {
            // The dialog is built on AndroidUtils.getCurrentActivity() rather than the passed
            // context, and its OK button gets no listener; nothing is stored in this branch.
            BauhausDialogBuilder(AndroidUtils.getCurrentActivity())
                .setTitle(context.resources.getString(R.string.alert_title_presets_full))
                .setNeutralButton(R.string.dmusic_button_ok, null)
                .setMessage(context.resources.getString(R.string.alert_presets_full))
                .create()
                .show()
        } else {
            // This runs only after the full check has passed, so a show is only added when room
            // remains. The metric has already been sent in either case.
            PresetIdentifierHelper.add(context, PresetIdentifier(showId, PresetEntityType.PodcastShow))
            BauhausToastUtils.showTextToast(context, R.string.dmusic_added_to_presets, 0)
        }
    }

    override fun onRemovePodcastShowFromPresetsClicked(context: Context, showId: String, pageType: String) {
        CarModePresetsUtility.sendMetrics(ActionType.CAR_MODE_OVERFLOW_REMOVE_FROM_PRESETS, pageType, EntityType.PODCAST_SHOW)
        // The delete is not preceded by a membership check, and the toast is shown regardless.
        PresetIdentifierHelper.delete(context, PresetIdentifier(showId, PresetEntityType.PodcastShow))
        BauhausToastUtils.showTextToast(context, R.string.dmusic_removed_from_presets, 0)
    }
}
