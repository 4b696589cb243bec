/*
 * Value object holding a streaming URL, a bit rate and a file format, filled through setters and
 * read through getters. equals and hashCode both cover exactly these three fields, with hashCode
 * adding a fixed class-name hash, and compareTo orders by streamingUrl, then bitRate, then
 * fileFormat. No field is validated, so the strings may stay null and bitRate stays 0.0 unless
 * set.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import java.util.Arrays;

public class AdAudioDetails
        implements
        Comparable<AdAudioDetails> {

    /**
     * Equals 31 plus the String hash of the fully qualified class name (Arrays.hashCode of a
     * one-element array); only hashCode uses it.
     */
    private final static int classNameHashCode = AdAudioDetails.internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.track.AdAudioDetails");

    /**
     * Null-safe equals; bitRate arrives boxed as a Double, so Double.equals rules apply: NaN
     * equals NaN, while 0.0 and -0.0 are unequal.
     */
    private static boolean internalEqualityCheck(
            final java.lang.Object lhs,
            final java.lang.Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(
            final java.lang.Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Returns -1 for a null argument, so this sorts before null, and 0 for the same instance.
     * Fields are compared in order and the first difference decides.
     */
    @Override
    @Deprecated
    public int compareTo(
            @Deprecated
            final com.amazon.musicplayqueueservice.client.v2.track.AdAudioDetails that) {
        if (that == null) {
            return -1;
        }

        if (that == this) {
            return 0;
        }

        {
            // Non-null URLs order by String.compareTo; a null URL sorts before a non-null one, and
            // two nulls tie and pass the decision to bitRate.
            final java.lang.Object lhs_streamingUrl = this.getStreamingUrl();
            final java.lang.Object rhs_streamingUrl =
                    that.getStreamingUrl();
            if (lhs_streamingUrl != rhs_streamingUrl) {
                if (lhs_streamingUrl == null) {
                    return -1;
                }
                if (rhs_streamingUrl == null) {
                    return 1;
                }
                if (lhs_streamingUrl instanceof java.lang.Comparable) {
                    final int difference =
                            ((java.lang.Comparable) lhs_streamingUrl)
                                    .compareTo(rhs_streamingUrl);
                    if (difference != 0) {
                        return difference;
                    }
                } else if (!lhs_streamingUrl.equals(rhs_streamingUrl)) {
                    final int leftHashCode =
                            lhs_streamingUrl.hashCode(),
                            rightHashCode =
                                    rhs_streamingUrl.hashCode();
                    if (leftHashCode < rightHashCode) {
                        return -1;
                    } else if (leftHashCode > rightHashCode) {
                        return 1;
                    }
                }
            }
        }

        {
            // Uses < and > rather than Double.compare, so a NaN on either side, or 0.0 against
            // -0.0, counts as a tie and moves on to fileFormat; for example 128.0 against 256.0
            // returns -1.
            final double lhs_bitRate = this.getBitRate(),
                    rhs_bitRate =
                            that.getBitRate();
            if (lhs_bitRate < rhs_bitRate) {
                return -1;
            }
            if (lhs_bitRate > rhs_bitRate) {
                return 1;
            }
        }

        {
            // Same rule as streamingUrl: null first, otherwise lexicographic.
            final java.lang.Object lhs_fileFormat = this.getFileFormat();
            final java.lang.Object rhs_fileFormat =
                    that.getFileFormat();
            if (lhs_fileFormat != rhs_fileFormat) {
                if (lhs_fileFormat == null) {
                    return -1;
                }
                if (rhs_fileFormat == null) {
                    return 1;
                }
                if (lhs_fileFormat instanceof java.lang.Comparable) {
                    final int difference =
                            ((java.lang.Comparable) lhs_fileFormat)
                                    .compareTo(rhs_fileFormat);
                    if (difference != 0) {
                        return difference;
                    }
                } else if (!lhs_fileFormat.equals(rhs_fileFormat)) {
                    final int leftHashCode =
                            lhs_fileFormat.hashCode(),
                            rightHashCode =
                                    rhs_fileFormat.hashCode();
                    if (leftHashCode < rightHashCode) {
                        return -1;
                    } else if (leftHashCode > rightHashCode) {
                        return 1;
                    }
                }
            }
        }

        // Reached when every field ties, including both-null cases.
        return 0;
    }

    @Override
    public boolean equals(final java.lang.Object thatObject) {
        // Step 1: Do your class equality first
        if (!(thatObject instanceof AdAudioDetails)) {
            return false;
        }
        final AdAudioDetails lhs = this,
                rhs =
                        (AdAudioDetails) thatObject;

        // Step 2: if your direct superclass is object, then skip to Step 3

        {
            final java.lang.Object lhs_streamingUrl = lhs.getStreamingUrl(),
                    rhs_streamingUrl =
                            rhs.getStreamingUrl();
            if (!AdAudioDetails.internalEqualityCheck(
                    lhs_streamingUrl,
                    rhs_streamingUrl)) {
                return false;
            }
        }

        {
            final double lhs_bitRate = lhs.getBitRate(),
                    rhs_bitRate =
                            rhs.getBitRate();
            if (!AdAudioDetails.internalEqualityCheck(
                    lhs_bitRate,
                    rhs_bitRate)) {
                return false;
            }
        }

        {
            final java.lang.Object lhs_fileFormat = lhs.getFileFormat(),
                    rhs_fileFormat =
                            rhs.getFileFormat();
            if (!AdAudioDetails.internalEqualityCheck(
                    lhs_fileFormat,
                    rhs_fileFormat)) {
                return false;
            }
        }

        // Step 3: nothing else to check; return true.
        return true;
    }

    public double getBitRate() {
        return bitRate;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public String getStreamingUrl() {
        return streamingUrl;
    }

    /**
     * Arrays.hashCode starts at 1 and for each value computes 31 times the running hash plus that
     * value's hash, with null adding 0; the boxed bitRate uses Double.hashCode, so equal bit rates
     * hash alike.
     */
    @Override
    public int hashCode() {
        // Step 1: Include hash code for auto generated class name
        // Step 2: If its direct parent is Object, then skip to Step 3
        // Step 3: Include hashCode to prime
        return AdAudioDetails.internalHashCodeCompute(classNameHashCode, this.getStreamingUrl(), this.getBitRate(), this.getFileFormat());
    }

    public void setBitRate(final double bitRate) {
        this.bitRate = bitRate;
    }

    public void setFileFormat(final String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public void setStreamingUrl(final String streamingUrl) {
        this.streamingUrl = streamingUrl;
    }

    private String streamingUrl;

    /**
     * 0.0 until setBitRate is called; not range-checked.
     */
    private double bitRate;

    private String fileFormat;
}
