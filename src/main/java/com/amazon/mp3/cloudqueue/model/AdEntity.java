/*
 * Wraps a server-provided AdMetadata as a queue entity and gives its capability list to the
 * parent's processActionMap at construction. Audio, click and image URLs each come from the first
 * entry of their option list, and are null when that list is empty. The block ref falls back to an
 * empty string when no client metrics info is present.
 */
package com.amazon.mp3.cloudqueue.model;

import com.amazon.mp3.cloudqueue.SynchronizedPlayableEntity;
import com.amazon.musicplayqueueservice.client.v2.track.AdMetadata;
import com.amazon.musicplayqueueservice.client.v2.track.ClientMetricsInfo;

import java.util.Map;

public class AdEntity extends SynchronizedPlayableEntity {
    private final AdMetadata mAdMetadata;

    public AdEntity(AdMetadata adMetadata) {
        mAdMetadata = adMetadata;
        // Runs in the constructor, so capability state is ready as soon as the entity exists.
        processActionMap(adMetadata.getCapabilities());
    }

    public String getAdAudioUrl() {
        if (mAdMetadata.getAudioDetailOptions().size() > 0) {
            return mAdMetadata.getAudioDetailOptions().get(0).getStreamingUrl();
        }
        return null;
    }

    public String getAdClickUrl() {
        if (mAdMetadata.getVisualDetailOptions().size() > 0) {
            return mAdMetadata.getVisualDetailOptions().get(0).getClickThroughURL();
        }
        return null;
    }

    /**
     * Because the id is the first audio option's streaming URL, two ads with the same URL share an
     * id, and an ad with no audio options has a null id.
     */
    public String getAdId() {
        // use AudioUrl as unique id for the ads.
        return getAdAudioUrl();
    }

    public String getAdImageUrl() {
        if (mAdMetadata.getVisualDetailOptions().size() > 0) {
            return mAdMetadata.getVisualDetailOptions().get(0).getImageUrl();
        }
        return null;
    }

    public String getAdName() {
        return mAdMetadata.getAdvertiserName();
    }

    public String getBlockRef() {
        ClientMetricsInfo metricsInfo = mAdMetadata.getClientMetricsInfo();
        if(metricsInfo != null){
            return metricsInfo.getContentBlockRef();
        }
        return "";
    }

    public long getDurationInSeconds() {
    return (long) mAdMetadata.getDurationInSeconds();
    }

    public Map<String, String> getMetricsContext() {
    return mAdMetadata.getMetricsContext();
    }

    public String getProductName() {
    return mAdMetadata.getProductName();
    }
}
