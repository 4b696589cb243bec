package com.valvovik.sye.syeClient.playerListeners

import com.valvovik.sye.syeClient.video.ISyeVideoStreamInfo

/** Changes of the video stream being played (codec, size, frame rate, bitrate). */
interface IVideoTrackListener {
    fun onVideoStreamChange(syeVideoStreamInfo: ISyeVideoStreamInfo)
}
