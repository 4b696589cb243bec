package com.amazon.atvtransitiontimecodeservice.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum ContentType implements NamedEnum
{
	MOVIE("MOVIE"),
	SERIES("SERIES"),
	EPISODE("EPISODE"),
	SEASON("SEASON");

	private final String strValue;

	/**
	 * Default constructor that sets value of enum.
	 */
	private ContentType(final String strValue) {
		this.strValue = strValue;
	}

	/**
	 * @return the enum value for the given enum string value.
	 */
	public static ContentType forValue(final String value) {
		// Null input throws here, while an unknown or differently cased string such as "movie"
		// returns null.
		Preconditions.checkNotNull(value);
		for (final ContentType item : values()) {
			if (item.strValue.equals(value)) {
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
