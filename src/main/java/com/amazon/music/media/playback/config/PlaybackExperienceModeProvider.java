package com.amazon.music.media.playback.config;

/**
 * Provides the current PlaybackExperienceMode.
 * 
 */
public interface PlaybackExperienceModeProvider {
	/**
	 * Provides the PlaybackExperienceMode applicable at the time of the method call.
	 * @return the PlaybackExperienceMode at the time of the method invocation.
	 */
	PlaybackExperienceMode getPlaybackExperienceMode();
	
	
}
