package com.amazon.music.media.playback.config;

/**
 * Represents the playback experience that the media player will be running on any consumer device.
 * 
 */
public enum PlaybackExperienceMode {
	/**
	 * Playback is taking place in the standard experience.
	 */
	STANDARD_MODE("standardMode"),
	
	/**
	 * Playback is taking place in a car experience.
	 */
	CAR_MODE("carMode")
	;
	
	/**
	 * The label is a string form of the mode, separate from the constant name; for example,
	 * CAR_MODE has the label "carMode".
	 */
	private String label;

	private PlaybackExperienceMode(String label) {
		this.label = label;
	}
	
	public String getLabel()
	{
		return label;
	}
}
