/*
 * Declares the presenter that runs and detaches track deletions, and the view that shows their
 * result.
 */
package com.amazon.mp3.library.provider.source.local;

public interface DeleteTracksContract {
    interface Presenter {
        void executeDeletionOnCurrentThread(String uri);

        void detachView();
    }

    interface View {
        void showTracksDeletionResult(DeleteListener.DeletionResult result);
    }
}
