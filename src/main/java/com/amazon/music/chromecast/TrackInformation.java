package com.amazon.music.chromecast;

/**
 * Required track information to send to the playback device.
 */
public final class TrackInformation {

    /**
     * Immutable value object; the constructor stores every argument as given, with no null or
     * range checks.
     */
    private final String mTitle;
    private final String mArtistName;
    private final String mAlbumName;
    private final String mAlbumArtUrl;
    private final String mStreamUrl;
    /**
     * No unit is enforced; callers and the receiver must agree on what the duration means.
     */
    private final long mDuration;
    private final StreamType mStreamType;

    /**
     * Normal Constructor
     *
     * @param pTitle       track title
     * @param pArtistName  name of the artist
     * @param pAlbumName   name of the album
     * @param pDuration    playback duration
     * @param pStreamUrl   audio stream URL to playback
     * @param pAlbumArtUrl album artwork URL
     * @param pStreamType  type of stream
     */
    public TrackInformation(final String pTitle,
                            final String pArtistName,
                            final String pAlbumName,
                            final long pDuration,
                            final String pStreamUrl,
                            final String pAlbumArtUrl,
                            final StreamType pStreamType) {
        mTitle = pTitle;
        mArtistName = pArtistName;
        mAlbumName = pAlbumName;
        mDuration = pDuration;
        mStreamUrl = pStreamUrl;
        mAlbumArtUrl = pAlbumArtUrl;
        mStreamType = pStreamType;
    }

    /**
     * Return the Album Art.
     *
     * @return URL to retrieve album art
     */
    public String getAlbumArtUrl() {
        return mAlbumArtUrl;
    }

    /**
     * Return the name of the album.
     *
     * @return album name
     */
    public String getAlbumName() {
        return mAlbumName;
    }

    /**
     * Return the name of the artist.
     *
     * @return artist name
     */
    public String getArtistName() {
        return mArtistName;
    }

    /**
     * Return the playback duration.
     *
     * @return duration
     */
    public long getDuration() {
        return mDuration;
    }

    /**
     * Return the stream type.
     *
     * @return stream type
     */
    public StreamType getStreamType() {
        return mStreamType;
    }

    /**
     * Return the URL to stream.
     *
     * @return stream URL
     */
    public String getStreamUrl() {
        return mStreamUrl;
    }

    /**
     * Return the track title.
     *
     * @return track title
     */
    public String getTitle() {
        return mTitle;
    }

}
