package com.amazon.music.connect.providers

/**
 * Interface to provide social media specific configuration for the client.
 */
interface SocialMetadataProvider {
    /** The Facebook app id. */
    val facebookAppId: String

    /** The source application id in Instagram. */
    val instagramSourceAppId: String
}
