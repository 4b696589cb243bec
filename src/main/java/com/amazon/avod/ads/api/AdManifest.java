package com.amazon.avod.ads.api;

import com.amazon.avod.ads.http.AdHttpClient;
import com.amazon.avod.ads.parser.vast.VastDocument;
import com.amazon.avod.ads.parser.vmap.VmapAdBreak;
import com.amazon.avod.ads.parser.vmap.VmapAdSource;
import com.amazon.avod.ads.parser.vmap.VmapVastAdData;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

/**
 * The Ad Manifest is the primary interface to the Ad Fetching and Parsing.
 */
public class AdManifest {
    private final List<AdBreakInfo> mAdBreaks;

    private AdManifest(final List<AdBreakInfo> adBreaks) {
        mAdBreaks = adBreaks;
    }

    /**
     * Creates an {@link AdManifest} with the given AdBreaks that carry at least one inline VAST ad.
     * @param adBreaks A list of AdBreaks known in the {@link AdManifest}
     * @param httpClient An HttpClient to use for Ad fetching.
     * @return An {@link AdManifest} with the given list of AdBreaks
     */
    public static AdManifest createAdManifest(final List<VmapAdBreak> adBreaks, final AdHttpClient httpClient) {
        Preconditions.checkNotNull(httpClient);
        Preconditions.checkNotNull(adBreaks);
        final List<AdBreakInfo> adBreakInfos = Lists.newArrayListWithCapacity(adBreaks.size());
        // Only breaks with inline VAST containing at least one ad are kept; breaks using only an
        // ad tag URI are dropped here.
        for (final VmapAdBreak adBreak : adBreaks) {
            final VmapAdSource adSource = adBreak.getAdSource();
            if (adSource == null) {
                continue;
            }
            final VmapVastAdData vastData = adSource.getVastData();
            if (vastData == null) {
                continue;
            }
            final VastDocument vastDocument = vastData.getVastDocument();
            if (vastDocument == null || vastDocument.getAds().isEmpty()) {
                continue;
            }
            adBreakInfos.add(new AdBreakInfo(adBreak, httpClient));
        }

        // Output order follows input order; an empty input, or one where every break is skipped,
        // yields a manifest with no breaks.
        return new AdManifest(adBreakInfos);
    }

    /**
     * Creates an {@link AdManifest} with no AdBreaks.
     *
     * @return An {@link AdManifest} with no AdBreaks.
     */
    public static AdManifest createEmtpyAdManifest() {
        // Immutable empty list, so adding to getAdBreaks on this manifest throws
        // UnsupportedOperationException.
        final List<AdBreakInfo> emptyList = Collections.emptyList();
        return new AdManifest(emptyList);
    }

    /**
     * Gets a list of ad breaks.
     * @return A list of all ad breaks contained in the manifest.
     */
    public List<AdBreakInfo> getAdBreaks() {
        // Returns the internal list directly; changes by callers affect this manifest.
        return mAdBreaks;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(getClass())
                .add("Ad Break Count", mAdBreaks.size())
                .toString();
    }
}
