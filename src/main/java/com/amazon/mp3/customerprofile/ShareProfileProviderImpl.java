/*
 * Implements onShare by building a share provider from the current music domain plus the given
 * deeplink prefix and territory, then starting the share.
 */
package com.amazon.mp3.customerprofile;

import android.content.Context;

import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.share.ProfileShareProvider;
import com.amazon.music.share.ShareProvider;
import com.amazon.music.views.library.providers.ShareProfileProvider;

public class ShareProfileProviderImpl implements ShareProfileProvider {

    private final Context context;

    public ShareProfileProviderImpl(Context context) {
        this.context = context;
    }

    @Override
    public void onShare(String deeplinkPrefix, String musicTerritory) {
        String musicDomain = EndpointsProvider.get().getMusicDomain();
        ShareProvider profileShareProvider = new ProfileShareProvider(context, musicDomain, deeplinkPrefix, musicTerritory);
        // The share click metric is emitted on every call, before the share flow starts.
        CustomerProfileMetrics.emitUiClickMetric(ActionType.SHARE);
        profileShareProvider.startShare();
    }
}
