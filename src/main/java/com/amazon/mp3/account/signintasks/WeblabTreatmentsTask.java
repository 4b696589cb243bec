/*
 * A sign-in task that requests the treatment of four experiment weblabs in turn and discards the
 * results, so only the side effects of getTreatment matter. An exception from any call stops the
 * calls after it.
 */
package com.amazon.mp3.account.signintasks;

import com.amazon.mp3.weblab.ExperimentWeblabs;
import com.amazon.music.signin.SignInTask;

public class WeblabTreatmentsTask implements SignInTask {

    private static final String TAG = WeblabTreatmentsTask.class.getSimpleName();

    @Override
    public void execute() throws Exception {
        ExperimentWeblabs.DM_CURATE_PLAYLIST_DETAIL_BAUHAUS.getTreatment();
        ExperimentWeblabs.DM_CURATE_PLAYLIST_DETAIL_BAUHAUS_TABLET.getTreatment();
        ExperimentWeblabs.DM_CURATE_PLAYLIST_RECOMMENDATIONS.getTreatment();
        ExperimentWeblabs.DM_CURATE_PLAYLIST_RECOMMENDATIONS_TABLET.getTreatment();
    }

    @Override
    public String getName() {
        return TAG;
    }
}
