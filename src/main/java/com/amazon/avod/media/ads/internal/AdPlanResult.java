/*
 * Pairs an ad plan with the cuepoint playlist Optional it was built from, as newAdPlan returns
 * them.
 */
package com.amazon.avod.media.ads.internal;

import com.amazon.atv.cuepoint.CuepointPlaylist;
import com.amazon.avod.media.ads.AdPlan;
import com.google.common.base.Optional;

import static com.google.common.base.Preconditions.checkNotNull;

public class AdPlanResult {

    private final AdPlan mAdPlan;
    private final Optional<CuepointPlaylist> mCuepointPlaylistOptional;

    /**
     * Both arguments are required: pass an absent playlist as Optional.absent, not null.
     */
    public AdPlanResult(final AdPlan adPlan,  final Optional<CuepointPlaylist> cuepointPlaylistOptional) {
        mAdPlan = checkNotNull(adPlan, "adPlan");
        mCuepointPlaylistOptional = checkNotNull(cuepointPlaylistOptional, "cuepointPlaylistOptional");
    }

    public AdPlan getAdPlan() {
        return mAdPlan;
    }

    public Optional<CuepointPlaylist> getCuepointPlaylistOptional() {
        return mCuepointPlaylistOptional;
    }
}
