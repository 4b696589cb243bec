package com.amazon.avod.ads.api.internal;

import com.amazon.avod.ads.api.AdException;
import com.amazon.avod.ads.api.AdInfoErrorCode;
import com.amazon.avod.ads.api.AdNetworkException;
import com.amazon.avod.ads.api.Creative;
import com.amazon.avod.ads.api.Duration;

import java.net.URI;
import java.util.List;

/**
 * A node of the resolved ad tree (an ad, an ad pod or the creative holder of an ad): it can resolve the
 * wrappers below it and send the VAST error and impression beacons of its ads.
 */
public interface AdNode {
    /**
     * @return the creatives below this node that can be shown.
     */
    List<Creative> getDisplayableCreatives();

    /**
     * @return true while a wrapper below this node has not been fetched yet.
     */
    boolean hasUnresolvedEntities();

    /**
     * Fetches the VAST documents that the wrappers below this node point to.
     */
    void resolveExternalEntities() throws AdException;

    /**
     * Sends the error beacons of this node's ads.
     */
    void sendError(AdInfoErrorCode errorCode, Duration playHead, URI assetUri) throws AdNetworkException;

    /**
     * Sends the impression beacons of this node's ads.
     */
    void sendImpression(Duration playHead, URI assetUri, String eventId) throws AdNetworkException;
}
