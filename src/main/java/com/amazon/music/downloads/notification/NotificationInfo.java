package com.amazon.music.downloads.notification;

/**
 * Data class to store/pass information to show in a notification
 */
public class NotificationInfo {

	private final String mTitle;
	private final String mDescription;
	private final String mImageUri;

	/**
	 * Values are stored as given, with no null checks. The artworkUrl argument is what getImageUri
	 * returns.
	 */
	public NotificationInfo(String title, String description, String artworkUrl) {
		this.mTitle = title;
		this.mDescription = description;
		this.mImageUri = artworkUrl;
	}
	
	/**
	 * @return the Description
	 */
	public String getDescription() {
		return mDescription;
	}
	
	/**
	 * @return the Image URI
	 */
	public String getImageUri() {
		return mImageUri;
	}

	/**
	 * @return the Title
	 */
	public String getTitle() {
		return mTitle;
	}
	
}
