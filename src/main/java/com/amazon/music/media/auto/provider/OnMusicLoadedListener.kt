package com.amazon.music.media.auto.provider

/**
 * Interface for loading callback from calling on Provider
 */
interface OnMusicLoadedListener {
    /**
     * Called on the main thread with the converted home page widgets.
     */
    fun onBrushHomePageFetched(widgetsMap: Map<String, List<AutoMediaItem>>)
    fun onBrushHomeSeeMorePageFetched(
        widgetMap: Map<String, List<AutoMediaItem>>,
        widgetTitle: String
    )
}
