package com.amazon.mp3.card.prime;

import android.content.Context;
import android.util.AttributeSet;

import com.amazon.mp3.card.Card;
import com.amazon.mp3.card.CardConfiguration;

/**
 * Card used for displaying Prime content
 * @param <T> Type of content to display
 */
public class PrimeCard<T> extends Card<T, PrimeCardAdapter<T>> {
    /**
     * Used when the card is inflated from XML.
     */
    public PrimeCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Used when the card is built in code from a configuration.
     */
    public PrimeCard(Context context, CardConfiguration cardConfiguration) {
        super(context, cardConfiguration);
    }
}
