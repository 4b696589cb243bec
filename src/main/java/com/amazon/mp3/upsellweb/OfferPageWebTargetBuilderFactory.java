/*
 * Holds a Context so public callers get a new OfferPageWebTargetBuilder, whose constructors are
 * package-private, on each newBuilder call.
 */
package com.amazon.mp3.upsellweb;

import android.content.Context;

public class OfferPageWebTargetBuilderFactory {

    private final Context context;

    public OfferPageWebTargetBuilderFactory(final Context context) {
        this.context = context;
    }

    public OfferPageWebTargetBuilder newBuilder() {
        return new OfferPageWebTargetBuilder(context);
    }
}
