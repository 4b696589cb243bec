package com.valvovik.sye.syeClient.view

/** How the video is placed in its view. */
interface ISyeDisplaySettings {
    val gravity: VideoGravity

    /** ASPECT_FIT shows the whole picture inside the view; ASPECT_FILL covers the view and crops. */
    enum class VideoGravity {
        ASPECT_FIT,
        ASPECT_FILL
    }
}
