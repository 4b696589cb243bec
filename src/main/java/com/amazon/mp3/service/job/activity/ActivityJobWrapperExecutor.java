package com.amazon.mp3.service.job.activity;

import android.content.Intent;

/**
 * A specialized form of JobWrapperExecutor that informs the wrappers
 * of results from the activities they started.
 */
public class ActivityJobWrapperExecutor extends JobWrapperExecutor<ActivityJobWrapper> {

    /**
     * Results whose request code differs from the current wrapper's, or that arrive with no
     * current wrapper, are dropped without advancing the queue.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityJobWrapper current = getCurrent();
        // Ignore result if there is no current or if its request code doesn't match
        // the code of the activity that finished.
        if (current == null) {
            return;
        }

        if (requestCode == current.getActivityRequestCode()) {
            current.notifyActivityResult(resultCode, data);

            // runNext starts the next wrapper only if the current one now reports finished.
            runNext();
        }
    }

}
