/*
 * Captures the scrim's display values as one object so they can be stored and read back later: the
 * chrome animation state, visibility codes for the chrome, hints, error message, message text and
 * dialog buttons, and the error and positive button texts. Every value is set once in the
 * constructor and exposed only through getters, with no way to change it afterwards.
 */
package com.amazon.music.voice.ui;

import com.amazon.music.voice.ui.scrim.ScrimController;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so serializing an instance also serializes the hints list and animation state,
 * which must then be serializable at runtime.
 */
public class ScrimControllerState implements Serializable {
    private ScrimController.AnimationState chromeAnimationState;
    private int hintsContainerVisibility;
    /**
     * Keeps the caller's list by reference rather than a copy.
     */
    private List<String> hints;
    private int errorMessageContainerVisibility;
    private int messageTextViewVisibility;
    private String errorMessageText;
    private String positiveButtonText;
    private int dialogButtonsContainerVisibility;
    private int chromeVisibility;

    /**
     * Arguments follow the field order, and several share the type int or String, so a swapped
     * pair still compiles unnoticed.
     */
    public ScrimControllerState(final ScrimController.AnimationState chromeAnimationState,
                                final int hintsContainerVisibility,
                                final List<String> hints,
                                final int errorMessageContainerVisibility,
                                final int messageTextViewVisibility,
                                final String errorMessageText,
                                final String positiveButtonText,
                                final int dialogButtonsContainerVisibility,
                                final int chromeVisibility) {
        this.chromeAnimationState = chromeAnimationState;
        this.hintsContainerVisibility = hintsContainerVisibility;
        this.hints = hints;
        this.errorMessageContainerVisibility = errorMessageContainerVisibility;
        this.messageTextViewVisibility = messageTextViewVisibility;
        this.errorMessageText = errorMessageText;
        this.positiveButtonText = positiveButtonText;
        this.dialogButtonsContainerVisibility = dialogButtonsContainerVisibility;
        this.chromeVisibility = chromeVisibility;
    }

    public ScrimController.AnimationState getChromeAnimationState() {
        return chromeAnimationState;
    }

    public int getChromeVisibility() {
        return chromeVisibility;
    }

    public int getDialogButtonsContainerVisibility() {
        return dialogButtonsContainerVisibility;
    }

    public int getErrorMessageContainerVisibility() {
        return errorMessageContainerVisibility;
    }

    public String getErrorMessageText() {
        return errorMessageText;
    }

    /**
     * Returns the stored list itself, so changes made by the caller also change this snapshot.
     */
    public List<String> getHints() {
        return hints;
    }

    public int getHintsContainerVisibility() {
        return hintsContainerVisibility;
    }

    public int getMessageTextViewVisibility() {
        return messageTextViewVisibility;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }
}
