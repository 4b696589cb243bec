package com.amazon.av.clientdownloadservice;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum DownloadInitiation implements NamedEnum
{
	USER_INITIATED("USER_INITIATED"),
	AUTODOWNLOAD("AUTODOWNLOAD");

	private final String strValue;

	/**
	 * Default constructor that sets value of enum.
	 */
	private DownloadInitiation(final String strValue) {
		this.strValue = strValue;
	}

	/**
	 * @return the enum value for the given enum string value.
	 */
	public static DownloadInitiation forValue(final String value) {
		// Null throws; unknown strings return null, so a new value from the server yields null
		// rather than an error.
		Preconditions.checkNotNull(value);
		for (final DownloadInitiation item : values()) {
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
