package com.amazon.atvplaybackdevice.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 *  The audio encoding specification for content. This enumeration indicates if any special audio notifications should be provided to accompany
 *  the title (i.e. renderer enabled/muted Dolby icons, AV receiver enabled/muted Dolby icons, etc.)
 */
public enum AudioQuality
        implements NamedEnum
{
    /**
     * AC-3 Encoding.
     */
    AC3("AC3"),
    
    /**
     * Stereo audio encoding.
     */
    Stereo("Stereo"),
    ;

    private final String strValue;

    private AudioQuality(final String s)
    {
        strValue = s;
    }

    /**
     * Throws on a null argument. Matching is exact and case-sensitive, and an unknown string
     * returns null rather than throwing, so callers must check for null.
     */
    public static AudioQuality forValue(final String value)
    {
        Preconditions.checkNotNull(value);
        for(AudioQuality e : values()) {
            // Compares against the wire string given to the constructor, not against name().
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
