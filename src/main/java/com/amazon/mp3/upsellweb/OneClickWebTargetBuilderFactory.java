/*
 * Holds a Context so public callers get a new OneClickWebTargetBuilder, whose constructors are
 * package-private, on each newBuilder call.
 */
package com.amazon.mp3.upsellweb;

import android.content.Context;

public class OneClickWebTargetBuilderFactory {

    private final Context context;

    public OneClickWebTargetBuilderFactory(final Context context) {
        this.context = context;
    }

    public OneClickWebTargetBuilder newBuilder() {
        return new OneClickWebTargetBuilder(context);
    }
}
