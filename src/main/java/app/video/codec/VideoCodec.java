package app.video.codec;

/**
 * Video codecs known to the decoder.
 */
public enum VideoCodec {
    /**
     * Values run 0 to 2, but the constructor drops its argument, so the number is never kept on
     * the constant.
     */
    Undefined(0),
    AVC(1),
    HEVC(2);

    VideoCodec(int value) {}
}
