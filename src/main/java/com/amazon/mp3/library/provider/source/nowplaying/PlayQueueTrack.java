package com.amazon.mp3.library.provider.source.nowplaying;

/**
 * Holds the data for a track in the PlayQueue.
 *
 */
public class PlayQueueTrack
{
    private final String mUri;
    private final String mLuid;
    /**
     * udo and shuffle are kept as strings, exactly as passed in, not as ints.
     */
    private final String mUdo;
    private final String mShuffle;
    private final String mAsin;
    private final String mCatalogPlaylistId;
    
    /**
     * Constructor
     * @param uri the uri value in the table
     * @param udo the udo value in the table
     * @param shuffle the shuffle value in the table
     * @param asin the asin value in the table
     */
    public PlayQueueTrack(final String uri,
            final String udo,
            final String shuffle,
            final String luid,
            final String asin,
            final String catalogPlaylistId)
    {
        mUri = uri;
        mUdo = udo;
        mShuffle = shuffle;
        mLuid = luid;
        mAsin = asin;
        mCatalogPlaylistId = catalogPlaylistId;
    }
    /**
     * Returns the asin
     * @return the asin for the track
     */
    public String getAsin() {
        return mAsin;
    }

    /**
     * Returns the udo value
     * @return the udo value as a string
     */
    public String getUdo() {
        // Returned as a string; callers needing the position must parse it.
        return mUdo;
    }
}
