/*
 * Maps the user's bitrate setting to a manifest bitrate. getBitrate is final and reads the setting
 * on every call, then counts it in a metrics collection. LOW, MEDIUM, HIGH and KATANA map to the
 * bitrate of the same name, and only AUTO is passed to the subclass's getDynamicBitrate.
 */
package com.amazon.music.playback.bitrates;

import com.amazon.music.metrics.technical.TechnicalMetricsRecorder;

/** Base class for bitrate policy. */
public abstract class BaseBitratePolicy implements BitratePolicy {

	private final BitrateSettingProvider mBitrateSettingProvider;

	public BaseBitratePolicy(BitrateSettingProvider bitrateSettingProvider) {
		mBitrateSettingProvider = bitrateSettingProvider;
	}

	public abstract ManifestBitrate getDynamicBitrate();

	public final ManifestBitrate getBitrate() {

	    // Get the current bitrate settings
		BitrateSetting bitrateSetting = mBitrateSettingProvider.getBitrateSetting();

		// Record each time we query the bitrate policy
		TechnicalMetricsRecorder.getTechnicalMetricsCollection("DMMPlaybackBitrates")
				.incrementCounter("BitrateSetting_" + bitrateSetting.name(), 1.0);

		switch (bitrateSetting){
			case LOW:
				return ManifestBitrate.LOW;
			case MEDIUM:
				return ManifestBitrate.MEDIUM;
			case HIGH:
				return ManifestBitrate.HIGH;
			case AUTO:
				return getDynamicBitrate();
			case KATANA:
				return ManifestBitrate.KATANA;
		}

		// Reached only for a setting the switch does not list; such a setting falls back to HIGH.
		return ManifestBitrate.HIGH;
	}
}
