/*
 * Implements the scrim mediator contract by keeping the ViewController passed at construction; it
 * adds no methods of its own.
 */
package com.amazon.music.voice.ui.scrim;

import com.amazon.music.voice.ui.ViewController;

public final class ScrimMediator implements ScrimContract.Mediator {

    @SuppressWarnings("UnusedDeclaration")
    private final ViewController controller;

    public ScrimMediator(final ViewController controller) {
        this.controller = controller;
    }

}
