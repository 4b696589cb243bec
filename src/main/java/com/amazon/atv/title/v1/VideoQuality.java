package com.amazon.atv.title.v1;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Video quality levels with their wire string values.
 */
public enum VideoQuality
		implements NamedEnum {

	/**
	 * Ultra HD resolution.
	 */
	UHD("UHD"),
	/**
	 * Standard definition resolution.
	 */
	SD("SD"),
	/**
	 * High definition resolution.
	 */
	HD("HD");

	/**
	 * The string value for this enum.
	 */
	@Nonnull
	private final String strValue;

	VideoQuality(@Nonnull final String strValue) {
		this.strValue = strValue;
	}

	/**
	 * @return the constant corresponding to the given NamedEnum value or null
	 * if not found.
	 */
	@Nullable
	public static VideoQuality forValue(@Nonnull final String value) {
		// A null value throws immediately instead of returning null.
		Preconditions.checkNotNull(value);
		for (VideoQuality e : values()) {
			// The match is exact and case-sensitive, so "uhd" does not match UHD.
			if (e.getValue().equals(value)) {
				return e;
			}
		}
		// An unknown value returns null, so callers must check before use.
		return null;
	}

	@Nonnull
	@Override
	public String getValue() {
		return strValue;
	}
}
