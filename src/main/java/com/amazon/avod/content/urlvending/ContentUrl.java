package com.amazon.avod.content.urlvending;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Locale;

public class ContentUrl {
    private String drm;
    private String cdnName;
    private String sessionId;
    private String url;
    private String streamingTechnology;
    private String origin;
    private String adsTrackingEndpoint;
    private ContiguityType contiguityType;
    private FragmentRepresentation fragmentRepresentation;
    private SubtitleRepresentation subtitleRepresentation;
    private String livePlaybackStreamId;
    private long durationMillis;
    private long startUtcMillis;

    public ContentUrl() {
    }

    /**
     * Points to a different URL
     */
    public ContentUrl(final String url, final ContentUrl prevContentUrl) {
        this(url, prevContentUrl.getSessionId(), prevContentUrl.getCdnName(), prevContentUrl.getDrm(),
                prevContentUrl.getStreamingTechnology(), prevContentUrl.getAdsTrackingEndpoint(),
                prevContentUrl.getContiguityType(), prevContentUrl.getFragmentRepresentation(),
                prevContentUrl.getSubtitleRepresentation(), prevContentUrl.getLivePlaybackStreamId(),
                prevContentUrl.getDurationMillis(), prevContentUrl.getStartUtcMillis(), prevContentUrl.getOrigin());
    }

    /**
     * Leaves CDN and origin null.
     */
    public ContentUrl(final String url, final String sessionId) {
        this(url, sessionId, null, null);
    }

    public ContentUrl(final String url, final String sessionId, final String cdnName) {
        this(url, sessionId, cdnName, null, null, null);
    }

    public ContentUrl(final String url, final String sessionId, final String cdnName, final String origin) {
        this(url, sessionId, cdnName, null, null, origin);
    }

    public ContentUrl(final String url, final String sessionId, final String cdnName, final String drm,
            final String streamingTechnology, final String origin)
    {
        this(url, sessionId, cdnName, drm, streamingTechnology, null, origin);
    }

    public ContentUrl(final String url, final String sessionId, final String cdnName, final String drm,
            final String streamingTechnology, final String adsTrackingEndpoint, final String origin)
    {
        // Duration 0 and start time -1 mark that no live timing data was supplied.
        this(url, sessionId, cdnName, drm, streamingTechnology, adsTrackingEndpoint, null, null, null, null, 0L, -1L,
                origin);
    }

    public ContentUrl(final String url, final String sessionId, final String cdnName, final String drm,
            final String streamingTechnology, final String adsTrackingEndpoint, final ContiguityType contiguityType,
            final FragmentRepresentation fragmentRepresentation, final SubtitleRepresentation subtitleRepresentation,
            final String livePlaybackStreamId, final long durationMillis, final long startUtcMillis, final String origin)
    {
        this.url = url;
        this.sessionId = sessionId;
        this.cdnName = cdnName;
        this.drm = drm;
        this.streamingTechnology = streamingTechnology;
        this.adsTrackingEndpoint = adsTrackingEndpoint;
        this.contiguityType = contiguityType;
        this.fragmentRepresentation = fragmentRepresentation;
        this.subtitleRepresentation = subtitleRepresentation;
        this.livePlaybackStreamId = livePlaybackStreamId;
        this.durationMillis = durationMillis;
        this.startUtcMillis = startUtcMillis;
        this.origin = origin;
    }

    public static boolean isDashUrl(ContentUrl url) {
        return isDashUrl(url.getUrl());
    }
    
    /**
     * Compares only the path before any query string, case-insensitively, so "a/Manifest.MPD?x=1"
     * counts as DASH.
     */
    public static boolean isDashUrl(String url) {
        return ContentUrl.stripUrlParams(url).toLowerCase(Locale.US).endsWith(".mpd");
    }
    
    /**
     * Cuts at the last '?', so for "a?b?c" the result is "a?b"; a URL with no '?' is returned
     * unchanged.
     */
    public static String stripUrlParams(String url) {
        int lastIndexOfQuestionMark = url.lastIndexOf('?');
        
        if (lastIndexOfQuestionMark >= 0) {
            return url.substring(0, lastIndexOfQuestionMark);
        }
        
        return url ;
    }

    /**
     * Get a URL pointing to the adsTrackingEndpoint
     *
     * @return String Url
     */
    public String getAdsTrackingEndpoint() {
        return adsTrackingEndpoint;
    }

    /**
     * Get the CDN name
     *
     * @return String Name of the CDN
     */
    public String getCdnName() {
        return cdnName;
    }

    /**
     * Get the contiguity type.
     *
     * @return ContiguityType type.
     */
    public ContiguityType getContiguityType() {
        return contiguityType;
    }

    /**
     * Get the type of DRM to be used
     *
     * @return String Type of DRM.
     */
    public String getDrm() {
        return drm;
    }


    /**
     * Get the duration of the content retrieved from the URL vending service.
     *
     * @return The duration of the content retrieved from the URL vending service.
     */
    public long getDurationMillis() {
        return durationMillis;
    }

    /**
     * Get the fragment representation data.
     * @return The fragment representation data for the player.
     */
    public FragmentRepresentation getFragmentRepresentation() {
        return fragmentRepresentation;
    }

    /**
     * Get the live playback stream ID
     *
     * @return String live playback stream ID
     */
    public String getLivePlaybackStreamId() {
        return livePlaybackStreamId;
    }

    /**
     * Get the some data related to the origin of the request
     *
     * @return String origin
     */
    public String getOrigin() {
        return origin;
    }

    /**
     * Get the session ID
     *
     * @return String session ID
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Get the start time of the content retrieved from the URL vending service.
     *
     * @return The start time of the content retrieved from the URL vending service.
     */
    public long getStartUtcMillis() {
        return startUtcMillis;
    }

    /**
     * Get the name of the streaming technology.
     *
     * @return String Streaming Technology
     */
    public String getStreamingTechnology() {
        return streamingTechnology;
    }

    /**
     * Get the subtitle representation data.
     *
     * @return SubtitleRepresentation data
     */
    public SubtitleRepresentation getSubtitleRepresentation() {
        return subtitleRepresentation;
    }

    public String getUrl() {
        return this.url;
    }
    
    /**
     * Excluded from JSON so this derived flag is not written out as a field.
     */
    @JsonIgnore
    public boolean isTnf() {
        // True exactly when an ads tracking endpoint is set, whatever its value.
        return this.getAdsTrackingEndpoint() != null;
    }

    @Override
    public String toString() {
        // Uses a fixed locale so the text does not vary with device settings.
        return String.format(Locale.US, "(Cdn:%s Url:%s)", this.getCdnName(), this.getUrl());
    }

}
