/*
 * Lists the two selection modes, each paired with its JSON string, and forValue maps a string back
 * to its constant.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum SelectionType implements NamedEnum {
        EXCLUSIVE( "exclusive" ),
        INCLUSIVE( "inclusive" )
        ;

    private final String strValue;

    private SelectionType( String strValue )
    {
        this.strValue = strValue;
    }

    /**
     * The match is exact and case-sensitive; a null argument fails checkNotNull, and an unmatched
     * string returns null.
     */
    public static SelectionType forValue( final String value )
    {
        Preconditions.checkNotNull( value );
        for ( SelectionType e : values() )
        {
            if ( e.strValue.equals( value ) )
            {
                return e;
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
