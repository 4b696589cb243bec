/*
 * Holds a Context so public callers get a new LandingPageWebTargetBuilder, whose constructors are
 * package-private, on each newBuilder call.
 */
package com.amazon.mp3.upsellweb;

import android.content.Context;

public class LandingPageWebTargetBuilderFactory {

    private final Context context;

    public LandingPageWebTargetBuilderFactory(final Context context) {
        this.context = context;
    }

    public LandingPageWebTargetBuilder newBuilder() {
        return new LandingPageWebTargetBuilder(context);
    }
}
