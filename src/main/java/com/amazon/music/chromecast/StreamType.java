package com.amazon.music.chromecast;

/**
 * Stream type description.
 *
 * @see TrackInformation
 */
public enum StreamType {

    /**
     * Each constant carries the MIME type sent with the stream.
     */
    HLS("application/x-mpegURL"),
    DASH("application/dash+xml"),
    /**
     * Progressive streams have no MIME type here, so the empty string is returned.
     */
    PROGRESSIVE("");

    private String mimeType;

    StreamType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * @return the mime type associated with the stream type
     */
    public String getMimeType() {
        return mimeType;
    }

}
