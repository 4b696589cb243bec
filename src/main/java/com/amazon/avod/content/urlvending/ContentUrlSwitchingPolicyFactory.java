package com.amazon.avod.content.urlvending;

import com.amazon.avod.content.ContentException;
import com.google.common.collect.ImmutableMap;

/**
 * Creates Content Switching Policy for Player.
 */
public class ContentUrlSwitchingPolicyFactory {

    public ContentUrlSwitchingPolicyFactory() {
    }

    /**
     * Generates Content Url Switching Policy for fragment download.
     * @return Content Url Switching Policy for fragment download.
     */
    public ContentUrlSwitchingPolicy newContentUrlSwitchingPolicyForFragment() {
        // Fragment downloads get separate try limits for CDN errors and network errors, on top of
        // the overall per-fragment limit of 5 by default.
        return new SmoothStreamingContentUrlSwitchingPolicy(CdnSwitchConfig.INSTANCE.getMaxNumberTriesPerFragment(), 
                new ImmutableMap.Builder<ContentException.ContentError, Integer> 
                    ()
                    .put(ContentException.ContentError.CDN_ERROR, 
                            CdnSwitchConfig.INSTANCE.getMaxNumberTriesForCdnError())
                    .put(ContentException.ContentError.NETWORK_ERROR, 
                            CdnSwitchConfig.INSTANCE.getMaxNumberTriesForNetworkError()
                    )
                    .build(), 
                    CdnSwitchConfig.INSTANCE.getWindowToRememberErrors(),
                    CdnSwitchConfig.INSTANCE.getMaxNumberOfCDNSwitchesPerWindow(), 
                    CdnSwitchConfig.INSTANCE.getWindowToRememberCDNSwitches()
        );
    }

    /**
     * Generates Content Url Switching Policy for Manifest download.
     * @return Content Url Switching Policy for Manifest download.
     */
    public ContentUrlSwitchingPolicy newContentUrlSwitchingPolicyForManifest() {
        // Manifest downloads have no per-error limits, and the switch count per window is
        // unbounded, so only the per-manifest try limit of 2 by default stops retries.
        return new SmoothStreamingContentUrlSwitchingPolicy(CdnSwitchConfig.INSTANCE.getMaxNumberTriesPerManifest(),
                new ImmutableMap.Builder<ContentException.ContentError, Integer>().build(),
                CdnSwitchConfig.INSTANCE.getWindowToRememberErrors(),
                Integer.MAX_VALUE,
                CdnSwitchConfig.INSTANCE.getWindowToRememberCDNSwitches());
    }
}
