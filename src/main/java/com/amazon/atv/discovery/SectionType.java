/*
 * Maps each page region or ordered slot to the string used for it in JSON and back; getValue
 * returns the string and forValue does the reverse lookup.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum SectionType implements NamedEnum {

    TITLE_HEADER( "titleHeader" ),
    LEFT( "left" ),
    BOTTOM( "bottom" ),
    PAGE_NAVIGATION( "pageNavigation" ),
    GLOBAL_NAVIGATION( "globalNavigation" ),
    CENTER( "center" ),
    TITLE_CONTENT( "titleContent" ),
    TOP( "top" ),
    ORDERED_SECTION_1( "ordered-section-1" ),
    ORDERED_SECTION_3( "ordered-section-3" ),
    ORDERED_SECTION_2( "ordered-section-2" ),
    ORDERED_SECTION_5( "ordered-section-5" ),
    RIGHT( "right" ),
    ORDERED_SECTION_4( "ordered-section-4" ),
    EXTRAS( "extras" )
    ;

    private final String strValue;

    private SectionType( final String strValue ) {
        this.strValue = strValue;
    }

    public static SectionType forValue( final String value )
    {
        // forValue scans values() for an exact, case-sensitive match: "ordered-section-3" gives
        // ORDERED_SECTION_3, an unknown string returns null, and a null argument throws
        // NullPointerException.
        Preconditions.checkNotNull( value );
        for ( SectionType e : values() )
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
