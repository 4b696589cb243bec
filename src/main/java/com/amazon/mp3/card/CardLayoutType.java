package com.amazon.mp3.card;

/**
 * How a card lays out its items; the value is the layout type integer of the card's styled
 * attributes.
 */
public enum CardLayoutType {
    LINEAR(0),
    GRID(1),
    PHOTOS(2);

    private final int mValue;

    CardLayoutType(int value) {
        mValue = value;
    }

    /**
     * @return the type with the given value; an unknown value lays out linearly.
     */
    public static CardLayoutType fromValue(int value) {
        // Values must stay unique, as the first match wins; an unknown one, such as 5, gives
        // LINEAR.
        for (CardLayoutType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return LINEAR;
    }
}
