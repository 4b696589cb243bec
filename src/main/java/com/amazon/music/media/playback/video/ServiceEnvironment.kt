package com.amazon.music.media.playback.video

/**
 * Subclasses must not depend on their own initialized fields inside getContent, because it runs
 * from this constructor before subclass fields are set.
 */
abstract class ServiceEnvironment(private val name: String) {
    private val contents: Map<String, String>

    /**
     * Get the content specific to the ServiceEnvironment
     */
    protected abstract fun getContent(): Map<String, String>

    /**
     * Get the URL for the provided marketplace
     */
    fun getUrl(marketplace: String?): String {
        // A null or unlisted marketplace throws instead of returning a default URL.
        return (contents[marketplace]
            ?: throw IllegalArgumentException(
                "No URL were defined for the ServiceEnvironment " + name
                        + " in the Marketplace " + marketplace
            ))
    }

    init {
        contents = getContent()
    }
}
