package com.valvovik.sye.syeClient.video

import app.video.codec.VideoCodec

/** The video stream being played: codec, picture size, frame rate as a fraction, and bitrate. */
interface ISyeVideoStreamInfo {
    val codec: VideoCodec
    val width: Int
    val height: Int
    /**
     * The frame rate is framerateNum / framerateDen, for example 30000 / 1001 ≈ 29.97 fps.
     */
    val framerateNum: Int
    val framerateDen: Int
    val bitrate: Int
}
