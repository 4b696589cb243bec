package com.amazon.avod.content.smoothstream

import com.amazon.avod.content.ContentSessionContext

/**
 * Works out the frame rate of the video fragments a session downloads and reports it.
 */
interface FpsReporterInterface {
    /**
     * Takes one fragment of the session, with the URI it was downloaded from.
     */
    fun processFragment(context: ContentSessionContext, fragmentUri: SmoothStreamingURI, fragment: Fragment)
}
