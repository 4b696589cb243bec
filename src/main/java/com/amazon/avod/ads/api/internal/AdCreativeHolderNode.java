/*
 * Holds the creatives of one VAST ad for its owning AdInfoNode, sorted at construction into
 * linear, non-linear and companion lists. Inline data counts as resolved at once. Wrapper data
 * stays unresolved until resolveExternalEntities fetches the wrapper's tag URI and attaches the
 * fetched ads as children of the owning node. Before fetching, the owning node's ancestor chain is
 * walked, collecting each holder's external URI to detect redirect cycles. Error and impression
 * beacons go out through the shared AdHttpClient, and impressions fire at most once per holder.
 */
package com.amazon.avod.ads.api.internal;

import com.amazon.avod.ads.api.AdException;
import com.amazon.avod.ads.api.AdInfoErrorCode;
import com.amazon.avod.ads.api.AdNetworkException;
import com.amazon.avod.ads.api.AdResolutionException;
import com.amazon.avod.ads.api.AdSkipInfo;
import com.amazon.avod.ads.api.Creative;
import com.amazon.avod.ads.api.CreativeCompanionAds;
import com.amazon.avod.ads.api.CreativeLinear;
import com.amazon.avod.ads.api.CreativeNonLinearAds;
import com.amazon.avod.ads.api.CreativeType;
import com.amazon.avod.ads.api.Duration;
import com.amazon.avod.ads.http.AdHttpClient;
import com.amazon.avod.ads.parser.vast.VastAdData;
import com.amazon.avod.ads.parser.vast.VastCompanionAds;
import com.amazon.avod.ads.parser.vast.VastCreativeHolder;
import com.amazon.avod.ads.parser.vast.VastExtension;
import com.amazon.avod.ads.parser.vast.VastExtensionSkipOffset;
import com.amazon.avod.ads.parser.vast.VastExtensionType;
import com.amazon.avod.ads.parser.vast.VastInline;
import com.amazon.avod.ads.parser.vast.VastInlineCreative;
import com.amazon.avod.ads.parser.vast.VastWrapper;
import com.amazon.avod.ads.parser.vast.VastWrapperCreative;
import com.amazon.avod.ads.parser.vast.VastWrapperLinear;
import com.amazon.avod.ads.parser.vast.VastWrapperNonLinearAds;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This AdCreativeHolderNode contains the basic info for an {@link AdInfoNode} and the list
 * of creatives. If this node wraps a wrapper VAST, it will be resolved externally.
 * <p>
 * We will only follow external resolutions that use a wrapper, all non-wrapper VAST will not be
 * resolved externally.
 */
public class AdCreativeHolderNode implements AdCreativeHolder {
    /**
     * Filled only in the constructor and read afterwards; creatives of any other kind are dropped.
     */
    private final List<CreativeLinear> mLinearCreatives = Lists.newLinkedList();
    private final List<CreativeNonLinearAds> mNonLinearCreatives = Lists.newLinkedList();
    private final List<CreativeCompanionAds> mCompanionCreatives = Lists.newLinkedList();
    /**
     * Stays null when there is no ad data, and then sendError sends nothing.
     */
    private List<URI> mErrors = null;
    /**
     * At most one of mInline and mWrapper is set; both stay null when the constructor gets null
     * data.
     */
    private VastInline mInline = null;
    private VastWrapper mWrapper = null;
    private final List<VastExtension> mVastExtensions;
    private final AdInfoNode mParent;

    /**
     * True from construction for inline data, and set later only by a successful
     * resolveExternalEntities; for null data it stays false.
     */
    private boolean mExternalResolved = false;
    /**
     * Atomic so that only the first of several sendImpression calls, even concurrent ones, sends
     * the beacon.
     */
    private final AtomicBoolean mImpressionSent = new AtomicBoolean(false);
    /**
     * The wrapper's tag URI, which is null for inline data; RedirectCycleDetector compares it
     * across ancestors.
     */
    protected URI mExternalUri = null;
    private final AdHttpClient mHttpClient;

    public AdCreativeHolderNode(final AdInfoNode parent, final AdHttpClient httpClient, final VastAdData vastAdData) {
        mParent = Preconditions.checkNotNull(parent);
        mHttpClient = Preconditions.checkNotNull(httpClient);
        // Null data leaves every creative list empty and the extensions empty.
        if (vastAdData != null) {
            mVastExtensions = MoreObjects.firstNonNull(vastAdData.getExtensions(), Collections.<VastExtension>emptyList());
            List<? extends VastCreativeHolder> creativeSet = null;

            if (vastAdData instanceof VastInline) {
                mInline = (VastInline)vastAdData;
                mExternalResolved = true;
                creativeSet = mInline.getCreatives();
            } else if (vastAdData instanceof VastWrapper) {
                mWrapper = (VastWrapper)vastAdData;
                mExternalUri = mWrapper.getVASTAdTagURI();
                creativeSet = mWrapper.getCreatives();
            }

            // Data that is neither inline nor wrapper, or a null creative list, fails here with
            // NullPointerException.
            Preconditions.checkNotNull(creativeSet);

            // The id comes from the inline or wrapper creative element, and is null for any other
            // holder type.
            for (final VastCreativeHolder creativeNode : creativeSet) {
                String creativeId;

                if (creativeNode instanceof VastInlineCreative) {
                    creativeId = ((VastInlineCreative)creativeNode).getId();
                } else if (creativeNode instanceof VastWrapperCreative) {
                    creativeId = ((VastWrapperCreative)creativeNode).getId();
                } else {
                    creativeId = null;
                }

                // Dispatch is by the creative's runtime class; a creative matching none of the
                // three kinds is skipped.
                if (creativeNode.getCreative() instanceof VastWrapperLinear) {
                    mLinearCreatives.add(CreativeLinear.create(this, mHttpClient, (VastWrapperLinear)creativeNode.getCreative(), creativeId));
                } else if (creativeNode.getCreative() instanceof VastWrapperNonLinearAds) {
                    mNonLinearCreatives.add(new CreativeNonLinearAds(this, mHttpClient, (VastWrapperNonLinearAds)creativeNode.getCreative(), creativeId));
                } else if (creativeNode.getCreative() instanceof VastCompanionAds) {
                    // The flag tells the companion group whether it came from an inline ad rather
                    // than a wrapper.
                    mCompanionCreatives.add(new CreativeCompanionAds(this, mHttpClient, (VastCompanionAds)creativeNode.getCreative(), mInline != null, creativeId));
                }
            }

            mErrors = vastAdData.getErrors();
        } else {
            mVastExtensions = Collections.emptyList();
        }
    }

    /*  UTILITY METHODS */

    /**
     * Checks for a cycle in wrapper resolution
     * @return true if there is a cycle
     */
    boolean checkForCycles() {
        // Starts at the owning node and walks up to the root; the detector throws on the first
        // external URI it has already seen. For example, if the owner's holder and the
        // grandparent's holder both point at URI A, the result is true.
        try {
            getParent().callOnParentsAndThrow(new RedirectCycleDetector());
        } catch (final CycleFoundException e) {
            return true;
        }
        return false;
    }

    public AdSkipInfo getAdSkipInfo() {
        // Only the first SKIPPABLE extension is used; null means no skip info.
        for (final VastExtension vastExtension : mVastExtensions) {
            if (VastExtensionType.SKIPPABLE.equals(vastExtension.getExtensionType())) {
                final VastExtensionSkipOffset vastSkipOffset = vastExtension.getSkipOffset();
                // A missing skip offset gives no visible timer and an offset of 0; a 5 second
                // offset becomes 5000 ms.
                final boolean skipVisibility = vastSkipOffset != null ? vastSkipOffset.getShowTimer() : false;
                final long skipOffset = vastSkipOffset != null ? vastSkipOffset.getOffsetVal().getTotalMilliseconds() : 0L;
                final long minAdLength = vastExtension.getMinAdLength() != null
                        ? vastExtension.getMinAdLength().getTotalMilliseconds()
                        : 0L;
                return new AdSkipInfo(skipVisibility, skipOffset, minAdLength);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public List<Creative> getCreatives(final CreativeType creativeType) {
        List<Creative> result = Collections.emptyList();

        if (creativeType == CreativeType.linear) {
            // Returns the internal list itself through an unchecked cast, so callers see later
            // changes and must not modify it.
            result = (List<Creative>) (List<?>) mLinearCreatives;
        } else if (creativeType == CreativeType.nonlinear) {
            result = (List<Creative>) (List<?>) mNonLinearCreatives;
        } else if (creativeType == CreativeType.companion) {
            // Companion groups are flattened into their individual companions; any other type gets
            // the immutable empty list.
            result = Lists.newLinkedList();
            
            for (final CreativeCompanionAds companionAdsCreative : mCompanionCreatives) {
                result.addAll(companionAdsCreative.getCompanions());
            }
        }

        return result;
    }

    @Override
    public List<Creative> getDisplayableCreatives() {
        // Results are ordered linear, then non-linear, then companions; a companion group adds all
        // its companions only when the group itself is displayable.
        final List<Creative> result = Lists.newLinkedList();

        for (final CreativeLinear linearCreative : mLinearCreatives) {
            if (linearCreative.isDisplayable()) {
                result.add(linearCreative);
            }
        }

        for (final CreativeNonLinearAds nonLinearCreative : mNonLinearCreatives) {
            if (nonLinearCreative.isDisplayable()) {
                result.add(nonLinearCreative);
            }
        }

        for (final CreativeCompanionAds companionAdsCreative : mCompanionCreatives) {
            if (companionAdsCreative.isDisplayable()) {
                result.addAll(companionAdsCreative.getCompanions());
            }
        }

        return result;
    }

    URI getExternalUri() {
        return mExternalUri;
    }

    public AdInfoNode getParent() {
        return mParent;
    }

    public List<VastExtension> getVastExtensions() {
        return mVastExtensions;
    }

    /**
     * True if any companion group requires ads, meaning its AdsRequired value is not none;
     * AdInfoNode skips such children when choosing one to keep.
     */
    public boolean hasRequiredCompanion() {
        boolean foundResources = false;

        for (final CreativeCompanionAds companionAd : mCompanionCreatives) {
            if (foundResources || companionAd.getAdsRequired() != VastCompanionAds.AdsRequired.none) {
                foundResources = true;
            }
        }

        return foundResources;
    }

    @Override
    public boolean hasUnresolvedEntities() {
        return !mExternalResolved;
    }

    @Override
    public void resolveExternalEntities() throws AdException {
        // Repeat calls after success do nothing, so resolution is idempotent.
        if (mExternalResolved) {
            return;
        }

        // Reached for wrappers without a tag URI and for holders built from null data.
        if (mExternalUri == null) {
            throw new AdResolutionException("The external uri of a wrapper is null.");
        }

        // Checked before the network fetch, so a looping chain of wrappers stops here instead of
        // fetching forever.
        if (checkForCycles()) {
            throw new AdResolutionException("Cycle in wrapper resolution");
        }

        // Network and parse failures propagate from here and leave mExternalResolved false, so a
        // later call retries.
        final AdDocument result = AdDocument.retrieveAdDocument(mHttpClient, mExternalUri);

        if (result.getAdPod() != null) {
            // The pod is added as a single child and buffet ads one by one;
            // AdInfoNode.resolveExternalEntities then resolves and prunes these children.
            getParent().addChild(result.getAdPod());
        }

        if (result.getAdBuffet() != null) {
            for (final AdInfoNode adNode : result.getAdBuffet()) {
                getParent().addChild(adNode);
            }
        }

        mExternalResolved = true;
    }

    @Override
    public void sendError(final AdInfoErrorCode errorCode, final Duration playHead, final URI assetUri) throws AdNetworkException {
        // Sends only this holder's own error URIs; AdInfoNode.sendError adds the node-level URI
        // and walks the ancestors.
        if (mErrors != null) {
            mHttpClient.sendVastBeacon(mErrors, playHead, assetUri, errorCode, null);
        }
    }

    @Override
    public void sendImpression(final Duration playHead, final URI assetUri, final String eventId) throws AdNetworkException {
        // getAndSet returns the previous value, so only the first call gets past this check.
        if (mImpressionSent.getAndSet(true)) {
            return;
        }

        // Prefers inline over wrapper data; with neither set, firstNonNull throws
        // NullPointerException.
        final VastAdData result = MoreObjects.firstNonNull((VastAdData)mInline, mWrapper);
        mHttpClient.sendVastBeacon(result.getImpressions(), playHead, assetUri, eventId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(getClass())
                .add("Wrapper", mWrapper != null)
                .add("Inline", mInline != null)
                .add("Linear Count", mLinearCreatives.size())
                .add("NonLinear Count", mNonLinearCreatives.size())
                .add("Companion Count", mCompanionCreatives.size())
                .toString();
    }

    /**
     * Keeps the URIs seen across one upward walk; nodes without a creative holder are skipped.
     */
    private static class RedirectCycleDetector implements AdInfoNode.ThrowingParentCaller<CycleFoundException> {
        Set<URI> mSeenUris = Sets.newHashSet();

        @Override
        public void call(final AdInfoNode self) throws CycleFoundException {
            if (self.getCreativeHolder() != null) {
                if (mSeenUris.contains(self.getCreativeHolder().getExternalUri())) {
                    throw new CycleFoundException();
                } 

                mSeenUris.add(self.getCreativeHolder().getExternalUri());
            }
        }
    }

    /**
     * Used only to break out of the ancestor walk in checkForCycles.
     */
    private static class CycleFoundException extends Exception {}
}
