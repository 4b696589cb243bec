/*
 * Answers the voice library's AlexaAccessProvider queries by forwarding each one to an app-side
 * helper. The connectivity and immersive-mode checks take the given Context or Activity, while the
 * two feature checks read the application's capabilities.
 */
package com.amazon.mp3.voice;

import android.app.Activity;
import android.content.Context;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.extensions.ActivityKt;
import com.amazon.music.voice.AlexaAccessProvider;

public class AlexaAccessDelegator implements AlexaAccessProvider {
    @Override
    public boolean hasAnyNetworkConnection(Context context) {
        return ConnectivityUtil.hasAnyInternetConnection(context);
    }

    @Override
    public boolean inImmersiveMode(Activity activity) {
        return ActivityKt.inImmersiveMode(activity);
    }

    @Override
    public boolean isHyperloopFeatureSupported() {
        // Read on each call rather than cached here.
        return AmazonApplication.getCapabilities().isHyperloopCapabilityEnabled();
    }

    @Override
    public boolean isTextCapabilityFeatureSupported() {
        return AmazonApplication.getCapabilities().isAOMTextCapabilityEnabled();
    }
}
