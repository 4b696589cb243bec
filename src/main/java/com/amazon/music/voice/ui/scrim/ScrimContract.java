package com.amazon.music.voice.ui.scrim;

import rx.Observable;

/**
 * The parts of the scrim (the Alexa listening overlay): the view shows the chrome, the presenter
 * feeds it while started, the interactor supplies the sound level, the mediator leads to other
 * screens.
 */
public interface ScrimContract {

    interface View {
        /** Shows the current audio level (0 silent, 1 full) on the chrome. */
        void setChromeLevel(float audioLevel);
    }

    interface Presenter {
        /**
         * start begins feeding the view and stop ends it, so the two calls come in pairs.
         */
        void start();

        void stop();
    }

    interface Interactor {
        Observable<Float> getSoundLevel();
    }

    interface Mediator {
    }
}
