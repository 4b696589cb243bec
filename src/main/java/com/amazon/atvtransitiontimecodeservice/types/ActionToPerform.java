package com.amazon.atvtransitiontimecodeservice.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum ActionToPerform implements NamedEnum
{
	MUTE("MUTE"),
	SEEK("SEEK"),
	MASK("MASK");

	private final String strValue;

	/**
	 * Default constructor that sets value of enum.
	 */
	private ActionToPerform(final String strValue) {
		this.strValue = strValue;
	}

	/**
	 * @return the enum value for the given enum string value.
	 */
	public static ActionToPerform forValue(final String value) {
		// Throws on a null value; a string that matches no constant returns null instead of
		// throwing, so callers must check the result.
		Preconditions.checkNotNull(value);
		for (final ActionToPerform item : values()) {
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
