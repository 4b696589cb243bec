/*
 * Keeps a Context and constructs a new UpsellSplashPageWebTargetBuilder on each newBuilder call,
 * so every builder reads current account state.
 */
package com.amazon.mp3.upsellweb;

import android.content.Context;

public class UpsellSplashPageWebTargetBuilderFactory {
    private final Context context;

    public UpsellSplashPageWebTargetBuilderFactory(Context context) {
        this.context = context;
    }

    public UpsellSplashPageWebTargetBuilder newBuilder() {
        return new UpsellSplashPageWebTargetBuilder(context);
    }
}
