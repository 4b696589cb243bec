package com.amazon.atvtransitiontimecodeservice.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum ElementType implements NamedEnum
{
	INTRO("INTRO"),
	RECAP("RECAP");

	private final String strValue;

	/**
	 * Default constructor that sets value of enum.
	 */
	private ElementType(final String strValue) {
		this.strValue = strValue;
	}

	/**
	 * @return the enum value for the given enum string value.
	 */
	public static ElementType forValue(final String value) {
		// Matching is exact and case-sensitive; an unrecognised string yields null rather than an
		// exception.
		Preconditions.checkNotNull(value);
		for (final ElementType item : values()) {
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
