package com.amazon.atvplaybackdevice.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 *  Enumeration of Digital Rights Management technologies supported.
 *  For guidance, Widevine and PlayReady are appropriate for most modern devices which are under our control.
 *  FairPlay is appropriate for NetFront "iOS" devices.
 *  Marlin/WMRM is appropriate for older NetFront devices.
 *  CENC is the IETF standard for media protection.
 *  WidevineAbr is Google Widevine video bitrate/format selection.
 *  PlayReady variants that are better suited for supporting persistent license scenarios.
 *  NOTE: Each enumeration may be mapped to one or more traditional DrmMap values. Put another way a special functional requirement
 *  may result in multiple DRM-specific versions of a result container.
 */
public enum Drm
        implements NamedEnum
{
    /**
     * WidevineL1
     */
    Widevine2("Widevine2"),
    
    /**
     * FairPlay
     */
    FairPlay("FairPlay"),
    
    /**
     * Marlin
     */
    Marlin("Marlin"),
    
    /**
     * PlayReady
     */
    PlayReady("PlayReady"),
    
    /**
     * WidevineAbr
     */
    WidevineAbr("WidevineAbr"),
    
    /**
     * Widevine using PDL as opposed to SDL
     */
    WidevinePdl("WidevinePdl"),
    
    /**
     * CENC
     */
    CENC("CENC"),
    
    /**
     * WMRM - Windows Media Rights Manager
     */
    WMRM("WMRM"),
    
    /**
     * No DRM is supported or applied
     */
    NONE("NONE"),
    /**
     * The constant list closes here. Because forValue walks values(), a new constant added above
     * becomes parseable with no other change.
     */
    ;

    private final String strValue;

    private Drm(final String s)
    {
        strValue = s;
    }

    /**
     * Null argument throws. Matching is exact and case-sensitive, so "PLAYREADY" returns null.
     * Note that "NONE" maps to the NONE constant, while an unknown DRM gives a null reference, and
     * callers must keep the two apart.
     */
    public static Drm forValue(final String value)
    {
        Preconditions.checkNotNull(value);
        for(Drm e : values()) {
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
