/*
 * Keeps a Context and constructs a new PrimeOfferPageWebTargetBuilder on each newBuilder call, so
 * every builder reads current account state.
 */
package com.amazon.mp3.upsellweb;

import android.content.Context;

public class PrimeOfferPageWebTargetBuilderFactory {
    private final Context context;

    public PrimeOfferPageWebTargetBuilderFactory(Context context) {
        this.context = context;
    }

    public PrimeOfferPageWebTargetBuilder newBuilder() {
        return new PrimeOfferPageWebTargetBuilder(context);
    }
}
