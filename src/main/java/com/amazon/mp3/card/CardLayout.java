/*
 * Immutable holder for the layout type that a card configuration carries.
 */
package com.amazon.mp3.card;

public class CardLayout {

    private final CardLayoutType type;

    public CardLayout(final CardLayoutType type) {
        this.type = type;
    }

    public CardLayoutType getType() {
        return type;
    }

}
