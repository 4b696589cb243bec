package com.amazon.avod.prs;

import java.util.Map;

/**
 * Interface for getting common fields of Resource request for different DRM's.
 */
public interface PrsV2DrmLicenseRequest {
    /**
     * Common fields every DRM license request supplies to its request provider.
     */
    ResourceParams getParams();
    PlaybackResourcesResponseListener getResponseListener();
    Map<String, String> getSessionContext();
    String getTitleId();
}
