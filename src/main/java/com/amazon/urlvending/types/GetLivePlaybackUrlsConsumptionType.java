package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of allowed consumption types for live playback URLs.
 */
public enum GetLivePlaybackUrlsConsumptionType implements NamedEnum
{
    /**
     * Only two values are allowed here, unlike ConsumptionType, so "denali_backfill" returns null
     * from this enum.
     */
    Streaming("Streaming"),
    Download("Download");

    private final String strValue;

    private GetLivePlaybackUrlsConsumptionType( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the GetLivePlaybackUrlsConsumptionType that corresponds to the given String, or null if there is none. 
     */
    public static GetLivePlaybackUrlsConsumptionType forValue(final String strValue)
    {
        // Null throws; unknown strings return null.
        Preconditions.checkNotNull(strValue);
        for (final GetLivePlaybackUrlsConsumptionType instance : GetLivePlaybackUrlsConsumptionType.values())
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
