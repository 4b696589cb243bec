/*
 * Immutable record of playback metric values. The constructor sets every field once, and each
 * field is read back through a getter or directly by code in the same package, since the fields
 * are package-private. The boxed fields (Long, Integer) may be null. The primitive fields always
 * hold a value, zero by default for anything the caller leaves unset.
 */
package com.amazon.digitalmusicplayback;

public final class MTSAttributes {
    final boolean localFile;
    /**
     * Stored independently of durationS; the class never converts one into the other or checks
     * that they agree.
     */
    final Long durationMS;
    final Long durationS;
    /**
     * Nullable boxed value, unlike the primitive counters and delays around it.
     */
    final Long trackProgress;
    final int rebufferCount;
    final long initialPlaybackDelay;
    final long loadTimeMilliseconds;
    final long timestamp;
    /**
     * Stored as given, with no range check, so callers must keep it within whatever scale they
     * intend.
     */
    final double percentageCompleted;
    /**
     * Nullable boxed Integer; unboxing it to int when it is null throws NullPointerException.
     */
    final Integer transferSpeedBPS;
    final String errorMessage;
    final String bitrateDescription;
    final String mediaPlayerName;
    final String initiationReason;
    final String streamOrDRMTech;
    final String networkSource;
    final String terminationReason;
    final String cacheHitStatus;
    final String cdnCacheHitStatus;
    final String cdnType;
    final String substituteAsin;
    final Long startOffsetMS;
    final Long endOffsetMS;

    /**
     * Parameter order differs from the field declaration order. For example, timestamp is the
     * first argument but the eighth field, and rebufferCount comes after initialPlaybackDelay.
     * Callers must follow this list, not the fields. No argument is validated, and null is
     * accepted for every reference parameter.
     */
    public MTSAttributes(
            long timestamp,
            boolean localFile,
            Long durationMS,
            Long durationS,
            Long trackProgress,
            long initialPlaybackDelay,
            int rebufferCount,
            String cacheHitStatus,
            String terminationReason,
            String errorMessage,
            String initiationReason,
            String streamOrDRMTech,
            Integer transferSpeedBPS,
            String networkSource,
            String bitrateDescription,
            long loadTimeMilliseconds,
            double percentageCompleted,
            String mediaPlayerName,
            String cdnCacheHitStatus,
            String cdnType,
            String substituteAsin,
            Long startOffsetMS,
            Long endOffsetMS) {
        this.localFile = localFile;
        this.durationMS = durationMS;
        this.durationS = durationS;
        this.trackProgress = trackProgress;
        this.rebufferCount = rebufferCount;
        this.initialPlaybackDelay = initialPlaybackDelay;
        this.loadTimeMilliseconds = loadTimeMilliseconds;
        this.percentageCompleted = percentageCompleted;
        this.networkSource = networkSource;
        this.initiationReason = initiationReason;
        this.streamOrDRMTech = streamOrDRMTech;
        this.transferSpeedBPS = transferSpeedBPS;
        this.errorMessage = errorMessage;
        this.bitrateDescription = bitrateDescription;
        this.cacheHitStatus = cacheHitStatus;
        this.terminationReason = terminationReason;
        this.mediaPlayerName = mediaPlayerName;
        this.endOffsetMS = endOffsetMS;
        this.startOffsetMS = startOffsetMS;
        this.cdnCacheHitStatus = cdnCacheHitStatus;
        this.cdnType = cdnType;
        this.substituteAsin = substituteAsin;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean getLocalFile() {
        return this.localFile;
    }

    /**
     * Returns a nullable Long; assigning it straight to a long throws NullPointerException when
     * the value is absent.
     */
    public Long getDurationMS() {
        return this.durationMS;
    }

    public Long getDurationS() {
        return this.durationS;
    }

    public Long getTrackProgress() {
        return this.trackProgress;
    }

    public long getInitialPlaybackDelay() {
        return this.initialPlaybackDelay;
    }

    public int getRebufferCount() {
        return this.rebufferCount;
    }

    public long getLoadTimeMilliseconds() {
        return this.loadTimeMilliseconds;
    }

    public double getPercentageCompleted() {
        return this.percentageCompleted;
    }

    public String getNetworkSource() {
        return this.networkSource;
    }

    public String getInitiationReason() {
        return this.initiationReason;
    }

    public String getStreamOrDRMTech() {
        return this.streamOrDRMTech;
    }

    public Integer getTransferSpeedBPS() {
        return this.transferSpeedBPS;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getBitrateDescription() {
        return this.bitrateDescription;
    }

    public String getCacheHitStatus() {
        return this.cacheHitStatus;
    }

    public String getTerminationReason() {
        return this.terminationReason;
    }

    public String getCdnCacheHitStatus() {
        return this.cdnCacheHitStatus;
    }

    public String getMediaPlayerName() {
        return this.mediaPlayerName;
    }

    public String getCdnType() {
        return this.cdnType;
    }

    public String getSubstituteAsin() {
        return this.substituteAsin;
    }

    public Long getStartOffsetMS() {
        return this.startOffsetMS;
    }

    public Long getEndOffsetMS() {
        return this.endOffsetMS;
    }

    @Override
    public String toString() {
        // Prints the fields in constructor-parameter order; string concatenation renders a null
        // field as the text null, for example durationMS=null. Because the class defines no equals
        // or hashCode, two instances with the same values still compare by identity.
        return "MTSAttributes{" +
            "timestamp=" + this.timestamp + "," +
            "localFile=" + this.localFile + "," +
            "durationMS=" + this.durationMS + "," +
            "durationS=" + this.durationS + "," +
            "trackProgress=" + this.trackProgress + "," +
            "initialPlaybackDelay=" + this.initialPlaybackDelay + "," +
            "rebufferCount=" + this.rebufferCount + "," +
            "cacheHitStatus=" + this.cacheHitStatus + "," +
            "terminationReason=" + this.terminationReason + "," +
            "errorMessage=" + this.errorMessage + "," +
            "initiationReason=" + this.initiationReason + "," +
            "streamOrDRMTech=" + this.streamOrDRMTech + "," +
            "transferSpeedBPS=" + this.transferSpeedBPS + "," +
            "networkSource=" + this.networkSource + "," +
            "bitrateDescription=" + this.bitrateDescription + "," +
            "loadTimeMilliseconds=" + this.loadTimeMilliseconds + "," +
            "percentageCompleted=" + this.percentageCompleted + "," +
            "mediaPlayerName=" + this.mediaPlayerName + "," +
            "cdnCacheHitStatus=" + this.cdnCacheHitStatus + "," +
            "cdnType=" + this.cdnType + "," +
            "substituteAsin=" + this.substituteAsin + "," +
            "startOffsetMS=" + this.startOffsetMS + "," +
            "endOffsetMS=" + this.endOffsetMS + "}";
    }

}
