/*
 * Lists the destinations a link can point to, each paired with the camel-case string that appears
 * in JSON. forValue maps a string to its constant and getValue maps the constant back to the
 * string.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum LinkType implements NamedEnum {
    

    BROWSE( "browse"),
    

    SETTINGS( "settings"),
    

    EXTERNALLINK( "externalLink"),
    

    YVL( "yvl"),
    

    EXTERNALAPP( "externalApp"),
    

    SIGNUP( "signup"),
    

    ENTITY( "entity"),
    

    INAPPLINK( "inAppLink"),
    

    SHOWCASE( "showcase"),
    

    LANDING( "landing"),
    

    INAPPMESSAGE( "inAppMessage"),
    

    REGISTRATION( "registration"),
    

    XRAY( "xray"),
    

    NONE( "none"),
    

    DOWNLOADS( "downloads"),
    

    HELP( "help"),
    

    RECENTLYWATCHED( "recentlyWatched"),
    

    SEARCH( "search"),
    

    WATCHLIST( "watchlist"),
    

    PRIMESIGNUP( "primeSignup"),
    

    DEREGISTRATION( "deregistration"),
    

    DETAIL( "detail"),
    

    CLIENT_SEARCH_INPUT( "clientSearchInput"),
    

    ZOOM_IN( "zoomIn"),
    

    PLAYER( "player"),
    

    HOME( "home");
    

    private final String strValue;

    LinkType( final String strValue ) {
        this.strValue = strValue;
    }

    /**
     * Case-sensitive linear scan: "externalLink" gives EXTERNALLINK, while "externallink" or any
     * unlisted string gives null. A null argument throws NullPointerException.
     */
    public static LinkType forValue( final String value ) {
        Preconditions.checkNotNull( value );
        for ( final LinkType enumValue : values() ) {
            if ( enumValue.strValue.equals( value ) ) {
                return enumValue;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        // Returns the JSON string rather than the constant name, for example "clientSearchInput"
        // for CLIENT_SEARCH_INPUT.
        return this.strValue;
    }

    
}
