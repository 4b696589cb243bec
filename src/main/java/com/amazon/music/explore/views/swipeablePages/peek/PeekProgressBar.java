/*
 * A progress indicator that can restart, pause, resume, jump to an index and report its progress.
 */
package com.amazon.music.explore.views.swipeablePages.peek;

public interface PeekProgressBar {
    void restartProgress();
    void continueProgress();
    void setProgressTo(int index);
    void pauseProgress();

    int getProgress();
}
