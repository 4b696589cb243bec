/*
 * Exposes the scrim's sound level as an Observable by converting the provider's soundLevel
 * property with Properties.toObservable, so the presenter can subscribe without touching the
 * provider.
 */
package com.amazon.music.voice.ui.scrim;

import com.amazon.music.voice.ui.internal.util.Properties;

import rx.Observable;

public final class ScrimInteractor implements ScrimContract.Interactor {

    private final ScrimProvider provider;

    @SuppressWarnings("UnusedDeclaration")
    private final ScrimContract.Mediator mediator;

    public ScrimInteractor(final ScrimProvider provider,
                           final ScrimContract.Mediator mediator) {
        this.provider = provider;
        this.mediator = mediator;
    }

    @Override
    public Observable<Float> getSoundLevel() {
        return Properties.toObservable(provider.soundLevel);
    }

}
