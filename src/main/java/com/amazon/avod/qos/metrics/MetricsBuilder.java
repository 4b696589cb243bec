/*
 * Collects QoS metric values in public fields through chained setters; build() then stamps the
 * event time and hands the whole builder to the Metrics constructor. Every setter stores its
 * argument and returns this, so calls chain in any order, and a field never set stays null. Only
 * urlSetId resists overwriting, and asin and titleId both write the same field. Because all state
 * lives in plain mutable fields, one builder should be filled and built by a single thread.
 */
package com.amazon.avod.qos.metrics;

import com.amazon.avod.qos.QosReportingTag;
import com.amazon.avod.qos.internal.metrics.Metrics;
import com.google.common.collect.ImmutableMap;

/**
 * Fluent builder object to build QoS metrics objects.
 * This class is NOT thread-safe.
 */
public class MetricsBuilder {
    /**
     * Fields are public so the Metrics constructor, which receives this builder, can read them
     * directly. Callers can also assign them without the setters, which bypasses the first-value
     * rule of urlSetId.
     */
    public String cdn;
    public String chipset;
    public Number clientHeight;
    public String clientMode;
    public String clientVersion;
    public Number clientWidth;
    public String connectionType;
    public String contentType;
    /**
     * Stored exactly as passed; being an ImmutableMap, the map itself cannot change after it is
     * set.
     */
    public ImmutableMap<String, QosReportingTag<?>> customTags;
    public String deliveryType;
    public Number downloadBandwidth;
    public String downloadParameters;
    public String downloadSessionId;
    /**
     * Like the other plural-named String fields, this holds one already-formatted string; the
     * builder neither parses nor checks it.
     */
    public String downloadTimes;
    /**
     * Counts and measurements use Number, so any boxed numeric type is accepted and keeps its own
     * type. An int setter stores an Integer, and a caller passing a Double stores a Double.
     */
    public Number downshiftCount;
    public Number droppedFrameCount;
    /**
     * droppedFrames and droppedFrameCount are separate fields with separate setters; setting one
     * does not fill the other.
     */
    public Number droppedFrames;
    public Number errorCount;
    public String errorMessage;
    public Number errorSeverity;
    public String errorUserAction;
    /**
     * eventType and eventSubtype are free Strings; nothing here checks a subtype against its type.
     */
    public Number eventDuration;
    public String eventSubtype;
    public String eventType;
    public Number ffCount;
    public String firmwareVersion;
    public String fragmentBandwidths;
    public String fragments;
    public String fromAdaptationSet;
    public Number fromBitrate;
    public Number fromTimecode;
    public String language;
    public String manufacturer;
    public String maxBufferSizes;
    public String modelName;
    public Number newBitrate;
    public String note;
    public String operatingSystem;
    public Number pauseCount;
    public String playbackSettingsId;
    public String primitiveSessionId;
    public String referringUrl;
    public Number rewCount;
    public Number screenHeight;
    public Number screenWidth;
    public String serverId;

    /**
     * Session bounds are Long rather than Number; null means the bound was not supplied.
     */
    public Long sessionStartTime;
    public Long sessionEndTime;

    public Number signalStrength;
    public String streamingParameters;
    public String streamingSessionId;

    /**
     * Boxed Booleans give three states: true, false, or null when availability was never recorded.
     */
    public Boolean timedTextAvailableForTitle;
    public Boolean trickPlayAvailableForTitle;
    public Boolean xrayEnabledForTitle;
    public Boolean xrayEnabledForUser;

    /**
     * Written by both titleId(...) and the deprecated asin(...); whichever runs last wins.
     */
    public String titleId;
    public Number toBitrate;
    public Number toTimecode;
    public String toAdaptationSet;
    public Number upshiftCount;
    public String url;
    /**
     * Guarded by urlSetId(...) so the first non-null value sticks. newUrlSetId has no such guard
     * and keeps the latest value.
     */
    public String urlSetId;
    public String newUrlSetId;
    public String userClickAction;
    public String userWatchSessionId;
    public String sourceSystem;
    public Number videoDuration;
    public String attributionTag;
    public Number adBitrate;
    public String adId;
    public Boolean asinOwned;

    public String sourceEventType;

    public String bitrateConsumption;
    public String playbackAuthorityId;

    /**
     * Aggregate fields: the builder receives averages, deviations and totals already computed
     * elsewhere and does no arithmetic on them.
     */
    public Number avgBandwidth;
    public Number avgBufferFullness;
    public Number avgDownloadTime;
    public Number avgFragmentBitrate;
    public Number avgFrameRate;
    public Number avgMaxBufferSize;
    public Number avgStreamingFrameRate;
    /**
     * These String series sit beside numeric averages of the same quantities. Both are stored
     * independently, and nothing here keeps them consistent.
     */
    public String bufferFullnesses;
    public Number bufferSize;
    public Number bytesStreamed;
    public Number timeSpentBuffering;
    public Number timeSpentPaused;
    public Number millisecondsStreamed;
    public Number bufferCount;
    public Number stddevBandwidth;
    public Number stddevDownloadTime;
    public Number stddevFragmentBitrate;
    public Number stddevFrameRate;
    public Number stddevMaxBufferSize;
    public Number stddevBufferFullness;
    public Number streamingBitRate;
    public Number playbackBufferFullTimeSec;
    /**
     * No setter writes this field. build() overwrites it with the current wall-clock time on each
     * call, so any value assigned directly beforehand is lost.
     */
    public Long eventTimestamp; // epoch time in ms

    public Long currentTime;

    /**
     * Takes a primitive int, so the stored value is always a non-null Integer and this setter
     * cannot clear the field.
     */
    public MetricsBuilder adBitrate(final int adBitrate) {
        this.adBitrate = adBitrate;
        return this;
    }

    public MetricsBuilder adId(final String adId) {
        this.adId = adId;
        return this;
    }

    /**
     * Alias that writes titleId; mixing it with titleId(...) leaves whichever call came last.
     */
    @Deprecated
    public MetricsBuilder asin(final String asin) {
        this.titleId = asin;
        return this;
    }

    /**
     * The parameter is a boxed Boolean, so passing null clears the field.
     */
    public MetricsBuilder asinOwned(final Boolean asinOwned) {
        this.asinOwned = asinOwned;
        return this;
    }

    public MetricsBuilder attributionTag(final String attributionTag) {
        this.attributionTag = attributionTag;
        return this;
    }

    /**
     * This and the other avg and stddev setters store values as given; the builder computes no
     * statistics itself.
     */
    public MetricsBuilder avgBandwidth(final Number avgBandwidth) {
        this.avgBandwidth = avgBandwidth;
        return this;
    }

    public MetricsBuilder avgBufferFullness(final Number avgBufferFullness) {
        this.avgBufferFullness = avgBufferFullness;
        return this;
    }

    public MetricsBuilder avgDownloadTime(final Number avgDownloadTime) {
        this.avgDownloadTime = avgDownloadTime;
        return this;
    }

    public MetricsBuilder avgFragmentBitrate(final Number avgFragmentBitrate) {
        this.avgFragmentBitrate = avgFragmentBitrate;
        return this;
    }

    public MetricsBuilder avgFrameRate(final Number avgFrameRate) {
        this.avgFrameRate = avgFrameRate;
        return this;
    }

    public MetricsBuilder avgMaxBufferSize(final Number avgMaxBufferSize) {
        this.avgMaxBufferSize = avgMaxBufferSize;
        return this;
    }

    public MetricsBuilder avgStreamingFrameRate(final Number avgStreamingFrameRate) {
        this.avgStreamingFrameRate = avgStreamingFrameRate;
        return this;
    }

    public MetricsBuilder bitrateConsumption(final String bitrateConsumption) {
        this.bitrateConsumption = bitrateConsumption;
        return this;
    }

    public MetricsBuilder bufferCount(final Number bufferCount) {
        this.bufferCount = bufferCount;
        return this;
    }

    public MetricsBuilder bufferFullnesses(final String bufferFullnesses) {
        this.bufferFullnesses = bufferFullnesses;
        return this;
    }

    /**
     * The timestamp is taken here, not when the builder is created. A builder filled over five
     * seconds and built at the end therefore carries the build time. Calling build() again stamps
     * a newer time and constructs another Metrics from the same builder.
     */
    public Metrics build() {
        // Must run before the constructor so that Metrics sees the timestamp when it reads this
        // builder.
        this.eventTimestamp = System.currentTimeMillis();
        return new Metrics(this);
    }

    public MetricsBuilder bytesStreamed(final Number bytesStreamed) {
        this.bytesStreamed = bytesStreamed;
        return this;
    }

    /**
     * Except for urlSetId, every setter replaces any earlier value; calling cdn twice keeps the
     * second argument.
     */
    public MetricsBuilder cdn(final String cdn) {
        this.cdn = cdn;
        return this;
    }

    public MetricsBuilder chipset(final String chipset) {
        this.chipset = chipset;
        return this;
    }

    public MetricsBuilder clientHeight(final Number clientHeight) {
        this.clientHeight = clientHeight;
        return this;
    }

    public MetricsBuilder clientMode(final String clientMode) {
        this.clientMode = clientMode;
        return this;
    }

    public MetricsBuilder clientVersion(final String clientVersion) {
        this.clientVersion = clientVersion;
        return this;
    }

    public MetricsBuilder clientWidth(final Number clientWidth) {
        this.clientWidth = clientWidth;
        return this;
    }

    public MetricsBuilder connectionType(final String connectionType) {
        this.connectionType = connectionType;
        return this;
    }

    public MetricsBuilder customTags(final ImmutableMap<String, QosReportingTag<?>> customTags) {
        this.customTags = customTags;
        return this;
    }

    public MetricsBuilder deliveryType(final String deliveryType) {
        this.deliveryType = deliveryType;
        return this;
    }

    public MetricsBuilder downloadBandwidth(final Number downloadBandwidth) {
        this.downloadBandwidth = downloadBandwidth;
        return this;
    }

    public MetricsBuilder downloadParameters(final String downloadParameters) {
        this.downloadParameters = downloadParameters;
        return this;
    }

    public MetricsBuilder downloadSessionId(final String downloadSessionId) {
        this.downloadSessionId = downloadSessionId;
        return this;
    }

    public MetricsBuilder downloadTimes(final String downloadTimes) {
        this.downloadTimes = downloadTimes;
        return this;
    }

    /**
     * upshiftCount and downshiftCount take Number, unlike ffCount, so null can be passed to clear
     * them.
     */
    public MetricsBuilder downshiftCount(final Number downshiftCount) {
        this.downshiftCount = downshiftCount;
        return this;
    }

    public MetricsBuilder droppedFrameCount(final Number droppedFrameCount) {
        this.droppedFrameCount = droppedFrameCount;
        return this;
    }

    public MetricsBuilder droppedFrames(final Number droppedFrames) {
        this.droppedFrames = droppedFrames;
        return this;
    }

    public MetricsBuilder errorCount(final Number errorCount) {
        this.errorCount = errorCount;
        return this;
    }

    public MetricsBuilder errorMessage(final String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public MetricsBuilder errorSeverity(final Number errorSeverity) {
        this.errorSeverity = errorSeverity;
        return this;
    }

    /**
     * eventDuration is independent of eventTimestamp; build() does not derive one from the other.
     */
    public MetricsBuilder eventDuration(final Number eventDuration) {
        this.eventDuration = eventDuration;
        return this;
    }

    public MetricsBuilder eventSubtype(final String eventSubtype) {
        this.eventSubtype = eventSubtype;
        return this;
    }

    public MetricsBuilder eventType(final String eventType) {
        this.eventType = eventType;
        return this;
    }

    /**
     * ffCount, pauseCount, rewCount and signalStrength take int, like adBitrate. Passing a null
     * Integer here throws a NullPointerException on unboxing before the call.
     */
    public MetricsBuilder ffCount(final int ffCount) {
        this.ffCount = ffCount;
        return this;
    }

    public MetricsBuilder firmwareVersion(final String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
        return this;
    }

    public MetricsBuilder fragmentBandwidths(final String fragmentBandwidths) {
        this.fragmentBandwidths = fragmentBandwidths;
        return this;
    }

    public MetricsBuilder fragments(final String fragments) {
        this.fragments = fragments;
        return this;
    }

    public MetricsBuilder fromAdaptationSet(final String fromAdaptationSet) {
        this.fromAdaptationSet = fromAdaptationSet;
        return this;
    }

    public MetricsBuilder fromBitrate(final Number fromBitrate) {
        this.fromBitrate = fromBitrate;
        return this;
    }

    public MetricsBuilder fromTimecode(final Number fromTimecode) {
        this.fromTimecode = fromTimecode;
        return this;
    }

    public MetricsBuilder language(final String language) {
        this.language = language;
        return this;
    }

    public MetricsBuilder manufacturer(final String manufacturer) {
        this.manufacturer = manufacturer;
        return this;
    }

    public MetricsBuilder maxBufferSizes(final String maxBufferSizes) {
        this.maxBufferSizes = maxBufferSizes;
        return this;
    }

    public MetricsBuilder millisecondsStreamed(final Number millisecondsStreamed) {
        this.millisecondsStreamed = millisecondsStreamed;
        return this;
    }

    public MetricsBuilder modelName(final String modelName) {
        this.modelName = modelName;
        return this;
    }

    /**
     * Unlike urlSetId(...), this overwrites on every call.
     */
    public MetricsBuilder newUrlSetId(final String newUrlSetId) {
        this.newUrlSetId = newUrlSetId;
        return this;
    }

    public MetricsBuilder note(final String note) {
        this.note = note;
        return this;
    }

    public MetricsBuilder operatingSystem(final String operatingSystem) {
        this.operatingSystem = operatingSystem;
        return this;
    }

    /**
     * Because the parameter is an int, a long count must be narrowed by the caller before it can
     * be passed.
     */
    public MetricsBuilder pauseCount(final int pauseCount) {
        this.pauseCount = pauseCount;
        return this;
    }

    public MetricsBuilder playbackAuthorityId(final String playbackAuthorityId) {
        this.playbackAuthorityId = playbackAuthorityId;
        return this;
    }

    /**
     * The unit is in the name, and the value is stored without conversion.
     */
    public MetricsBuilder playbackBufferFullTimeSec(final Number playbackBufferFullTimeSec) {
        this.playbackBufferFullTimeSec = playbackBufferFullTimeSec;
        return this;
    }

    public MetricsBuilder playbackSettingsId(final String playbackSettingsId) {
        this.playbackSettingsId = playbackSettingsId;
        return this;
    }

    public MetricsBuilder primitiveSessionId(final String primitiveSessionId) {
        this.primitiveSessionId = primitiveSessionId;
        return this;
    }

    public MetricsBuilder referringUrl(final String referringUrl) {
        this.referringUrl = referringUrl;
        return this;
    }

    public MetricsBuilder rewCount(final int rewCount) {
        this.rewCount = rewCount;
        return this;
    }

    /**
     * Setter names differ from the fields: screenResolutionHeight writes screenHeight and
     * screenResolutionWidth writes screenWidth.
     */
    public MetricsBuilder screenResolutionHeight(final Number screenHeight) {
        this.screenHeight = screenHeight;
        return this;
    }

    public MetricsBuilder screenResolutionWidth(final Number screenWidth) {
        this.screenWidth = screenWidth;
        return this;
    }

    public MetricsBuilder serverId(final String serverId) {
        this.serverId = serverId;
        return this;
    }

    /**
     * Long parameter, so passing null clears a start time set earlier.
     */
    public MetricsBuilder sessionStartTime(final Long sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
        return this;
    }

    /**
     * No check ties the end to the start; an end before the start is stored as given.
     */
    public MetricsBuilder sessionEndTime(final Long sessionEndTime) {
        this.sessionEndTime = sessionEndTime;
        return this;
    }

    /**
     * Stored as an Integer with no range check here.
     */
    public MetricsBuilder signalStrength(final int signalStrength) {
        this.signalStrength = signalStrength;
        return this;
    }

    public MetricsBuilder sourceEventType(final String sourceEventType) {
        this.sourceEventType = sourceEventType;
        return this;
    }

    public MetricsBuilder sourceSystem(final String sourceSystem) {
        this.sourceSystem = sourceSystem;
        return this;
    }

    public MetricsBuilder stddevBandwidth(final Number stddevBandwidth) {
        this.stddevBandwidth = stddevBandwidth;
        return this;
    }

    public MetricsBuilder stddevBufferFullness(final Number stddevBufferFullness) {
        this.stddevBufferFullness = stddevBufferFullness;
        return this;
    }

    public MetricsBuilder stddevDownloadTime(final Number stddevDownloadTime) {
        this.stddevDownloadTime = stddevDownloadTime;
        return this;
    }

    public MetricsBuilder stddevFragmentBitrate(final Number stddevFragmentBitrate) {
        this.stddevFragmentBitrate = stddevFragmentBitrate;
        return this;
    }

    public MetricsBuilder stddevFrameRate(final Number stddevFrameRate) {
        this.stddevFrameRate = stddevFrameRate;
        return this;
    }

    public MetricsBuilder stddevMaxBufferSize(final Number stddevMaxBufferSize) {
        this.stddevMaxBufferSize = stddevMaxBufferSize;
        return this;
    }

    public MetricsBuilder streamingBitRate(final Number streamingBitRate) {
        this.streamingBitRate = streamingBitRate;
        return this;
    }

    public MetricsBuilder streamingParameters(final String streamingParameters) {
        this.streamingParameters = streamingParameters;
        return this;
    }

    public MetricsBuilder streamingSessionId(final String streamingSessionId) {
        this.streamingSessionId = streamingSessionId;
        return this;
    }

    /**
     * timeSpentBuffering and timeSpentPaused are stored as given; this class fixes no unit for
     * them.
     */
    public MetricsBuilder timeSpentBuffering(final Number timeSpentBuffering) {
        this.timeSpentBuffering = timeSpentBuffering;
        return this;
    }

    public MetricsBuilder timeSpentPaused(final Number timeSpentPaused) {
        this.timeSpentPaused = timeSpentPaused;
        return this;
    }

    /**
     * Shares its field with asin(...), and the last call of either wins: asin("A") then
     * titleId("B") leaves "B".
     */
    public MetricsBuilder titleId(final String titleId) {
        this.titleId = titleId;
        return this;
    }

    public MetricsBuilder toAdaptationSet(final String toAdaptationSet) {
        this.toAdaptationSet = toAdaptationSet;
        return this;
    }

    public MetricsBuilder toBitrate(final Number toBitrate) {
        this.toBitrate = toBitrate;
        return this;
    }

    public MetricsBuilder toTimecode(final Number toTimecode) {
        this.toTimecode = toTimecode;
        return this;
    }

    public MetricsBuilder upshiftCount(final Number upshiftCount) {
        this.upshiftCount = upshiftCount;
        return this;
    }

    public MetricsBuilder url(final String url) {
        this.url = url;
        return this;
    }

    // Only the first URL set id given is kept.
    public MetricsBuilder urlSetId(final String urlSetId) {
        // Example: urlSetId("a") then urlSetId("b") keeps "a". urlSetId(null) then urlSetId("b")
        // keeps "b", because a null argument leaves the guard open.
        if (this.urlSetId == null) {
            this.urlSetId = urlSetId;
        }
        // Returns this even when the value was ignored, so a chain gives no sign that a later id
        // was dropped.
        return this;
    }

    public MetricsBuilder userWatchSessionId(final String userWatchSessionId) {
        this.userWatchSessionId = userWatchSessionId;
        return this;
    }

    /**
     * Stored without unit conversion or range check; zero and negative values pass through
     * unchanged.
     */
    public MetricsBuilder videoDuration(final Number videoDuration) {
        this.videoDuration = videoDuration;
        return this;
    }

}
