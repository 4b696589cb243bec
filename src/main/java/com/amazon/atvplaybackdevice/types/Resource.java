package com.amazon.atvplaybackdevice.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 *  Enumeration of known provisioning resources. This list may be expanded at a future date to support evolving capabilities, and so
 *  clients are encouraged to treat this attribute as a string value as described in the
 *  Service Types Modeling Method.
 */
public enum Resource
        implements NamedEnum
{
    /**
     * Metadata request
     */
    CatalogMetadata("CatalogMetadata"),
    
    /**
     * CuepointEvents.
     */
    CuepointPlaylist("CuepointPlaylist"),
    
    /**
     * Device Specific Playback Configuration
     */
    DevicePlaybackConfiguration("DevicePlaybackConfiguration"),
    
    /**
     * Live schedule data for fetching live streams schedules.
     */
    LiveSchedule("LiveSchedule"),
    
    /**
     * XRay metadata for the live capabilities. (INTERNAL_ONLY V1 Metadata)
     */
    XRayMetadata("XRayMetadata"),
    
    /**
     * SYE version of SYEUrls. Consists of next_manifest_timeout attribute
     */
    SyeUrlsV2("SyeUrlsV2"),
    
    /**
     * Unmuxed links for audio and video streams.
     */
    AudioVideoUrls("AudioVideoUrls"),
    
    /**
     * Request for playback manifest URLs or LPP URLs, based on device, title, and acceptable playback formats.
     */
    PlaybackUrls("PlaybackUrls"),
    
    /**
     * Legacy metadata on top of CatalogMetadata fields for playback experience.
     */
    LegacyMetadata("LegacyMetadata"),
    
    /**
     * Widevine2 license. Request to retrieve a new license or refresh an expired license for a Widevine2 session.
     */
    Widevine2License("Widevine2License"),
    
    /**
     * Forced Narrative data.
     */
    ForcedNarratives("ForcedNarratives"),
    
    /**
     * FairPlay Application Certificate. Request to get the FairPlay application certificate.
     */
    FairPlayApplicationCertificate("FairPlayApplicationCertificate"),
    
    /**
     * Subtitle presets. Request to get the subtitle presets.
     */
    SubtitlePresets("SubtitlePresets"),
    
    /**
     * Trickplay images urls.
     */
    TrickplayUrls("TrickplayUrls"),
    
    /**
     * FairPlay License. Request to retrieve a new license or refresh an expired license for a FairPlay session.
     */
    FairPlayLicense("FairPlayLicense"),
    
    /**
     * SubtitleUrls
     */
    SubtitleUrls("SubtitleUrls"),
    
    /**
     * SYE urls which supports VCX
     */
    SyeUrls("SyeUrls"),
    
    /**
     * PlayReady license. Request to retrieve a new license or refresh an expired license for a PlayReady session.
     */
    PlayReadyLicense("PlayReadyLicense"),
    
    /**
     * TransitionTimecodes
     */
    TransitionTimecodes("TransitionTimecodes"),
    
    /**
     * LiveRestrictions are special GeoRestrictions only applicable to LiveProgramEntities
     */
    LinearRestrictions("LinearRestrictions"),
    
    /**
     * PlaybackSettings which include watch-time related settings like quality preference
     */
    PlaybackSettings("PlaybackSettings"),
    
    /**
     * WhisperSync bookmarks
     */
    WhisperSyncBookmark("WhisperSyncBookmark"),
    /**
     * The constant list closes here. Since forValue iterates values(), new resources are picked up
     * automatically.
     */
    ;

    private final String strValue;

    private Resource(final String s)
    {
        strValue = s;
    }

    /**
     * Null argument throws. A resource string unknown to this enum returns null rather than
     * failing, which matches the advice above to treat the attribute as an open string. Callers
     * must keep the raw string when they need to pass unknown values through.
     */
    public static Resource forValue(final String value)
    {
        Preconditions.checkNotNull(value);
        for(Resource e : values()) {
            if(e.strValue.equals(value)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns the string representation of this object.
     */
    @Override
    public String getValue() {
        return strValue;
    }
}
