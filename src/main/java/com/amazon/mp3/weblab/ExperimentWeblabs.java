/*
 * Lists experiments, each pairing an AA weblab name with an AB weblab name, and reports a
 * treatment cached on each constant. getTreatment subscribes to the bootstrap user observer. On
 * success it records a trigger for the AA weblab when one is set, then stores the AB weblab's
 * treatment in the field. Because enum constants are singletons, that stored treatment is shared
 * by every caller in the process.
 */
package com.amazon.mp3.weblab;

import com.amazon.mp3.activity.BootstrapSingletonTask;
import com.amazon.mp3.util.Log;
import com.amazon.music.platform.data.WeblabTreatment;

public enum ExperimentWeblabs {
    DM_CURATE_NEW_PLAYLIST_FLOW(
            "DM_CURATE_NEW_PLAYLIST_FLOW_AA_248717",
            "DM_CURATE_NEW_PLAYLIST_FLOW_AB_248699"
    ),
    DM_CURATE_PLAYLIST_RECOMMENDATIONS(
            "DM_CURATE_PLAYLIST_RECOMMENDATIONS_AA_259472",
            "DM_CURATE_PLAYLIST_RECOMMENDATIONS_AB_309858"
    ),
    DM_CURATE_PLAYLIST_RECOMMENDATIONS_TABLET(
            "DM_CURATE_PLAYLIST_RECOMMENDATIONS_TABLET_AA_300454",
            "DM_CURATE_PLAYLIST_RECOMMENDATIONS_TABLET_AB_309861"
    ),
    DM_CURATE_PLAYLIST_DETAIL_BAUHAUS(
            "DM_CURATE_PLAYLIST_DETAIL_BAUHAUS_AA_300468",
            "DM_CURATE_PLAYLIST_DETAIL_BAUHAUS_AB_309849"
    ),
    DM_CURATE_PLAYLIST_DETAIL_BAUHAUS_TABLET(
            "DM_CURATE_PLAYLIST_DETAIL_BAUHAUS_TABLET_AA_300483",
            "DM_CURATE_PLAYLIST_DETAIL_BAUHAUS_TABLET_AB_309854"
    ),
    DM_SUBS_CONCURRENCY_ONE_CLICK_SIGNUP(
            "DIGITAL_MUSIC_1CLICK_CONCURRENCY_FAMILYPLAN_AA_265061",
            "DIGITAL_MUSIC_1CLICK_CONCURRENCY_FAMILYPLAN_AB_265063"
    ),
    DM_CURATE_MY_LIKES_IN_MADE_FOR_YOU_FIRE_TABLET(
            "DM_CURATE_MY_LIKES_IN_MADE_FOR_YOU_FIRE_TABLET_AA_316179",
            "DM_CURATE_MY_LIKES_IN_MADE_FOR_YOU_FIRE_TABLET_AB_316176"
    ),
    DM_LPN_OFFLINE_DOWNLOAD_BUTTON(
            "DM_LPN_OFFLINE_DOWNLOAD_BUTTON_AA_312300",
            "DM_LPN_OFFLINE_DOWNLOAD_BUTTON_308758"
    ),
    MUSICSTATIONS_ENTITY_PLAYLIST_CONTEXT_MENU(
            "MUSICSTATIONS_ENTITY_PLAYLIST_CONTEXT_MENU_AA_399282",
            "MUSICSTATIONS_ENTITY_PLAYLIST_CONTEXT_MENU_AB_398842"
    ),
    DM_LPN_RETAIL_LOP_SYNC_NOTIFICATION(
            "DM_LPN_RETAIL_LOP_SYNC_AA_393493",
            "DM_LPN_RETAIL_LOP_SYNC_AB_393473"
    ),
    DM_LPN_OFFLINE_DOWNLOAD_BUTTON_PHASE_2(
            "DM_LPN_OFFLINE_DOWNLOAD_BUTTON_PHASE_2_BH_496634",
            "DM_LPN_OFFLINE_DOWNLOAD_BUTTON_PHASE_2_BH_496635"
    ),
    DM_ASTERIX_ANDROID_HAPTIC_FEEDBACK_ON_PLAYBACK(
            "DM_ASTERIX_ANDROID_HAPTIC_FEEDBACK_ON_PLAYBACK_AA_568475",
            "DM_ASTERIX_ANDROID_HAPTIC_FEEDBACK_ON_PLAYBACK_AB_568495"
    );

    private final String aaWeblab;
    private final String abWeblab;
    /**
     * Starts as control (C) and changes only in getTreatment's success callback, so a failed
     * bootstrap leaves the last stored value in place.
     */
    private WeblabTreatment treatment = WeblabTreatment.C;

    private ExperimentWeblabs(
        final String aaWeblab,
        final String abWeblab) {
        this.aaWeblab = aaWeblab;
        this.abWeblab = abWeblab;
    }

    public String getAaWeblab() {
        return this.aaWeblab;
    }

    public String getAbWeblab() {
        return this.abWeblab;
    }

    public WeblabTreatment getTreatment() {
        final LegacyWeblabController controller = LegacyWeblabController.getInstance();
        // Each call adds a new subscription. If the observer emits after this method returns, the
        // value returned is whatever an earlier callback stored. For example, a first call returns
        // C, and a later call returns the AB treatment that the first callback saved.
        BootstrapSingletonTask.get().registerUserObserver().subscribe(bootstrapResponse -> {
            /* Set AA weblab trigger if it's passed in */
            if (this.aaWeblab != null) {
                controller.getTreatmentAndRecordTrigger(this.aaWeblab);
            }
            treatment = controller.getTreatmentAndRecordTrigger(this.abWeblab);
        }, throwable -> {
            // Errors are only logged, and this method makes no retry.
            Log.warning(
                    "ExperimentWeblabs",
                    "Failed to get bootstrap, falling back to old My Music experience"
            );
        });
        return treatment;
    }
}
