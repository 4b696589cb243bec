/*
 * Maps three limitation states to the exact strings used in JSON; forValue looks a constant up by
 * string and getValue returns that string.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum LimitationStatus implements NamedEnum {
    

    ALMOSTBREACHED( "ALMOSTBREACHED"),
    

    NOTBREACHED( "NOTBREACHED"),
    

    BREACHED( "BREACHED");
    

    private final String strValue;

    LimitationStatus( final String strValue ) {
        this.strValue = strValue;
    }

    /**
     * Case-sensitive linear scan over all constants: "BREACHED" gives BREACHED, while "breached"
     * gives null. A null argument throws NullPointerException.
     */
    public static LimitationStatus forValue( final String value ) {
        Preconditions.checkNotNull( value );
        for ( final LimitationStatus enumValue : values() ) {
            if ( enumValue.strValue.equals( value ) ) {
                return enumValue;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return this.strValue;
    }

    
}
