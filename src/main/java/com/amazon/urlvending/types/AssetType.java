package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of allowed asset types.
 */
public enum AssetType implements NamedEnum
{
    /**
     * Lookup is a linear scan over these ten constants, comparing the exact string value.
     */
    Poppin("Poppin"),
    CsaiAdUrls("CsaiAdUrls"),
    FullVideo("FullVideo"),
    TrickPlay("TrickPlay"),
    TrailerVideo("TrailerVideo"),
    VideoRoll("VideoRoll"),
    PreviewVideo("PreviewVideo"),
    TimedText("TimedText"),
    ForcedNarrative("ForcedNarrative"),
    LiveStreaming("LiveStreaming");

    private final String strValue;

    private AssetType( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the AssetType that corresponds to the given String, or null if there is none. 
     */
    public static AssetType forValue(final String strValue)
    {
        // Null throws NullPointerException; an unmatched string returns null rather than throwing.
        Preconditions.checkNotNull(strValue);
        for (final AssetType instance : AssetType.values())
        {
            if (instance.strValue.equals(strValue))
            {
                return instance;
            }
        }
        return null;
    }

    @Override
    public String getValue()
    {
        return strValue;
    }

}
