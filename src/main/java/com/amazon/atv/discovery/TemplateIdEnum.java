/*
 * Lists the known template IDs, each with a string value equal to its constant name, and maps
 * strings back to constants.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum TemplateIdEnum implements NamedEnum {
	FEATURED_OFFERS_A("FEATURED_OFFERS_A"),
	TV_B("TV_B"),
	HERO_A("HERO_A"),
	TV_A("TV_A"),
	LIVE_A("LIVE_A"),
	MIXED_A("MIXED_A"),
	MOVIE_C("MOVIE_C"),
	MOVIE_A("MOVIE_A"),
	MOVIE_B("MOVIE_B");

	/**
	 * Scans values() in order. A null argument throws NullPointerException, and a string that
	 * matches no constant returns null.
	 */
	public static TemplateIdEnum forValue(String strValue) {
		Preconditions.checkNotNull(strValue);
		for(TemplateIdEnum v : values()) {
			if(v.strValue.equals(strValue)) {
				return v;
			}
		}

		return null;
	}

	private final String strValue;

	private TemplateIdEnum(String strValue) {
		this.strValue = strValue;
	}

	public String getValue() {
		return this.strValue;
	}
}
