package com.amazon.avtitleactionaggregationservice.model;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Each constant carries the exact string used in JSON, which need not match the constant name,
 * e.g. LIVE is "LiveStreaming".
 */
public enum VideoMaterialType implements NamedEnum {
    FEATURE("Feature"),
    LIVE("LiveStreaming");
    
    private final String strValue;
    
	private VideoMaterialType(final String strValue) {
        this.strValue = strValue;
    }
    
    /**
     * Returns a VideoMaterialType object for a String.
     * 
     * @param json
     *            string to convert
     * @return the VideoMaterialType object, or null if no value matches
     */
    public static VideoMaterialType forValue(final String json) {
		// A null input throws NullPointerException; an unknown string returns null instead of
		// throwing.
		Preconditions.checkNotNull(json);
       for (final VideoMaterialType item : values()) {
           if (item.strValue.equals(json)) {
               return item;
           }
       }
       return null;
	}

	@Override
	public String getValue() {
		return strValue;
	}
}
