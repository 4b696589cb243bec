package com.amazon.mp3.config;

import com.amazon.music.arcus.config.android.SystemConfigProvider;

import java.util.Date;
import java.util.Map;

/**
 * System config provider that supplies no configuration; every method returns null.
 */
public class NoOpSystemConfigProvider implements SystemConfigProvider {
	@Override
	public String getLogLevel() {
		return null;
	}

	@Override
	public Map getLogLevelTagMap() {
		return null;
	}

	@Override
	public Date getUploadLogRequestDate(String s) {
		return null;
	}
}
