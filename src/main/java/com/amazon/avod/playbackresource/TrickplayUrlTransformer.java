/*
 * Flattens the trickplay CDN sets of a playback resources response into a multimap from resolution
 * to image urls. The CDN sets are copied into a list, sorted by their parsed rank, and then walked
 * in that order, so each resolution's urls come out best CDN first.
 */
package com.amazon.avod.playbackresource;

import com.amazon.atvplaybackresource.TrickplayUrlInfo;
import com.amazon.atvplaybackresource.TrickplayUrls;
import com.amazon.atvplaybackresource.TrickplayUrlsCdnSet;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMultimap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Turns the trickplay urls of a PlaybackResources response into the urls of each resolution, best ranked CDN
 * first (a CDN set without a rank comes last). Entries without a url or a resolution are left out.
 */
public class TrickplayUrlTransformer {
    @Nonnull
    public ImmutableMultimap<String, String> transform(@Nonnull final Optional<TrickplayUrls> trickplayUrls) {
        // If the urls or the CDN sets are absent, the result is an empty multimap, never null.
        if (!trickplayUrls.isPresent() || !trickplayUrls.get().trickplayUrlsCdnSets.isPresent()) {
            return ImmutableMultimap.of();
        }
        final List<TrickplayUrlsCdnSet> cdnSets = new ArrayList<>(trickplayUrls.get().trickplayUrlsCdnSets.get());
        // The sort is stable, so sets of equal rank keep the response's order. Ranks "2", absent
        // and "1" end up ordered "1", "2", absent.
        cdnSets.sort(Comparator.comparingInt(TrickplayUrlTransformer::rankOf));
        final ImmutableListMultimap.Builder<String, String> urls = ImmutableListMultimap.builder();
        for (final TrickplayUrlsCdnSet cdnSet : cdnSets) {
            for (final TrickplayUrlInfo info : cdnSet.trickplayUrlInfoList.or(ImmutableList.<TrickplayUrlInfo>of())) {
                if (info.url.isPresent() && info.resolution.isPresent()) {
                    // The builder keeps insertion order per key, so the first url of a resolution
                    // is from the best ranked CDN that has one.
                    urls.put(info.resolution.get(), info.url.get());
                }
            }
        }
        return urls.build();
    }

    private static int rankOf(final TrickplayUrlsCdnSet cdnSet) {
        try {
            // Whitespace around the rank is trimmed, so " 3 " ranks as 3. A rank that is not an
            // integer ranks as Integer.MAX_VALUE and sorts together with the unranked sets.
            return cdnSet.cdnWeightsRank.isPresent() ? Integer.parseInt(cdnSet.cdnWeightsRank.get().trim()) : Integer.MAX_VALUE;
        } catch (final NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
