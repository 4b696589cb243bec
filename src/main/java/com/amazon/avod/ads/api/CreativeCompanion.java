package com.amazon.avod.ads.api;

import com.amazon.avod.ads.api.internal.AdCreativeHolderNode;
import com.amazon.avod.ads.http.AdHttpClient;
import com.amazon.avod.ads.parser.vast.VastCompanion;
import com.google.common.base.Preconditions;

/**
 * One Companion of a {@link CreativeCompanionAds}: a creative shown beside the video. It is displayable
 * when its VAST Companion carries a resource to show.
 */
public class CreativeCompanion extends Creative {

    private final VastCompanion mCompanion;
    private final Resource mResource;

    public CreativeCompanion(final AdCreativeHolderNode parent, final AdHttpClient httpClient,
            final VastCompanion companion, final String creativeId) {
        // Java allows no statement before super(), so the null checks run inline. The companion is
        // checked before getTrackingEvents() is called on it.
        super(Preconditions.checkNotNull(parent), Preconditions.checkNotNull(httpClient),
                Preconditions.checkNotNull(companion, "companion").getTrackingEvents(), creativeId);
        mCompanion = companion;
        // When the VAST Companion has no resource, this stays null and the creative reports itself
        // as not displayable.
        mResource = companion.getResource() != null ? new Resource(companion.getResource()) : null;
    }

    @Override
    public CreativeType getCreativeType() {
        return CreativeType.companion;
    }

    @Override
    public boolean isDisplayable() {
        return mResource != null;
    }
}
