package com.amazon.avod.ads.api;

import com.amazon.avod.ads.parser.vast.VastMediaFile;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.net.URI;
import java.util.Comparator;

/**
 * Wrapper class for {@link VastMediaFile}.
 *
 * This class represents a Media File.
 */
public class MediaFile {

    /**
     * Orders by ascending bitrate, with null MediaFile entries sorted before all others.
     */
    private static final Comparator<MediaFile> COMPARE_BY_BITRATE = new Comparator<MediaFile>() {
        @Override
        public int compare(final MediaFile mediaFileOne, final MediaFile mediaFileTwo) {
            if (mediaFileOne == null && mediaFileTwo == null) {
                return 0;
            }

            if (mediaFileOne == null) {
                return -1;
            }

            if (mediaFileTwo == null) {
                return 1;
            }

            // Unboxes both Integer bitrates to compare them, so both files must report a bitrate.
            return mediaFileOne.getBitrateKbps().compareTo(mediaFileTwo.getBitrateKbps());
        }
    };

    /**
     * Every getter reads through to this wrapped object; nothing is cached.
     */
    private final VastMediaFile mInnerMediaFile;

    /**
     * Creates the MediaFile from VastMediaFile
     * @param mediaFile the inner media file
     */
    public MediaFile(final VastMediaFile mediaFile) {
        this.mInnerMediaFile = Preconditions.checkNotNull(mediaFile);
    }

    /**
     * Returns the bitrate comparator
     * @return the comparator
     */
    public static Comparator<MediaFile> getBitrateComparator() {
        // One shared, stateless instance.
        return COMPARE_BY_BITRATE;
    }

    /**
     * Obtains the estimated bitrate of a media file.
     *
     * @return The estimated bitrate of the media file.
     */
    public Integer getBitrateKbps() {
        return mInnerMediaFile.getBitrate();
    }

    /**
     * Obtains the codec that was used to encode the video.
     *
     * @return codec
     */
    public String getCodec() {
        return mInnerMediaFile.getCodec();
    }

    /**
     * Obtains the native height of the video file.
     *
     * @return the height of the video
     */
    public int getHeight() {
        return mInnerMediaFile.getHeight();
    }

    /**
     * Return mime type of media file (ex: video/mp4).
     *
     * @return mime type
     */
    public String getMimeType() {
        return mInnerMediaFile.getMimeType();
    }

    /**
     * {@link URI} of the MediaFile.
     *
     * @return the URI
     */
    public URI getUri() {
        return mInnerMediaFile.getUri();
    }

    /**
     * Obtains the native width of the video file.
     *
     * @return the width of the video
     */
    public int getWidth() {
        return mInnerMediaFile.getWidth();
    }

    /**
     * Whether the MediaFile should be scaled.
     * @return scaling
     */
    public Boolean isScalable() {
        return mInnerMediaFile.isScalable();
    }

    /**
     * @return a string representation of this {@link MediaFile}
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this.getClass())
                .add("URI", getUri())
                .add("Codec", getCodec())
                .add("Width", getWidth())
                .add("Height", getHeight())
                .add("Scalable", isScalable())
                .toString();
    }
}
