/*
 * Nodes form a tree of ads: each node either wraps one VastAd with its AdCreativeHolderNode or is
 * a synthetic pod or root with no ad data. addChild links child and parent both ways, and a
 * wrapper's holder adds fetched ads as children of its node during resolution.
 * resolveExternalEntities runs top-down; afterwards a non-pod node keeps only one preferred
 * resolved child, while a pod keeps all. Error and impression beacons travel upward through
 * callOnParentsAndThrow, so every wrapper above an ad reports too.
 */
package com.amazon.avod.ads.api.internal;

import com.amazon.avod.ads.api.AdException;
import com.amazon.avod.ads.api.AdInfo;
import com.amazon.avod.ads.api.AdInfoErrorCode;
import com.amazon.avod.ads.api.AdNetworkException;
import com.amazon.avod.ads.api.AdResolutionException;
import com.amazon.avod.ads.api.AdSkipInfo;
import com.amazon.avod.ads.api.Creative;
import com.amazon.avod.ads.api.Duration;
import com.amazon.avod.ads.http.AdHttpClient;
import com.amazon.avod.ads.parser.vast.VastAd;
import com.amazon.avod.ads.parser.vast.VastAdData;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * This implements {@link AdInfo} and is used for internal representations for {@link AdInfo}.
 *
 * This node is part of a hierarchy of AdInfo nodes. Each of the AdInfoNode children can contain
 * different types of information based upon their AdCreativeHolderNodes.
 *
 * During the resolution process this tree will grow or be pruned to adjust to changes in data.
 */
public class AdInfoNode implements AdInfo {
    private final String mAdId;
    private final boolean mIsAdPod;
    private final AdHttpClient mHttpClient;
    private final int mSequence;
    /**
     * Changed by addChild and replaced by a single element when resolveExternalEntities prunes.
     */
    private final List<AdInfoNode> mChildren = Lists.newLinkedList();
    private final String mAdServer;
    /**
     * Only the first of the ad's error URIs; the holder keeps the full list.
     */
    private final URI mErrorUri;

    /**
     * Null for synthetic nodes built without a VastAd.
     */
    protected AdCreativeHolderNode mInfoContainer = null;
    /**
     * Set only by addChild on the new parent; null marks the root.
     */
    private AdInfoNode mParent = null;

    public AdInfoNode(final AdHttpClient httpClient, final VastAd parent) {
        this(httpClient, parent, false);
    }

    public AdInfoNode(final AdHttpClient httpClient, final VastAd parent, final boolean isAdPod) {
        mHttpClient = Preconditions.checkNotNull(httpClient);
        mIsAdPod = isAdPod;

        if (parent != null) {
            mAdId = parent.getId();
            final VastAdData adData = parent.getAdData();
            mAdServer = adData.getAdSystem().getAdServer();
            // A missing or empty error list leaves the node without its own error URI.
            if (adData.getErrors() != null && !adData.getErrors().isEmpty()) {
                mErrorUri = adData.getErrors().get(0);
            } else {
                mErrorUri = null;
            }
            mInfoContainer = new AdCreativeHolderNode(this, mHttpClient, parent.getAdData());
            // A missing sequence becomes Integer.MAX_VALUE, which would sort last.
            mSequence = Optional.fromNullable(parent.getSequence()).or(Integer.MAX_VALUE);
        } else {
            mAdId = null;
            mSequence = Integer.MAX_VALUE;
            mAdServer = null;
            mErrorUri = null;
        }
    }

    public AdInfoNode(final AdHttpClient httpClient, final boolean isAdPod) {
        this(httpClient, null, isAdPod);
    }

    private URI getErrorUri() {
        return mErrorUri;
    }

    /*  UTILITY METHODS */

    /**
     * Add a child.
     * @param adInfoNode
     */
    public void addChild(final AdInfoNode adInfoNode) {
        // The back-link is what callOnParents and cycle detection walk; the child is not removed
        // from any earlier parent.
        adInfoNode.mParent = this;
        mChildren.add(adInfoNode);
    }

    /**
     * Call all the parent nodes until you reach and include the root node.
     * @param parentCaller function to call on all ancestor nodes and themselves.
     */
    public void callOnParents(final ParentCaller parentCaller) {
        // Call yourself
        parentCaller.call(this);

        // Then call all your parents
        final AdInfoNode parent = mParent;
        // Recursion goes one level per ancestor, with the node itself visited before its parents.
        if (parent != null) {
            parent.callOnParents(parentCaller);
        }
    }

    /**
     * Call all the parent nodes until you reach and including the root node, or run into an exception.
     * @param parentCaller function to call on all ancestor nodes and themselves.
     */
    public <T extends Exception> void callOnParentsAndThrow(final ThrowingParentCaller<T> parentCaller) throws T {
        // Call yourself
        parentCaller.call(this);

        // Then call all your parents
        final AdInfoNode parent = mParent;
        if (parent != null) {
            parent.callOnParentsAndThrow(parentCaller);
        }
    }

    /*  INTERFACE IMPLEMENTATION*/

    @Override
    public String getAdId() {
        return mAdId;
    }

    @Override
    public String getAdServer() {
        return mAdServer;
    }

    public AdCreativeHolderNode getCreativeHolder() {
        return mInfoContainer;
    }

    @Override
    public List<AdInfo> getDisplayableAds() {
        // A pod is all or nothing: if any part is unresolved, none of its ads are offered.
        if (isAdPod() && hasUnresolvedEntities()) {
            return Collections.emptyList();
        } else if (mChildren.isEmpty() && (mInfoContainer != null && !mInfoContainer.hasUnresolvedEntities())) {
            return Lists.<AdInfo>newArrayList(this);
        } else {
            final List<AdInfo> returnList = Lists.newLinkedList();
            for (final AdInfoNode child : mChildren) {
                returnList.addAll(child.getDisplayableAds());
            }
            return returnList;
        }
    }

    @Override
    public List<Creative> getDisplayableCreatives() {
        // Only nodes built from a VastAd have a holder to delegate to.
        return mInfoContainer.getDisplayableCreatives();
    }

    public AdInfoNode getParent() {
        return mParent;
    }

    /**
     * @return Returns the skip info of an ads parent, or null
     */
    @Override
    public AdSkipInfo getParentSkipInfo() {
        // Looks exactly two levels up and returns that ancestor's holder skip info, or null when
        // there are fewer than two ancestors or that ancestor has no holder.
        if (getParent() != null && getParent().getParent() != null
                && getParent().getParent().getCreativeHolder() != null) {
            return getParent().getParent().getCreativeHolder().getAdSkipInfo();
        }
        return null;
    }

    public int getSequence() {
        return mSequence;
    }

    @Override
    public boolean hasUnresolvedEntities() {
        // A node is unresolved if its own holder or any descendant is.
        if (mInfoContainer != null && (mInfoContainer.hasUnresolvedEntities())) {
            return true;
        }

        for (final AdInfo child : mChildren) {
            if (child.hasUnresolvedEntities()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAdPod() {
        return mIsAdPod;
    }

    /*  DO WORK*/

    @Override
    public void resolveExternalEntities() throws AdException {
        // The holder goes first because resolving a wrapper is what adds the children resolved
        // below.
        if (mInfoContainer != null) {
            mInfoContainer.resolveExternalEntities();
        }

        if (!hasUnresolvedEntities()) {
            return;
        }

        // Every child gets a try even after one fails; only the last failure is kept.
        AdException rethrownException = null;
        for (final AdInfoNode child : mChildren) {
            try {
                child.resolveExternalEntities();
            } catch (final AdException e) {
                rethrownException = e;
            }
        }

        // Pods keep all children, so any failure is passed on as is.
        if (isAdPod()) {
            // If it is a pod we should not prune the tree.
            if (rethrownException != null) {
                throw rethrownException;
            }
            return;
        }

        // Picks the first fully resolved child that has a holder and needs no companion, replaced
        // by a later non-pod candidate if the first pick is a pod. For children [unresolved
        // wrapper, A, B] with A and B resolved, A is kept.
        AdInfoNode preferredChild = null;
        for (final AdInfoNode candidate : mChildren) {
            if (!candidate.hasUnresolvedEntities()
                    && candidate.getCreativeHolder() != null
                    && !candidate.getCreativeHolder().hasRequiredCompanion()) {
                if (preferredChild == null) {
                    preferredChild = candidate;
                }
                if (preferredChild.isAdPod() && !candidate.isAdPod()) {
                    preferredChild = candidate;
                }
            }
        }

        // With no candidate, the last child failure is thrown if there was one, otherwise a
        // resolution error.
        if (preferredChild == null) {
            if (rethrownException != null) {
                throw rethrownException;
            } else {
                throw new AdResolutionException("Could not find a suitable child node.");
            }
        }

        // Prune the tree
        mChildren.clear();
        mChildren.add(preferredChild);
    }

    @Override
    public void sendError(final AdInfoErrorCode errorCode, final Duration playHead, final URI assetUri) throws AdNetworkException {
        // Each level sends its own error URI and then its holder's list, from this node up to the
        // root; a network failure at one level stops the higher levels.
        callOnParentsAndThrow(new ThrowingParentCaller<AdNetworkException>() {
            @Override
            public void call(final AdInfoNode self) throws AdNetworkException {
                if (self.getErrorUri() != null) {
                    mHttpClient.sendVastBeacon(self.getErrorUri(), playHead, assetUri, errorCode, null);
                }
                if (self.getCreativeHolder() != null) {
                    self.getCreativeHolder().sendError(errorCode, playHead, assetUri);
                }
            }
        });
    }

    @Override
    public void sendImpression(final Duration playHead, final URI assetUri, final String eventId) throws AdNetworkException {
        // Every holder from this node up to the root gets the call, and each sends its impressions
        // only once.
        callOnParentsAndThrow( new ThrowingParentCaller<AdNetworkException>() {
            @Override
            public void call(final AdInfoNode self) throws AdNetworkException {
                if (self.getCreativeHolder() != null) {
                    self.getCreativeHolder().sendImpression(playHead, assetUri, eventId);
                }
            }
        });
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(getClass())
                .add("Ad Pod", mIsAdPod)
                .add("Children", mChildren.size())
                .toString();
    }

    /**
     * Used by callOnParents for calls that throw no checked exception.
     */
    public interface ParentCaller {
        void call(AdInfoNode node);
    }

    /**
     * Lets a walk up the tree stop early by throwing, as cycle detection and the beacons do.
     */
    public interface ThrowingParentCaller<E extends Exception> {
        void call(AdInfoNode node) throws E;
    }
}
