/*
 * Lists offer types as constants, each paired with a string equal to its name, and forValue maps a
 * string back to its constant.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public enum OfferType implements NamedEnum {
	TVOD("TVOD"),
	PRIME("PRIME"),
	FVOD("FVOD"),
	SUBSCRIPTION("SUBSCRIPTION"),
	FREE_WITH_ADS("FREE_WITH_ADS"),
	NONE("NONE");

	@Nonnull
	private final String strValue;
	private OfferType(@Nonnull final String strValue) {
		this.strValue = strValue;
	}
	@Override
	@Nonnull
	public String getValue() {
		return this.strValue;
	}
	/**
	 * Linear, case-sensitive scan: "PRIME" gives PRIME, while "prime" or any unknown string gives
	 * null, and a null argument throws NullPointerException.
	 */
	@Nullable
	public static OfferType forValue(@Nonnull final String strValue) {
		Preconditions.checkNotNull(strValue);
		for(OfferType value : values()) {
			if(value.strValue.equals(strValue)) {
				return value;
			}
		}
		return null;
	}
}
