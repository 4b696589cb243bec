package com.amazon.urlvending.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * This is an enumeration of allowed consumption types.
 */
public enum ConsumptionType implements NamedEnum
{
    Streaming("Streaming"),
    /**
     * The wire string differs from the constant name: "denali_backfill" parses, "DenaliBackfill"
     * returns null. Use getValue, not name(), when writing.
     */
    DenaliBackfill("denali_backfill"),
    Download("Download");

    private final String strValue;

    private ConsumptionType( final String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * Look up the ConsumptionType that corresponds to the given String, or null if there is none. 
     */
    public static ConsumptionType forValue(final String strValue)
    {
        // Null throws; unknown strings return null.
        Preconditions.checkNotNull(strValue);
        for (final ConsumptionType instance : ConsumptionType.values())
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
