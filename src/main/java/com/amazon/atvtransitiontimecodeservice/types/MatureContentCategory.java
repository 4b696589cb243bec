package com.amazon.atvtransitiontimecodeservice.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Content categories serialized by their exact uppercase names, including the underscore in
 * SUBSTANCE_USE.
 */
public enum MatureContentCategory implements NamedEnum
{
	VIOLENCE("VIOLENCE"),
	PROFANITY("PROFANITY"),
	NUDITY("NUDITY"),
	SUBSTANCE_USE("SUBSTANCE_USE");

	private final String strValue;

	/**
	 * Default constructor that sets value of enum.
	 */
	private MatureContentCategory(final String strValue) {
		this.strValue = strValue;
	}

	/**
	 * @return the enum value for the given enum string value.
	 */
	public static MatureContentCategory forValue(final String value) {
		// Null throws at once; any string that is not an exact constant name yields null.
		Preconditions.checkNotNull(value);
		for (final MatureContentCategory item : values()) {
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
