/*
 * Keeps the story fragment it was given; VideoStoriesUtil creates one for each opened page.
 */
package com.amazon.mp3.video.stories

import androidx.fragment.app.Fragment

class VideoStoryJumpOffPointsHandler(private val fragment: Fragment) {

    companion object {
        private val TAG = VideoStoryJumpOffPointsHandler::class.java.simpleName
    }
}
