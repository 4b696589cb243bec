package com.amazon.music.voice.ui;

import com.amazon.music.voice.ui.scrim.ScrimController;

/**
 * Interface for listener to events from the Alexa UI.
 */
public interface AlexaUiListener {

    /**
     * The alexa UI was closed.
     */
    void onAlexaUiClosed();

    /**
     * The alexa UI was opened.
     */
    void onAlexaUiOpened();

    /**
     * The alexa UI was clicked.
     */
    void onAlexaUiClicked();

    /**
     * The dialog positive button was pressed with given {@link ScrimController.PositiveButtonDestination}.
     */
    void onPositiveButtonPressed(ScrimController.PositiveButtonDestination positiveButtonDestination);

    /**
     *  The dialog cancel button was pressed with given {@link ScrimController.PositiveButtonDestination}.
     */
    void onCancelButtonPressed(ScrimController.PositiveButtonDestination positiveButtonDestination);

    /**
     *
     * @param speechDomain domain for speech
     */
    void onSsmlSpeechDomain(String speechDomain);

    /**
     * Helper class that implements the interface, but all the methods are empty.
     *
     * This is useful for clients that don't want to implement all the methods in the interface.
     */
    class SimpleAlexaUiListener implements AlexaUiListener{

        /**
         * Empty on purpose: closing the UI needs no action unless a subclass overrides this.
         */
        @Override
        public void onAlexaUiClosed() {

        }

        /**
         * Empty by default, so subclasses override only the events they care about.
         */
        @Override
        public void onAlexaUiOpened() {

        }

        @Override
        public void onAlexaUiClicked() {

        }

        /**
         * Ignores the destination; a subclass that acts on the positive button must override this.
         */
        @Override
        public void onPositiveButtonPressed(ScrimController.PositiveButtonDestination positiveButtonDestination) {

        }

        /**
         * The cancel callback carries the same destination type as the positive one, so one
         * handler can tell which dialog was dismissed.
         */
        @Override
        public void onCancelButtonPressed(ScrimController.PositiveButtonDestination positiveButtonDestination) {

        }

        /**
         * The speech domain string is ignored here and passed through unchanged to any override.
         */
        @Override
        public void onSsmlSpeechDomain(String speechDomain) {

        }
    }
}
