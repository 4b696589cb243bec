package com.amazon.avod.ads.api;

import com.amazon.avod.ads.api.internal.AdDocument;
import com.amazon.avod.ads.http.AdHttpClient;
import com.amazon.avod.ads.parser.vast.VastDocument;
import com.amazon.avod.ads.parser.vmap.VmapAdBreak;
import com.amazon.avod.ads.parser.vmap.VmapTracking;
import com.amazon.avod.ads.parser.vmap.VmapTrackingEventType;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * Java representation of a VmapAdBreak to be served as an Advertisement. Each AdBreakInfo correlates
 * to a single VmapAdBreak.
 *
 */
public class AdBreakInfo {
    private final VmapAdBreak mInnerAdBreak;
    private final AdHttpClient mHttpClient;
    /**
     * Null until retrieveAdInfo resolves it, unless passed to the package-private constructor; the
     * ad getters require it set.
     */
    private AdDocument mDocument;
    private final Offset mOffset;
    private final Duration mRepeatInterval;

    public AdBreakInfo(final VmapAdBreak adBreak, final AdHttpClient httpClient) {
        this(adBreak, httpClient, null);
    }

    AdBreakInfo(final VmapAdBreak adBreak, final AdHttpClient httpClient, final AdDocument document) {
        mInnerAdBreak = Preconditions.checkNotNull(adBreak);
        mHttpClient = Preconditions.checkNotNull(httpClient);
        mDocument = document;
        // The offset is parsed eagerly, so a bad time offset fails at construction rather than at
        // playback.
        mOffset = new Offset(mInnerAdBreak.getTimeOffset());
        // Repeat interval stays null when the break has no repeatAfter value.
        if (mInnerAdBreak.getRepeatAfter() != null) {
            mRepeatInterval = new Duration(mInnerAdBreak.getRepeatAfter());
        } else {
            mRepeatInterval = null;
        }
    }

    /**
     * A free floating list of the Ads in the ad's document that are NOT part of Pods. ie any Ad that
     * is not included in an AdPod node.
     */
    public List<? extends AdInfo> getAdBuffet() {
        // Calling this before retrieveAdInfo throws IllegalStateException.
        Preconditions.checkState(mDocument != null, "Document has not been resolved.");
        return mDocument.getAdBuffet();
    }

    public AdInfo getAdPod() {
        Preconditions.checkState(mDocument != null, "Document has not been resolved.");
        return mDocument.getAdPod();
    }

    public String getId() {
        return mInnerAdBreak.getBreakId();
    }

    /**
     * Gets the offset of this ad break.
     */
    public Offset getOffset() {
        return mOffset;
    }

    /**
     * Resolves and parses from an ad server all of the ads in a BreakInfo, if not already present.
     * Each of the AdInfo objects in a given VmapAdBreak are either parsed directly out of the VMAP's
     * vastData field in the VmapAdSource element, or retrieved from their ad server in a Vast
     * document via an AdTagUri object.
     */
    public void retrieveAdInfo() throws AdParsingException, AdNetworkException {
        // Already resolved documents are kept, so repeated calls do no further parsing or network
        // work.
        if (mDocument != null) {
            return;
        }

        if (mInnerAdBreak.getAdSource() != null) {
            // Inline VAST data wins over an ad tag URI; if neither is present mDocument stays null
            // and the getters will throw.
            if (mInnerAdBreak.getAdSource().getVastData() != null) {
                final VastDocument vastDocument = mInnerAdBreak.getAdSource().getVastData().getVastDocument();
                mDocument = new AdDocument(mHttpClient, vastDocument);
            } else if (mInnerAdBreak.getAdSource().getAdTagURI() != null) {
                mDocument = AdDocument.retrieveAdDocument(mHttpClient, mInnerAdBreak.getAdSource().getAdTagURI().getUri());
            }
        }
    }

    public void sendError(final AdBreakErrorCode errorCode, final String errorMessage) throws AdNetworkException {
        // Every error tracking entry is pinged; the first network failure throws and later entries
        // are not sent.
        for (final VmapTracking event : mInnerAdBreak.getTrackingEvents()) {
            if (event.getEventType() == VmapTrackingEventType.error) {
                mHttpClient.sendVmapBeacon(event.getUri(), errorCode, errorMessage);
            }
        }
    }

    public void sendEvent(final VmapTrackingEventType eventType) throws AdNetworkException {
        for (final VmapTracking event : mInnerAdBreak.getTrackingEvents()) {
            // Matches by exact event type; a break with no matching tracking entries sends
            // nothing.
            if (event.getEventType() == eventType) {
                mHttpClient.sendVmapBeacon(event.getUri());
            }
        }
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(getClass())
            .add("Document resolved", mDocument != null)
            .add("Offset", mOffset.toString())
            .add("Repeat Interval", mRepeatInterval)
            .toString();
    }
}
