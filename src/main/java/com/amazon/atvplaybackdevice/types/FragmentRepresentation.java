package com.amazon.atvplaybackdevice.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 *  How manifest fragments will be described. Defaults to SeparateFile.
 */
public enum FragmentRepresentation
        implements NamedEnum
{
    /**
     * Use the ByteRangeFragment representation.
     */
    ByteOffsetRange("ByteOffsetRange"),
    
    /**
     * Use the SeparateFileFragment representation.
     */
    SeparateFile("SeparateFile"),
    ;

    private final String strValue;

    private FragmentRepresentation(final String s)
    {
        strValue = s;
    }

    /**
     * Null argument throws. An unrecognised representation returns null, and this method supplies
     * no default.
     */
    public static FragmentRepresentation forValue(final String value)
    {
        Preconditions.checkNotNull(value);
        for(FragmentRepresentation e : values()) {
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
