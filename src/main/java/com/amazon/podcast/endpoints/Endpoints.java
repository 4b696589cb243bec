/*
 * Builds the browse, library and playback service endpoints. Each one maps the device's
 * marketplace id to a Region, defaulting to NA. When the network settings provider says to
 * override, it uses a fixed URL for that region; otherwise it formats the host with the region
 * name in the path. Each Endpoint pairs that URL with the bootstrap skill class name of its
 * service.
 */
package com.amazon.podcast.endpoints;

import com.amazon.podcast.Podcast;

import java.util.HashMap;
import java.util.Map;

public final class Endpoints {
    /**
     * Marketplace id to region, filled once by the static block; ids not listed here resolve to NA
     * in lookup.
     */
    private static final Map<String, Region> map = new HashMap<>();

    static {
        // NA
        map.put("ATVPDKIKX0DER", Region.NA);
        map.put("ART4WZ8MWBX2Y", Region.NA);
        // EU
        map.put("A1F83G8C2ARO7P", Region.EU);
        map.put("A1PA6795UKMFR9", Region.EU);
        map.put("A13V1IB3VIYZZH", Region.EU);
        map.put("APJ6JRA9NG5V4", Region.EU);
        map.put("A1RKKUPIHCS9HS", Region.EU);
        map.put("A3K6Y4MI8GDYMT", Region.EU);
        // FE
        map.put("A1VC38T7YXB528", Region.FE);
        map.put("A15PK738MTQHSO", Region.FE);
    }

    public static Endpoint browse(String deviceTerritory) {
        Region region = lookup(deviceTerritory);
        String appendix = isOverriding() ? getBrowseGammaUrl(region)
                : host() + "/%s/api/podcast/browse/visual";
        return new Endpoint(
                String.format(
                        appendix,
                        region
                ),
                "com.amazon.dmpbrowsevisualservice.skills.DMPBrowseVisualService.BootstrapSkill");
    }

    private static String getBrowseGammaUrl(Region region) {
        // Any region other than EU or FE gets the NA URL.
        if (Region.EU.equals(region)) {
            return "https://music-uk-dub.dub.proxy.amazon.com/EU/api/podcast/browse/visual";
        } else if (Region.FE.equals(region)) {
            return "https://music-jp-pdx.pdx.proxy.amazon.com/FE/api/podcast/browse/visual";
        }
        return "https://music-gamma.amazon.com/NA/api/podcast/browse/visual";
    }

    private static String getLibraryGammaUrl(Region region) {
        if (Region.EU.equals(region)) {
            return "https://music-uk-dub.dub.proxy.amazon.com/EU/api/podcast/library/visual";
        } else if (Region.FE.equals(region)) {
            return "https://music-jp-pdx.pdx.proxy.amazon.com/FE/api/podcast/library/visual";
        }
        return "https://music-gamma.amazon.com/NA/api/podcast/library/visual";
    }

    private static String getPlaybackGammaUrl(Region region) {
        if (Region.EU.equals(region)) {
            return "https://music-uk-dub.dub.proxy.amazon.com/EU/api/podcast/playback/visual";
        } else if (Region.FE.equals(region)) {
            return "https://music-jp-pdx.pdx.proxy.amazon.com/FE/api/podcast/playback/visual";
        }
        return "https://music-gamma.amazon.com/NA/api/podcast/playback/visual";
    }

    /**
     * The service's host: the system property podcast.endpoint where a local service stands in for it.
     */
    private static String host() {
        // Falls back to the public host when the property is not set.
        return System.getProperty("podcast.endpoint", "https://music.amazon.com");
    }

    private static boolean isOverriding() {
        return Podcast.getNetworkSettingsProvider().isOverridingEndpoint();
    }

    public static Endpoint library(String deviceTerritory) {
        Region region = lookup(deviceTerritory);
        String appendix = isOverriding() ? getLibraryGammaUrl(region)
                : host() + "/%s/api/podcast/library/visual";
        return new Endpoint(
                String.format(
                    appendix,
                    region
                ),
                "com.amazon.dmplibraryvisualservice.skills.DMPLibraryVisualService.BootstrapSkill"
        );
    }

    /**
     * Looks up a region for a given marketplace id found on the device, if not found defaults to NA region.
     */
    private static Region lookup(String marketplaceId) {
        // A null id also finds no entry here, so it resolves to NA.
        Region region = map.get(marketplaceId);
        if (region != null) {
            return region;
        }
        return Region.NA;
    }

    public static Endpoint playback(String deviceTerritory) {
        Region region = lookup(deviceTerritory);
        String appendix = isOverriding() ? getPlaybackGammaUrl(region)
                : host() + "/%s/api/podcast/playback/visual";
        return new Endpoint(
                String.format(
                        appendix,
                        region
                ),
                "com.amazon.dmpplaybackvisualservice.skills.DMPPlaybackVisualService.BootstrapSkill"
        );
    }
}
