/*
 * Holds the values of one QoS event, copied field by field from a MetricsBuilder in the
 * constructor, and turns them into a flat JSON object on demand. No method changes the fields
 * after construction. getJsonString builds a new JSONObject on each call, writes the fixed fields
 * first and any custom tags last, and toString hands off to it. Numbers and flags are boxed so a
 * missing value can stay null, and org.json's put removes a key whose value is null, so absent
 * metrics do not appear in the output. A JSONException while building is logged, and the keys
 * written before it are still returned.
 */
package com.amazon.avod.qos.internal.metrics;

import com.amazon.avod.core.AsinResolver;
import com.amazon.avod.qos.QosReportingTag;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.util.DLog;
import com.google.common.collect.ImmutableMap;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores all the metrics that relate to a particular event
 */
public class Metrics {
    /**
     * Written under "asin" or under "gti" depending on AsinResolver.isAsin, so the JSON key itself
     * tells which kind of identifier it is.
     */
    private final String titleId;
    /**
     * The Number, Long and Boolean fields are boxed so that null can mean "not reported". Each one
     * is written to JSON as-is, with no unit conversion or rounding.
     */
    private final Number avgFrameRate;
    private final Number stddevFrameRate;
    private final Number avgStreamingFrameRate;
    private final Number avgBandwidth;
    private final Number bytesStreamed;
    private final Number bufferSize;
    private final Number bufferCount;
    private final Number clientWidth;
    private final Number clientHeight;
    private final Number screenResolutionWidth;
    private final Number screenResolutionHeight;
    private final String chipset;
    private final String connectionType;
    private final String connectionTypeList;
    private final String contentType;
    private final String clientVersion;
    private final String clientMode;
    private final String deliveryType;
    private final Number bandwidth;
    private final String downloadSessionId;
    private final Number droppedFrameCount;
    private final Number droppedFrames;
    private final Long currentTime;
    private final String eventType;
    private final String sourceEventType;
    private final Long eventTimestamp;
    private final Number errorCount;
    private final String httpCode;
    private final Number errorSeverity;
    private final String errorUserAction;
    private final String eventSubtype;
    private final Number duration;
    private final Number fromTimecode;
    private final String firmwareVersion;
    private final Number ffCount;
    private final Number millisecondsStreamed;
    private final String manufacturer;
    private final String modelName;
    private final String note;
    private final String language;
    private final String operatingSystem;
    private final Number pauseCount;
    private final String playbackAuthorityId;
    private final Number playbackBufferFullTimeSec;
    private final Number rewCount;
    private final Long sessionStartTime;
    private final Long sessionEndTime;
    private final String sourceSystem;
    private final Number bitrate;
    private final String streamingSessionId;
    private final Number stdDevBandwidth;
    private final String serverIPList;
    private final String serverId;
    private final Number signalStrength;
    private final Boolean asinOwned;
    private final Boolean xrayEnabledForTitle;
    private final Boolean timedTextAvailableForTitle;
    private final Boolean trickPlayAvailableForTitle;
    private final Boolean xrayEnabledForUser;
    private final Number timeSpentBuffering;
    private final Number timeSpentPaused;
    private final Number toTimecode;
    private final String url;
    private final Number videoDuration;
    private final String downloadParameters;
    private final String streamingParameters;
    private final Number newBitrate;
    private final Number adBitrate;
    private final String adId;
    private final Number downshiftCount;
    private final Number upshiftCount;
    private final String bitrateConsumption;
    private final String downloadTimes;
    private final String bufferFullnesses;
    private final String maxBufferSizes;
    private final String fragments;
    private final String fragmentBandwidths;
    private final String cdn;
    private final Number avgFragmentBitrate;
    private final Number stddevFragmentBitrate;
    private final Number avgBufferFullness;
    private final Number stddevBufferFullness;
    private final Number avgDownloadTime;
    private final Number stddevDownloadTime;
    private final Number avgMaxBufferSize;
    private final Number stddevMaxBufferSize;
    private final String userWatchSessionId;
    private final String primitiveSessionId;
    private final String urlSetId;
    private final String newUrlsetId;
    /**
     * May be null, which getJsonString checks before iterating. Only the values are used: each
     * tag's own getName supplies its JSON key, so the map keys never reach the output.
     */
    private final ImmutableMap<String, QosReportingTag<?>> customTags;
    private final String userClickAction;
    private final String referringUrl;
    private final String attributionTag;
    private final String playbackSettingsId;
    private final Number toBitrate;
    private final Number fromBitrate;
    private final String toAdaptationSet;
    private final String fromAdaptationSet;

    /**
     * Constructs a Metrics object with the given MetricsBuilder
     * @param builder Contains the QOS metrics
     */
    public Metrics(final MetricsBuilder builder) {
        // Reads MetricsBuilder's fields directly rather than through getters, which Java allows
        // here only because those fields are public, since the builder is in another package.
        // Several values are stored under new names (screenWidth becomes screenResolutionWidth,
        // downloadBandwidth becomes bandwidth, eventDuration becomes duration, streamingBitRate
        // becomes bitrate, newUrlSetId becomes newUrlsetId), so trace a value by its builder name
        // when following it.
        this.titleId = builder.titleId;
        this.avgFrameRate = builder.avgFrameRate;
        this.stddevFrameRate = builder.stddevFrameRate;
        this.avgStreamingFrameRate = builder.avgStreamingFrameRate;
        this.avgBandwidth = builder.avgBandwidth;
        this.bytesStreamed = builder.bytesStreamed;
        this.bufferSize = builder.bufferSize;
        this.bufferCount = builder.bufferCount;
        this.clientWidth = builder.clientWidth;
        this.clientHeight = builder.clientHeight;
        this.screenResolutionWidth = builder.screenWidth;
        this.screenResolutionHeight = builder.screenHeight;
        this.chipset = builder.chipset;
        this.connectionType = builder.connectionType;
        this.connectionTypeList = builder.connectionType;
        this.contentType = builder.contentType;
        this.clientVersion = builder.clientVersion;
        this.clientMode = builder.clientMode;
        this.deliveryType = builder.deliveryType;
        this.bandwidth = builder.downloadBandwidth;
        this.downloadSessionId = builder.downloadSessionId;
        this.droppedFrameCount = builder.droppedFrameCount;
        this.droppedFrames = builder.droppedFrames;
        this.currentTime = builder.currentTime;
        this.eventType = builder.eventType;
        this.sourceEventType = builder.sourceEventType;
        this.eventTimestamp = builder.eventTimestamp;
        this.errorCount = builder.errorCount;
        this.httpCode = builder.errorMessage;
        this.errorSeverity = builder.errorSeverity;
        this.errorUserAction = builder.errorUserAction;
        this.eventSubtype = builder.eventSubtype;
        this.duration = builder.eventDuration;
        this.fromTimecode = builder.fromTimecode;
        this.firmwareVersion = builder.firmwareVersion;
        this.ffCount = builder.ffCount;
        this.millisecondsStreamed = builder.millisecondsStreamed;
        this.manufacturer = builder.manufacturer;
        this.modelName = builder.modelName;
        this.note = builder.note;
        this.language = builder.language;
        this.operatingSystem = builder.operatingSystem;
        this.pauseCount = builder.pauseCount;
        this.playbackAuthorityId  = builder.playbackAuthorityId;
        this.playbackBufferFullTimeSec = builder.playbackBufferFullTimeSec;
        this.rewCount = builder.rewCount;
        this.sessionStartTime = builder.sessionStartTime;
        this.sessionEndTime = builder.sessionEndTime;
        this.sourceSystem = builder.sourceSystem;
        this.bitrate = builder.streamingBitRate;
        this.streamingSessionId = builder.streamingSessionId;
        this.stdDevBandwidth = builder.stddevBandwidth;
        this.serverIPList = builder.serverId;
        this.serverId = builder.serverId;
        this.signalStrength = builder.signalStrength;
        this.asinOwned = builder.asinOwned;
        this.xrayEnabledForTitle = builder.xrayEnabledForTitle;
        this.timedTextAvailableForTitle = builder.timedTextAvailableForTitle;
        this.trickPlayAvailableForTitle = builder.trickPlayAvailableForTitle;
        this.xrayEnabledForUser = builder.xrayEnabledForUser;
        this.timeSpentBuffering = builder.timeSpentBuffering;
        this.timeSpentPaused = builder.timeSpentPaused;
        this.toTimecode = builder.toTimecode;
        this.url = builder.url;
        this.videoDuration = builder.videoDuration;
        this.downloadParameters = builder.downloadParameters;
        this.streamingParameters = builder.streamingParameters;
        this.newBitrate = builder.newBitrate;
        this.adBitrate = builder.adBitrate;
        this.adId = builder.adId;
        this.downshiftCount = builder.downshiftCount;
        this.upshiftCount = builder.upshiftCount;
        this.bitrateConsumption = builder.bitrateConsumption;
        this.downloadTimes = builder.downloadTimes;
        this.bufferFullnesses = builder.bufferFullnesses;
        this.maxBufferSizes = builder.maxBufferSizes;
        this.fragments = builder.fragments;
        this.fragmentBandwidths = builder.fragmentBandwidths;
        this.cdn = builder.cdn;
        this.avgFragmentBitrate = builder.avgFragmentBitrate;
        this.stddevFragmentBitrate = builder.stddevFragmentBitrate;
        this.avgBufferFullness = builder.avgBufferFullness;
        this.stddevBufferFullness = builder.stddevBufferFullness;
        this.avgDownloadTime = builder.avgDownloadTime;
        this.stddevDownloadTime = builder.stddevDownloadTime;
        this.avgMaxBufferSize = builder.avgMaxBufferSize;
        this.stddevMaxBufferSize = builder.stddevMaxBufferSize;
        this.userWatchSessionId = builder.userWatchSessionId;
        this.primitiveSessionId = builder.primitiveSessionId;
        this.urlSetId = builder.urlSetId;
        this.newUrlsetId = builder.newUrlSetId;
        // Stores the builder's map reference rather than a copy. Because it is a Guava
        // ImmutableMap, nobody can change its contents after this object is built.
        this.customTags = builder.customTags;
        this.userClickAction = builder.userClickAction;
        this.referringUrl = builder.referringUrl;
        this.attributionTag = builder.attributionTag;
        this.playbackSettingsId = builder.playbackSettingsId;
        this.toBitrate = builder.toBitrate;
        this.fromBitrate = builder.fromBitrate;
        this.toAdaptationSet = builder.toAdaptationSet;
        this.fromAdaptationSet = builder.fromAdaptationSet;
    }
    
    /**
     * Writes the tag's value under its own name. An instanced tag also gets a second key, its name
     * with "Instance" appended: a tag named seekLatency yields the keys seekLatency and
     * seekLatencyInstance. Any JSONException is thrown to getJsonString, which stops adding keys.
     */
    private void addCustomTag(final JSONObject json, final QosReportingTag<?> customTag) throws JSONException {
        json.put(customTag.getName(), customTag.getValue());

        // Tags that are not instanced produce exactly one key, so the Instance key appears only
        // when isInstanced returns true.
        if (customTag.isInstanced()) {
            json.put(customTag.getName() + "Instance", customTag.getInstanceId());
        }
    }
    
    /**
     * Gets the eventType of these metrics
     * @return String representing the eventType
     */
    public String getEventType() {
        return this.eventType;
    }
    
    /**
     * Returns metrics that correspond to an event in JSON format
     * @return All metrics in JSON format
     */
    public String getJsonString() {
        // A fresh object on every call, so two calls share no state and each pays the full cost of
        // adding every field.
        final JSONObject json = new JSONObject(); 
        
        try {
            // Only one of the two identifier keys ever appears: "asin" when AsinResolver.isAsin
            // accepts the title id, "gti" for anything else.
            json.put(AsinResolver.isAsin(this.titleId) ? "asin" : "gti", this.titleId);
            // org.json checks each Number it is given. A NaN or infinite Double, such as the
            // result of 0.0/0.0, throws JSONException here or at any later numeric put, and every
            // key after it is skipped.
            json.put("averageFrameRate", this.avgFrameRate);
            json.put("stdDevFrameRate", this.stddevFrameRate);
            json.put("averageStreamingFrameRate", this.avgStreamingFrameRate);
            json.put("averageBandwidth", this.avgBandwidth);
            json.put("bytesStreamed", this.bytesStreamed);
            json.put("bufferSize", this.bufferSize);
            json.put("bufferCount", this.bufferCount);
            json.put("clientWidth", this.clientWidth);
            json.put("clientHeight", this.clientHeight);
            json.put("screenResolutionWidth", this.screenResolutionWidth);
            json.put("screenResolutionHeight", this.screenResolutionHeight);
            json.put("clientMode", this.clientMode);
            json.put("chipset", this.chipset);
            json.put("connectionType", this.connectionType);
            json.put("connectionTypeList", this.connectionTypeList);
            json.put("contentType", this.contentType);
            json.put("clientVersion", this.clientVersion);
            json.put("deliveryType", this.deliveryType);
            json.put("bandwidth", this.bandwidth);
            json.put("downloadSessionId", this.downloadSessionId); 
            json.put("droppedFrameCount", this.droppedFrameCount);
            json.put("droppedFrames", this.droppedFrames);
            // currentTime and eventTimestamp are separate fields and both are written. Neither is
            // derived from the other here.
            json.put("currentTime", this.currentTime);
            json.put("eventType", this.eventType);
            json.put("eventTimestamp", this.eventTimestamp);
            json.put("errorCount", this.errorCount);
            json.put("httpCode", this.httpCode);
            json.put("errorSeverity", this.errorSeverity);
            json.put("errorUserAction", this.errorUserAction);
            json.put("eventSubtype", this.eventSubtype);
            json.put("duration", this.duration);
            json.put("fromTimecode", this.fromTimecode);
            json.put("firmwareVersion", this.firmwareVersion);
            json.put("ffCount", this.ffCount);
            json.put("millisecondsStreamed", this.millisecondsStreamed);
            json.put("manufacturer", this.manufacturer);
            json.put("modelName", this.modelName);
            json.put("note", this.note);
            json.put("operatingSystem", this.operatingSystem);
            json.put("pauseCount", this.pauseCount);
            // The key strings, not the field names, define the output. This key and others
            // (timeToDownload, maxBufferCapacity, fragmentIndexNumber, downShiftCount) differ from
            // their fields, so renaming a field leaves the JSON unchanged but editing a key string
            // changes it.
            json.put("playbackAuthUrlSetId", this.playbackAuthorityId);
            json.put("playbackBufferFullTimeSec", this.playbackBufferFullTimeSec);
            json.put("rewCount", this.rewCount);
            json.put("sessionStartTime", this.sessionStartTime);
            json.put("sessionEndTime", this.sessionEndTime);
            json.put("sourceEventType", this.sourceEventType);
            json.put("sourceSystem", this.sourceSystem);
            json.put("bitrate", this.bitrate);
            json.put("streamingSessionId", this.streamingSessionId);
            json.put("serverIPList", this.serverIPList);
            json.put("serverId", this.serverId);
            json.put("signalStrength", this.signalStrength);
            json.put("asinOwned", this.asinOwned);
            // The four title and user flags are Booleans. A null flag drops its key entirely
            // rather than writing false.
            json.put("isTimedTextAvailable", this.timedTextAvailableForTitle);
            json.put("isTrickPlayAvailable", this.trickPlayAvailableForTitle);
            // The title-level and user-level flags are written under these key names as they
            // stand. Keep the title and user pair distinct when editing.
            json.put("drakeAvailable", this.xrayEnabledForTitle);
            json.put("drakeEnabled", this.xrayEnabledForUser);
            json.put("timeSpentBuffering", this.timeSpentBuffering);
            json.put("timeSpentPaused", this.timeSpentPaused);
            json.put("stdDevBandwidth", this.stdDevBandwidth);
            json.put("toTimecode", this.toTimecode);
            json.put("url", this.url);
            json.put("videoDuration", this.videoDuration);
            json.put("downloadParameters", this.downloadParameters);
            json.put("streamingParameters", this.streamingParameters);
            json.put("newBitrate", this.newBitrate);
            json.put("adBitrate", this.adBitrate);
            json.put("downShiftCount", this.downshiftCount);
            json.put("upShiftCount", this.upshiftCount);
            json.put("adId", this.adId);
            json.put("bitrateConsumption", this.bitrateConsumption);
            // The list-like values (downloadTimes, bufferFullnesses, maxBufferSizes, fragments,
            // fragmentBandwidths) are Strings. They go in as single JSON strings, not arrays, in
            // whatever format the builder produced.
            json.put("timeToDownload", this.downloadTimes);
            json.put("bufferFullness", this.bufferFullnesses);
            json.put("maxBufferCapacity", this.maxBufferSizes);
            json.put("fragmentIndexNumber", this.fragments);
            json.put("fragmentBandwidth", this.fragmentBandwidths);
            json.put("cdn", this.cdn);
            json.put("userWatchSessionId", this.userWatchSessionId);
            json.put("primitiveSessionId", this.primitiveSessionId);
            json.put("urlSetId", this.urlSetId);
            json.put("newUrlsetId", this.newUrlsetId);
            json.put("userClickAction", this.userClickAction);
            json.put("referringUrl", this.referringUrl);
            // The averages and standard deviations sit next to the raw strings above, but nothing
            // here computes one from the other. Both come straight from the builder.
            json.put("averageFragmentBitrate", this.avgFragmentBitrate);
            json.put("stdDevFragmentBitrate", this.stddevFragmentBitrate);
            json.put("averageBufferFullness", this.avgBufferFullness);
            json.put("stdDevBufferFullness", this.stddevBufferFullness);
            json.put("averageTimeToDownload", this.avgDownloadTime);
            json.put("stdDevTimeToDownload", this.stddevDownloadTime);
            json.put("averageMaxBufferCapacity", this.avgMaxBufferSize);
            json.put("stdDevMaxBufferCapacity", this.stddevMaxBufferSize);
            json.put("attributionTag", this.attributionTag);
            json.put("playbackSettingsId", this.playbackSettingsId);
            json.put("adaptationSetFrom", this.fromAdaptationSet);
            json.put("adaptationSetTo", this.toAdaptationSet);
            json.put("bitrateFrom", this.fromBitrate);
            json.put("bitrateTo", this.toBitrate);
            json.put("language", this.language);
            
            // Custom tags are added after every fixed key, and put replaces an existing key. So a
            // tag named like a built-in key, for example note, overwrites that built-in value in
            // the output.
            if (this.customTags != null) {
                for (final QosReportingTag<?> customTag : this.customTags.values()) {
                    addCustomTag(json, customTag);
                }
            }
        } catch (final JSONException e) { 
            // The exception object is not logged. The method carries on to return the keys added
            // before the failing put, so the result can be partial rather than empty.
            DLog.errorf("Could not create Json");                
        }
        return json.toString();
    }

    /**
     * Returns the titleId associated with the metrics
     * @return the titleId as a String
     */
    public String getTitleId() {
        return this.titleId;
    }
    
    /**
     * Returns a JSON string representation of the metrics
     * @return JSON representation of the metrics
     */
    @Override
    public String toString() {
        // Rebuilds the JSON on every call. Concatenating or logging a Metrics object therefore
        // pays the whole serialization cost and can itself log the "Could not create Json" error.
        return getJsonString();
    }
}
