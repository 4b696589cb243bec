/*
 * Keeps a Context and constructs a new SettingsPageWebTargetBuilder on each newBuilder call.
 */
package com.amazon.mp3.upsellweb;

import android.content.Context;

public class SettingsPageWebTargetBuilderFactory {
    private final Context context;

    public SettingsPageWebTargetBuilderFactory(Context context) {
        this.context = context;
    }

    public SettingsPageWebTargetBuilder newBuilder() {
        return new SettingsPageWebTargetBuilder(context);
    }
}
