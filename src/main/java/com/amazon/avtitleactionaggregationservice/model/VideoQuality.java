package com.amazon.avtitleactionaggregationservice.model;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * JSON strings here match the constant names exactly.
 */
public enum VideoQuality implements NamedEnum {
    UHD("UHD"),
    SD("SD"),
    HD("HD");
    
    private final String strValue;
    
	private VideoQuality(final String strValue) {
        this.strValue = strValue;
    }
    
    /**
     * Returns a VideoQuality object for a String.
     * 
     * @param json
     *            string to convert
     * @return the VideoQuality object, or null if no value matches
     */
    public static VideoQuality forValue(final String json) {
    	// A null input throws NullPointerException; matching is case-sensitive, so "hd" returns
    	// null.
    	Preconditions.checkNotNull(json);
       for (final VideoQuality item : values()) {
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
