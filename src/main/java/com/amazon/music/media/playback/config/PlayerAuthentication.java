package com.amazon.music.media.playback.config;

import org.apache.commons.lang3.Validate;

/**
 * Stores the authentication information that may be passed through to the player.
 * 
 */
public class PlayerAuthentication {
	/**
	 * Both values are required at construction and can never be reassigned afterwards.
	 */
	private final String adpToken;
	private final String signingKey;
	
	/**
	 * Creates a new PlayerAuthentication instance.
	 * @param adpToken the adp token to be passed to the player. Must be non-null.
	 * @param signingKey the signing key to be passed to the player. Must be non-null.
	 */
	public PlayerAuthentication(String adpToken, String signingKey) {
		// Validate.notNull throws NullPointerException on null, but empty strings are still
		// accepted.
		this.adpToken = Validate.notNull(adpToken);
		this.signingKey = Validate.notNull(signingKey);
	}
	
	/**
	 * Gets the ADP token to be passed to the player.
	 * @return the ADP token to be passed to the player. Never null.
	 */
	public String getAdpToken() {
		return adpToken;
	}
	
	/**
	 * Gets the signing key to be passed to the player.
	 * @return the signing key to be passed to the player. Never null.
	 */
	public String getSigningKey() {
		return signingKey;
	}
}
