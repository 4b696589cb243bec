/*
 * Turns a parsed VAST document into AdInfoNodes. Ads with a sequence number go, sorted by that
 * number, under one synthetic pod node, and ads without one form the unsequenced buffet list.
 * retrieveAdDocument fetches the VAST text through AdHttpClient, parses it and builds the
 * document; AdCreativeHolderNode uses it to expand wrapper ads.
 */
package com.amazon.avod.ads.api.internal;

import com.amazon.avod.ads.api.AdNetworkException;
import com.amazon.avod.ads.api.AdParsingException;
import com.amazon.avod.ads.http.AdHttpClient;
import com.amazon.avod.ads.parser.VastVmapParser;
import com.amazon.avod.ads.parser.vast.VastAd;
import com.amazon.avod.ads.parser.vast.VastDocument;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The representation of an Ad document. This document holds an Sequenced Ads and all unsequenced ads respectively
 * and provides an interface for accessing these at a later date.
 */
public class AdDocument {
    private final List<AdInfoNode> mAdBuffet;
    private final AdInfoNode mAdPod;
    private final AdHttpClient mHttpClient;
    private final VastDocument mInnerAdDocument;
    /**
     * Stateless, so a single shared instance serves every document.
     */
    private static final AdInfoComparator AD_INFO_COMPARATOR = new AdInfoComparator();

    public AdDocument(final AdHttpClient httpClient, final VastDocument vastDocument) {
        mHttpClient = Preconditions.checkNotNull(httpClient);
        mInnerAdDocument = Preconditions.checkNotNull(vastDocument);

        final ArrayList<AdInfoNode> unsequencedAds = Lists.newArrayList();
        final ArrayList<AdInfoNode> sequencedAds = Lists.newArrayList();

        // A document with no ad list gives an empty buffet and no pod.
        if (mInnerAdDocument.getAds() != null) {
            for (final VastAd ad : mInnerAdDocument.getAds()) {
                if (ad.getSequence() != null) {
                    sequencedAds.add(new AdInfoNode(mHttpClient, ad));
                } else {
                    unsequencedAds.add(new AdInfoNode(mHttpClient, ad));
                }
            }
        }
        // Both lists are final in size after this loop, so spare capacity is released.
        sequencedAds.trimToSize();
        unsequencedAds.trimToSize();

        if (sequencedAds.size() > 0) {
            // Collections.sort is stable, so ads with equal sequence keep document order;
            // sequences 3, 1, 2 become 1, 2, 3.
            Collections.sort(sequencedAds, AD_INFO_COMPARATOR);
            // The pod has no VastAd, so it has no creative holder, id or error URI, and is flagged
            // as a pod so resolution never prunes its children.
            final AdInfoNode adPod = new AdInfoNode(mHttpClient, true);
            for (final AdInfoNode node :  sequencedAds) {
                adPod.addChild(node);
            }

            mAdPod = adPod;
        } else {
            mAdPod = null;
        }

        // The buffet list is handed out as is by getAdBuffet.
        mAdBuffet = unsequencedAds;
    }

    public static AdDocument retrieveAdDocument(final AdHttpClient httpClient, final URI uri) throws AdParsingException, AdNetworkException {
        // Network failures propagate as AdNetworkException; any parser exception is wrapped in
        // AdParsingException.
        final String vastContent = httpClient.processRequest(uri);

        final VastDocument vastDocument;
        try {
            vastDocument = VastVmapParser.loadVastDocument(vastContent);
        } catch (Exception e) {
            throw new AdParsingException(e);
        }

        return new AdDocument(httpClient, vastDocument);
    }

    public List<AdInfoNode> getAdBuffet() {
        return mAdBuffet;
    }

    public AdInfoNode getAdPod() {
        return mAdPod;
    }

    public boolean hasAdPod() {
        return (mAdPod != null);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(getClass())
                .add("Contains Ad Pod", hasAdPod())
                .add("Buffet Size", mAdBuffet.size())
                .toString();
    }

    /**
     * Orders by sequence alone; every node sorted here has a real sequence, so the MAX_VALUE
     * default never appears in the pod.
     */
    private static class AdInfoComparator implements Serializable, Comparator<AdInfoNode> {
        @Override
        public int compare(final AdInfoNode lhs, final AdInfoNode rhs) {
            return ComparisonChain.start()
                    .compare(lhs.getSequence(), rhs.getSequence())
                    .result();
        }
    }
}
