/*
 * Shares a customer profile. The profile key is both the entity id and the last segment of a
 * profiles link under the base URL. Unlike the other catalog providers, the shared message is only
 * that link, with no text resource and no profile name.
 */
package com.amazon.music.share;

import android.content.Context;
import android.net.Uri;

import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;

public class ProfileShareProvider extends ShareProvider {

    private final String mProfileKey;
    private final String mProfileName;

    public ProfileShareProvider(Context context, String analyticsMetricsPageId, String profileKey,
            String profileName) {
        super(context, analyticsMetricsPageId, R.string.dmusic_context_share_profile);
        mProfileKey = profileKey;
        mProfileName = profileName;
    }

    @Override
    protected String getEntityId() {
        return mProfileKey;
    }

    @Override
    protected EntityIdType getEntityIdType() {
        return EntityIdType.ASIN;
    }

    @Override
    protected Uri getLink() {
        return appendRefMarker(getBaseUrl().buildUpon()
                .appendPath("profiles")
                .appendPath(mProfileKey)
                .build());
    }

    @Override
    protected String getMessage() {
        // The profile name is not part of the message, so changing it never alters what is shared.
        return getLink().toString();
    }

    @Override
    protected ShareProviderType getShareProviderType() {
        return ShareProviderType.CUSTOMER_PROFILE;
    }

}
