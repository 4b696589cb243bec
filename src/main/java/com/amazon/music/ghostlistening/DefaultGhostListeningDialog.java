package com.amazon.music.ghostlistening;

/**
 * This is the dialog that is shown whenever playback stops due to inactivity by default.
 */
public abstract class DefaultGhostListeningDialog extends GhostListeningDialog {

    /**
     * No title is shown, so onCreateDialog never calls getTitle.
     */
    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    public int getTitle() {
        // Only reached if hasTitle is changed to return true.
        throw new UnsupportedOperationException();
    }

    @Override
    public int getMessage() {
        return R.string.ghost_listening_dialog_main_text;
    }

    @Override
    public int getPositiveButtonText() {
        return R.string.ghost_listening_dialog_positive_button_text;
    }

    @Override
    public int getNegativeButtonText() {
        return R.string.ghost_listening_dialog_negative_button_text;
    }
}
