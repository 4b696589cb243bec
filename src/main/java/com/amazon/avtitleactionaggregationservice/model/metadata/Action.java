/*
 * Lists the three actions a MessageContext may carry, each tied to its JSON string.
 */
package com.amazon.avtitleactionaggregationservice.model.metadata;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum Action implements NamedEnum {
	FUTURE_PLAYBACK("FUTURE_PLAYBACK"),
	OFFER("OFFER"),
	PLAYBACK("PLAYBACK");
	
	private final String strValue;

	Action(final String value) {
		strValue = value;
	}

	@Override
	public String getValue() {
		return strValue;
	}	
	
	/**
	 * Scans values() in order. An unmatched string returns null, while a null argument throws
	 * NullPointerException from checkNotNull.
	 */
	public static Action forValue(final String value) {
		Preconditions.checkNotNull(value);

		for (final Action val : Action.values()) {
			if (val.getValue().equals(value)) {
				return val;
			}
		}
		return null;			
	}	
}
