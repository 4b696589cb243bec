/*
 * Holds the decoded result of a playback-resources JSON response and turns that JSON into it. A
 * Parser reads either a streaming JsonParser or an already-built JsonNode tree, sends each known
 * top-level key to its own sub-parser, and writes the result into a mutable Builder. Calling
 * build() then wraps every builder field in an Optional, so a key that is missing or JSON null
 * leaves that field absent. A value whose sub-parser throws JsonContractException is reported
 * through ServiceTypesProxy and skipped while parsing continues with the next key. Both public
 * parse methods run inside a ServiceTypesProxy trace that is closed even when parsing throws.
 */
package com.amazon.atvplaybackresource;

import com.amazon.atv.cuepoint.CuepointPlaylist;
import com.amazon.atv.parentalcontrols.GetLinearRestrictionsResponse;
import com.amazon.atv.schedule.ChannelSchedule;
import com.amazon.atv.title.Title;
import com.amazon.atvbookmarking.TitleBookmark;
import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.atvplaybackresource.widevine.WidevineLicenseResource;
import com.amazon.atvsubtitlepresets.GetPresetsOutput;
import com.amazon.atvtransitiontimecodeservice.TTSResponse;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avod.xray.XRayFragmentBase;
import com.amazon.urlvending.PlaybackUrls;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Every field is final and set once in the private constructor, so a built instance cannot be
 * repointed to other values. Instances are created only through Builder.build(), which the Parser
 * calls after reading all fields.
 */
public class PlaybackResourcesResponse
{
    /**
     * Absent whenever the builder held null at build time: the key was missing, its JSON value was
     * null, or its only occurrence failed to parse. The same rule holds for every Optional field
     * below, because the constructor wraps each builder field with Optional.fromNullable.
     */
    @Nonnull
    public final Optional<ResponseTitleRendition> returnedTitleRendition;

    @Nonnull
    public final Optional<WidevineLicenseResource> widevine2License;

    @Nonnull
    public final Optional<PlayReadyLicense> playReadyLicense;

    @Nonnull
    public final Optional<FairPlayLicense> fairPlayLicense;

    /**
     * Filled by the same list parser as forcedNarratives, so both fields share one element format;
     * changing that parser changes both.
     */
    @Nonnull
    public final Optional<ImmutableList<SubtitleUrlLanguageOption>> subtitleUrls;

    @Nonnull
    public final Optional<TitleBookmark> whisperSyncBookmark;

    /**
     * A single error for the whole response, read from its own key and kept apart from the
     * per-resource entries in errorsByResource, so both can be present at once.
     */
    @Nonnull
    public final Optional<PRSException> error;

    @Nonnull
    public final Optional<PlaybackUrls> playbackUrls;

    @Nonnull
    public final Optional<LegacyMetadata> legacyMetadata;

    @Nonnull
    public final Optional<Title> catalogMetadata;

    @Nonnull
    public final Optional<XRayFragmentBase> xrayMetadata;

    @Nonnull
    public final Optional<ImmutableList<SubtitleUrlLanguageOption>> forcedNarratives;

    /**
     * Keys are Resource enum constants decoded from the JSON object's key names by an EnumParser.
     * Values go through a PRSException parser that is separate from the one used for the top-level
     * error field.
     */
    @Nonnull
    public final Optional<ImmutableMap<Resource, PRSException>> errorsByResource;

    @Nonnull
    public final Optional<TTSResponse> transitionTimecodes;

    @Nonnull
    public final Optional<FairPlayApplicationCertificate> fairPlayApplicationCertificate;

    @Nonnull
    public final Optional<ChannelSchedule> liveSchedule;

    @Nonnull
    public final Optional<CuepointPlaylist> cuepointPlaylist;

    @Nonnull
    public final Optional<SyeUrlResponse> syeUrlsV2;

    @Nonnull
    public final Optional<GetLinearRestrictionsResponse> linearRestrictions;

    @Nonnull
    public final Optional<GetPresetsOutput> subtitlePresets;

    @Nonnull
    public final Optional<TrickplayUrls> trickplayUrls;

    @Nonnull
    public final Optional<AudioVideoUrls> audioVideoUrls;

    @Nonnull
    public final Optional<DevicePlaybackConfiguration> devicePlaybackConfiguration;

    @Nonnull
    public final Optional<PlaybackSettings> playbackSettings;

    /**
     * Keyed by the raw JSON key strings, with each value decoded as DebugInfo.
     */
    @Nonnull
    public final Optional<ImmutableMap<String, DebugInfo>> debugInfos;

    /**
     * Reads the builder's fields at the moment build() runs. Assigning a builder field afterwards
     * does not change this instance, so one Builder can produce several responses.
     */
    private PlaybackResourcesResponse(@Nonnull final Builder builder) {
        this.returnedTitleRendition = Optional.fromNullable(builder.returnedTitleRendition);
        this.widevine2License = Optional.fromNullable(builder.widevine2License);
        this.playReadyLicense = Optional.fromNullable(builder.playReadyLicense);
        this.fairPlayLicense = Optional.fromNullable(builder.fairPlayLicense);
        this.subtitleUrls = Optional.fromNullable(builder.subtitleUrls);
        this.whisperSyncBookmark = Optional.fromNullable(builder.whisperSyncBookmark);
        this.error = Optional.fromNullable(builder.error);
        this.playbackUrls = Optional.fromNullable(builder.playbackUrls);
        this.legacyMetadata = Optional.fromNullable(builder.legacyMetadata);
        this.catalogMetadata = Optional.fromNullable(builder.catalogMetadata);
        this.xrayMetadata = Optional.fromNullable(builder.xrayMetadata);
        this.forcedNarratives = Optional.fromNullable(builder.forcedNarratives);
        this.errorsByResource = Optional.fromNullable(builder.errorsByResource);
        this.transitionTimecodes = Optional.fromNullable(builder.transitionTimecodes);
        this.fairPlayApplicationCertificate = Optional.fromNullable(builder.fairPlayApplicationCertificate);
        this.liveSchedule = Optional.fromNullable(builder.liveSchedule);
        this.cuepointPlaylist = Optional.fromNullable(builder.cuepointPlaylist);
        this.syeUrlsV2 = Optional.fromNullable(builder.syeUrlsV2);
        this.linearRestrictions = Optional.fromNullable(builder.linearRestrictions);
        this.subtitlePresets = Optional.fromNullable(builder.subtitlePresets);
        this.trickplayUrls = Optional.fromNullable(builder.trickplayUrls);
        this.audioVideoUrls = Optional.fromNullable(builder.audioVideoUrls);
        this.devicePlaybackConfiguration = Optional.fromNullable(builder.devicePlaybackConfiguration);
        this.playbackSettings = Optional.fromNullable(builder.playbackSettings);
        this.debugInfos = Optional.fromNullable(builder.debugInfos);
    }

    /**
     * Compares all 25 Optional fields. Two absent fields are equal, and present values are
     * compared with their own equals, so two parsed responses are only as comparable as the nested
     * types' equals methods allow.
     */
    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PlaybackResourcesResponse)) {
            return false;
        }
        final PlaybackResourcesResponse resources = (PlaybackResourcesResponse)other;
        return Objects.equal(this.returnedTitleRendition, resources.returnedTitleRendition)
                && Objects.equal(this.widevine2License, resources.widevine2License)
                && Objects.equal(this.playReadyLicense, resources.playReadyLicense)
                && Objects.equal(this.fairPlayLicense, resources.fairPlayLicense)
                && Objects.equal(this.subtitleUrls, resources.subtitleUrls)
                && Objects.equal(this.whisperSyncBookmark, resources.whisperSyncBookmark)
                && Objects.equal(this.error, resources.error)
                && Objects.equal(this.playbackUrls, resources.playbackUrls)
                && Objects.equal(this.legacyMetadata, resources.legacyMetadata)
                && Objects.equal(this.catalogMetadata, resources.catalogMetadata)
                && Objects.equal(this.xrayMetadata, resources.xrayMetadata)
                && Objects.equal(this.forcedNarratives, resources.forcedNarratives)
                && Objects.equal(this.errorsByResource, resources.errorsByResource)
                && Objects.equal(this.transitionTimecodes, resources.transitionTimecodes)
                && Objects.equal(this.fairPlayApplicationCertificate, resources.fairPlayApplicationCertificate)
                && Objects.equal(this.liveSchedule, resources.liveSchedule)
                && Objects.equal(this.cuepointPlaylist, resources.cuepointPlaylist)
                && Objects.equal(this.syeUrlsV2, resources.syeUrlsV2)
                && Objects.equal(this.linearRestrictions, resources.linearRestrictions)
                && Objects.equal(this.subtitlePresets, resources.subtitlePresets)
                && Objects.equal(this.trickplayUrls, resources.trickplayUrls)
                && Objects.equal(this.audioVideoUrls, resources.audioVideoUrls)
                && Objects.equal(this.devicePlaybackConfiguration, resources.devicePlaybackConfiguration)
                && Objects.equal(this.playbackSettings, resources.playbackSettings)
                && Objects.equal(this.debugInfos, resources.debugInfos);
    }

    /**
     * Hashes the same 25 fields that equals compares, in a different order. The order changes the
     * hash value but keeps it consistent with equals, so a new field must be added to both lists.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(this.widevine2License, this.subtitleUrls, this.whisperSyncBookmark, this.error,
                this.playbackUrls, this.legacyMetadata, this.xrayMetadata, this.forcedNarratives,
                this.errorsByResource, this.fairPlayLicense, this.catalogMetadata, this.transitionTimecodes,
                this.cuepointPlaylist, this.syeUrlsV2, this.fairPlayApplicationCertificate, this.liveSchedule,
                this.playReadyLicense, this.linearRestrictions, this.subtitlePresets, this.returnedTitleRendition,
                this.trickplayUrls, this.audioVideoUrls, this.devicePlaybackConfiguration,
                this.playbackSettings, this.debugInfos);
    }

    /**
     * Lists all 25 fields in the same order as hashCode. Absent fields still appear, rendered by
     * Optional, so the output always shows which parts the response carried.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("widevine2License", widevine2License)
            .add("subtitleUrls", subtitleUrls)
            .add("whisperSyncBookmark", whisperSyncBookmark)
            .add("error", error)
            .add("playbackUrls", playbackUrls)
            .add("legacyMetadata", legacyMetadata)
            .add("xrayMetadata", xrayMetadata)
            .add("forcedNarratives", forcedNarratives)
            .add("errorsByResource", errorsByResource)
            .add("fairPlayLicense", fairPlayLicense)
            .add("catalogMetadata", catalogMetadata)
            .add("transitionTimecodes", transitionTimecodes)
            .add("cuepointPlaylist", cuepointPlaylist)
            .add("syeUrlsV2", syeUrlsV2)
            .add("fairPlayApplicationCertificate", fairPlayApplicationCertificate)
            .add("liveSchedule", liveSchedule)
            .add("playReadyLicense", playReadyLicense)
            .add("linearRestrictions", linearRestrictions)
            .add("subtitlePresets", subtitlePresets)
            .add("returnedTitleRendition", returnedTitleRendition)
            .add("trickplayUrls", trickplayUrls)
            .add("audioVideoUrls", audioVideoUrls)
            .add("devicePlaybackConfiguration", devicePlaybackConfiguration)
            .add("playbackSettings", playbackSettings)
            .add("debugInfos", debugInfos)
            .toString();
    }

    /**
     * Mutable holder that the parser fills one field at a time. All fields are public and have no
     * setters, null means not set, and nothing is validated before build().
     */
    public static class Builder {
        @Nullable
        public ResponseTitleRendition returnedTitleRendition;
        @Nullable
        public PlayReadyLicense playReadyLicense;
        @Nullable
        public FairPlayLicense fairPlayLicense;
        @Nullable
        public WidevineLicenseResource widevine2License;
        @Nullable
        public ImmutableList<SubtitleUrlLanguageOption> subtitleUrls;
        @Nullable
        public TitleBookmark whisperSyncBookmark;
        @Nullable
        public PRSException error;
        @Nullable
        public PlaybackUrls playbackUrls;
        @Nullable
        public LegacyMetadata legacyMetadata;
        @Nullable
        public Title catalogMetadata;
        @Nullable
        public XRayFragmentBase xrayMetadata;
        @Nullable
        public ImmutableList<SubtitleUrlLanguageOption> forcedNarratives;
        @Nullable
        public ImmutableMap<Resource, PRSException> errorsByResource;
        @Nullable
        public TTSResponse transitionTimecodes;
        @Nullable
        public FairPlayApplicationCertificate fairPlayApplicationCertificate;
        @Nullable
        public ChannelSchedule liveSchedule;
        @Nullable
        public CuepointPlaylist cuepointPlaylist;
        @Nullable
        public SyeUrlResponse syeUrlsV2;
        @Nullable
        public GetLinearRestrictionsResponse linearRestrictions;
        @Nullable
        public GetPresetsOutput subtitlePresets;
        @Nullable
        public TrickplayUrls  trickplayUrls;
        @Nullable
        public AudioVideoUrls audioVideoUrls;
        @Nullable
        public DevicePlaybackConfiguration devicePlaybackConfiguration;
        @Nullable
        public PlaybackSettings playbackSettings;
        @Nullable
        public ImmutableMap<String, DebugInfo> debugInfos;

        public Builder()
        {
        }

        /**
         * Hands this builder to the private constructor, which wraps each field in an Optional. No
         * field is required, so an empty builder yields a response with every field absent.
         */
        @Nonnull
        public PlaybackResourcesResponse build() {
            return new PlaybackResourcesResponse(this);
        }
    }

    /**
     * Decodes a PlaybackResourcesResponse from JSON. Input is either a streaming JsonParser
     * positioned on an object's opening brace or a JsonNode object tree, and each nested type gets
     * a sub-parser that is created up front and reused on every call.
     */
    public static class Parser extends JacksonJsonParserBase<PlaybackResourcesResponse> {

        /**
         * All sub-parsers are built once in the constructor. Each parse keeps its own progress in
         * a local Builder, so these final fields are the only state the Parser keeps between
         * calls.
         */
        private final AudioVideoUrls.Parser mAudioVideoUrlsParser;
        private final ChannelSchedule.Parser mChannelScheduleParser;
        private final CuepointPlaylist.Parser mCuepointPlaylistParser;
        private final DevicePlaybackConfiguration.Parser mDevicePlaybackConfigurationParser;
        private final FairPlayApplicationCertificate.Parser mFairPlayApplicationCertificateParser;
        private final FairPlayLicense.Parser mFairPlayLicenseParser;
        private final GetLinearRestrictionsResponse.Parser mGetLinearRestrictionsResponseParser;
        private final GetPresetsOutput.Parser mGetPresetsOutputParser;
        private final LegacyMetadata.Parser mLegacyMetadataParser;
        private final PlaybackUrls.Parser mPlaybackUrlsParser;
        private final PlaybackSettings.Parser mPlaybackSettingsParser;
        private final PlayReadyLicense.Parser mPlayReadyLicenseParser;
        private final PRSException.Parser mPRSExceptionParser;
        private final XRayFragmentBase.Parser mXRayFragmentBaseParser;
        private final ResponseTitleRendition.Parser mResponseTitleRenditionParser;
        private final ListParser<SubtitleUrlLanguageOption> mSubtitleUrlsLanguageListParser;
        private final MapParser<String, DebugInfo> mDebugInfoListParser;
        private final SyeUrlResponse.Parser mSyeUrlResponseParser;
        private final TitleBookmark.Parser mTitleBookmarkParser;
        private final Title.Parser mTitleParser;
        private final TrickplayUrls.Parser mTrickplayUrlsParser;
        private final TTSResponse.Parser mTTSResponseParser;
        private final WidevineLicenseResource.Parser mWidevineLicenseResourceParser;
        private final MapParser<Resource, PRSException> mexceptionMapParser;

        /**
         * Builds every sub-parser from the given ObjectMapper, which is also passed to the base
         * class, so all nested types decode with the same mapper.
         */
        public Parser(@Nonnull final ObjectMapper andromedaObjectMapper)
        {
            super(andromedaObjectMapper);
            mAudioVideoUrlsParser = new AudioVideoUrls.Parser(andromedaObjectMapper);
            mChannelScheduleParser = new ChannelSchedule.Parser(andromedaObjectMapper);
            mCuepointPlaylistParser = new CuepointPlaylist.Parser(andromedaObjectMapper);
            mDevicePlaybackConfigurationParser = new DevicePlaybackConfiguration.Parser(andromedaObjectMapper);
            mFairPlayApplicationCertificateParser = new FairPlayApplicationCertificate.Parser(andromedaObjectMapper);
            mFairPlayLicenseParser = new FairPlayLicense.Parser(andromedaObjectMapper);
            mGetLinearRestrictionsResponseParser = new GetLinearRestrictionsResponse.Parser(andromedaObjectMapper);
            mGetPresetsOutputParser = new GetPresetsOutput.Parser(andromedaObjectMapper);
            mLegacyMetadataParser = new LegacyMetadata.Parser(andromedaObjectMapper);
            mPlaybackUrlsParser = new PlaybackUrls.Parser(andromedaObjectMapper);
            mPlaybackSettingsParser = new PlaybackSettings.Parser(andromedaObjectMapper);
            mPlayReadyLicenseParser = new PlayReadyLicense.Parser(andromedaObjectMapper);
            mPRSExceptionParser = new PRSException.Parser(andromedaObjectMapper);
            mXRayFragmentBaseParser = new XRayFragmentBase.Parser(andromedaObjectMapper);
            mResponseTitleRenditionParser = new ResponseTitleRendition.Parser(andromedaObjectMapper);
            // One list parser serves both subtitleUrls and forcedNarratives.
            mSubtitleUrlsLanguageListParser = ListParser.newParser(new SubtitleUrlLanguageOption.Parser(andromedaObjectMapper));
            // Keys are read as plain strings and values as DebugInfo, giving the map stored in
            // debugInfos.
            mDebugInfoListParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new DebugInfo.Parser(andromedaObjectMapper));
            mSyeUrlResponseParser = new SyeUrlResponse.Parser(andromedaObjectMapper);
            mTitleBookmarkParser = new TitleBookmark.Parser(andromedaObjectMapper);
            mTitleParser = new Title.Parser(andromedaObjectMapper);
            mTrickplayUrlsParser = new TrickplayUrls.Parser(andromedaObjectMapper);
            mTTSResponseParser = new TTSResponse.Parser(andromedaObjectMapper);
            mWidevineLicenseResourceParser = new WidevineLicenseResource.Parser(andromedaObjectMapper);
            // Keys are decoded into Resource constants through EnumParser. This map uses its own
            // PRSException.Parser instance rather than mPRSExceptionParser.
            mexceptionMapParser = MapParser.newParser(EnumParser.newParser(Resource.class), new PRSException.Parser(andromedaObjectMapper));
        }

        /**
         * Streaming decode. Precondition: the parser's current token is START_OBJECT. The method
         * walks the object one field at a time and returns once a token no longer belongs to the
         * object.
         */
        @Nonnull
        private PlaybackResourcesResponse parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // Runs before any field is read and outside the per-field try, so a failure here is
            // not caught below and reaches the caller.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembers this object's own nesting context, so the error recovery below can tell
            // when the parser has climbed back out of a half-read nested value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (true) {
                // Each pass reads one token. The loop ends once JsonValidator.isInsideObject
                // reports that token as outside the object.
                final JsonToken tok = parser.nextToken();
                if (!JsonValidator.isInsideObject(tok)) {
                    break;
                }
                // Only field names start a field. After a value is handled, the parser must sit on
                // that value's last token, so the next nextToken lands on the following field name
                // or on the end of the object; a sub-parser that stops elsewhere would make the
                // following fields misread.
                if (tok == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                    // Moves onto the value so fieldToken can be checked for JSON null before any
                    // sub-parser runs. Each sub-parser is then handed the parser already
                    // positioned on its value.
                    parser.nextToken();
                    final JsonToken fieldToken = parser.getCurrentToken();
                    try {
                    switch(fieldName) {
                        case "returnedTitleRendition":
                        {
                            // A JSON null stores null, which build() turns into an absent field.
                            // With duplicate keys the last occurrence wins, so a later null clears
                            // an earlier value; every case below follows this pattern.
                            final ResponseTitleRendition returnedTitleRendition =
                            (fieldToken == JsonToken.VALUE_NULL) ? null : mResponseTitleRenditionParser.parse(parser);
                            builder.returnedTitleRendition = returnedTitleRendition;
                            break;
                        }
                        case "widevine2License":
                        {
                            final WidevineLicenseResource widevine2License = (fieldToken == JsonToken.VALUE_NULL) ? null : mWidevineLicenseResourceParser.parse(parser);
                            builder.widevine2License = widevine2License;
                            break;
                        }
                        case "playReadyLicense":
                        {
                            final PlayReadyLicense playReadyLicense = (fieldToken == JsonToken.VALUE_NULL) ? null : mPlayReadyLicenseParser.parse(parser);
                            builder.playReadyLicense = playReadyLicense;
                            break;
                        }
                        case "fairPlayLicense":
                        {
                            final FairPlayLicense fairPlayLicense = (fieldToken == JsonToken.VALUE_NULL) ? null : mFairPlayLicenseParser.parse(parser);
                            builder.fairPlayLicense = fairPlayLicense;
                            break;
                        }
                        case "subtitleUrls":
                        {
                            final ImmutableList<SubtitleUrlLanguageOption>  subtitleUrls =
                                    (fieldToken == JsonToken.VALUE_NULL) ? null : mSubtitleUrlsLanguageListParser.parse(parser);
                            builder.subtitleUrls = subtitleUrls;
                            break;
                        }
                        case "whisperSyncBookmark":
                        {
                            final TitleBookmark whisperSyncBookmark = (fieldToken == JsonToken.VALUE_NULL) ? null : mTitleBookmarkParser.parse(parser);
                            builder.whisperSyncBookmark = whisperSyncBookmark;
                            break;
                        }
                        case "catalogMetadata":
                        {
                            final Title catalogMetadata = (fieldToken == JsonToken.VALUE_NULL) ? null : mTitleParser.parse(parser);
                            builder.catalogMetadata = catalogMetadata;
                            break;
                        }
                        case "legacyMetadata":
                        {
                            final LegacyMetadata legacyMetadata = (fieldToken == JsonToken.VALUE_NULL) ? null : mLegacyMetadataParser.parse(parser);
                            builder.legacyMetadata = legacyMetadata;
                            break;
                        }
                        case "xrayMetadata":
                        {
                            final XRayFragmentBase xrayMetadata = (fieldToken == JsonToken.VALUE_NULL) ? null : mXRayFragmentBaseParser.parse(parser);
                            builder.xrayMetadata = xrayMetadata;
                            break;
                        }
                        case "playbackUrls":
                        {
                            final PlaybackUrls playbackUrls = (fieldToken == JsonToken.VALUE_NULL) ? null : mPlaybackUrlsParser.parse(parser);
                            builder.playbackUrls = playbackUrls;
                            break;
                        }
                        // The top-level error is parsed like any other field. Its presence does
                        // not stop the remaining fields from being read.
                        case "error":
                        {
                            final PRSException error = (fieldToken == JsonToken.VALUE_NULL) ? null : mPRSExceptionParser.parse(parser);
                            builder.error = error;
                            break;
                        }
                        // Decoded by the same list parser as subtitleUrls. A failure here leaves
                        // an already-stored subtitleUrls value untouched, since each case writes
                        // only its own builder field.
                        case "forcedNarratives":
                        {
                            final ImmutableList<SubtitleUrlLanguageOption>  forcedNarratives =
                                    (fieldToken == JsonToken.VALUE_NULL) ? null : mSubtitleUrlsLanguageListParser.parse(parser);
                            builder.forcedNarratives = forcedNarratives;
                            break;
                        }
                        // If the map parser throws JsonContractException, nothing is assigned
                        // here, so no part of the map is stored, not just the faulty entry.
                        case "errorsByResource":
                        {
                            final ImmutableMap<Resource, PRSException> errorsByResource =
                                    (fieldToken == JsonToken.VALUE_NULL) ? null : mexceptionMapParser.parse(parser);
                            builder.errorsByResource = errorsByResource;
                            break;
                        }
                        case "transitionTimecodes":
                        {
                            final TTSResponse transitionTimecodes = (fieldToken == JsonToken.VALUE_NULL) ? null : mTTSResponseParser.parse(parser);
                            builder.transitionTimecodes = transitionTimecodes;
                            break;
                        }
                        case "fairPlayApplicationCertificate":
                        {
                            final FairPlayApplicationCertificate fairPlayAppCert = (fieldToken == JsonToken.VALUE_NULL) ? null : mFairPlayApplicationCertificateParser.parse(parser);
                            builder.fairPlayApplicationCertificate = fairPlayAppCert;
                            break;
                        }
                        case "liveSchedule":
                        {
                            final ChannelSchedule liveSchedule = (fieldToken == JsonToken.VALUE_NULL) ? null : mChannelScheduleParser.parse(parser);
                            builder.liveSchedule = liveSchedule;
                            break;
                        }
                        case "cuepointPlaylist":
                        {
                            final CuepointPlaylist cuepointPlaylist = (fieldToken == JsonToken.VALUE_NULL) ? null : mCuepointPlaylistParser.parse(parser);
                            builder.cuepointPlaylist = cuepointPlaylist;
                            break;
                        }
                        case "syeUrlsV2":
                        {
                            final SyeUrlResponse syeUrlsV2 = (fieldToken == JsonToken.VALUE_NULL) ? null : mSyeUrlResponseParser.parse(parser);
                            builder.syeUrlsV2 = syeUrlsV2;
                            break;
                        }
                        case "linearRestrictions":
                        {
                            final GetLinearRestrictionsResponse linearRestrictions = (fieldToken == JsonToken.VALUE_NULL) ? null : mGetLinearRestrictionsResponseParser.parse(parser);
                            builder.linearRestrictions = linearRestrictions;
                            break;
                        }
                        case "subtitlePresets":
                        {
                            final GetPresetsOutput subtitlePresets = (fieldToken == JsonToken.VALUE_NULL) ? null : mGetPresetsOutputParser.parse(parser);
                            builder.subtitlePresets = subtitlePresets;
                            break;
                        }
                        case "trickplayUrls":
                        {
                            final TrickplayUrls trickplayUrls = (fieldToken == JsonToken.VALUE_NULL) ? null: mTrickplayUrlsParser.parse(parser);
                            builder.trickplayUrls = trickplayUrls;
                            break;
                        }
                        case "audioVideoUrls":
                        {
                            final AudioVideoUrls audioVideoUrls = (fieldToken == JsonToken.VALUE_NULL) ? null: mAudioVideoUrlsParser.parse(parser);
                            builder.audioVideoUrls = audioVideoUrls;
                            break;
                        }
                        case "devicePlaybackConfiguration":
                        {
                            final DevicePlaybackConfiguration devicePlaybackConfiguration = (fieldToken == JsonToken.VALUE_NULL) ? null: mDevicePlaybackConfigurationParser.parse(parser);
                            builder.devicePlaybackConfiguration = devicePlaybackConfiguration;
                            break;
                        }
                        case "playbackSettings":
                        {
                            final PlaybackSettings playbackSettings = (fieldToken == JsonToken.VALUE_NULL) ? null : mPlaybackSettingsParser.parse(parser);
                            builder.playbackSettings = playbackSettings;
                            break;
                        }
                        case "debugInfos":
                        {
                            final ImmutableMap<String, DebugInfo> debugInfos = (fieldToken == JsonToken.VALUE_NULL) ? null : mDebugInfoListParser.parse(parser);
                            builder.debugInfos = debugInfos;
                            break;
                        }
                        // For an object or array value, skipChildren advances to its matching
                        // close token. For a scalar it leaves the parser in place, and in both
                        // cases the next nextToken reaches the following field.
                        default:
                        {
                            // Don't know how to parse this field, just skip over it
                            parser.skipChildren();
                            break;
                        }
                    }
                    } catch(final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The failure is reported, not rethrown. The field keeps whatever the
                        // builder already held, normally null, and parsing carries on with the
                        // next key. IOException and JsonParseException are not caught and abort
                        // the whole parse.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PlaybackResourcesResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Builds from whatever fields were collected. No field is checked for presence, so
            // callers must test each Optional.
            return builder.build();
        }

        /**
         * Tree decode with the same keys and null handling as the streaming version. Each value is
         * a separate JsonNode, so a failed field needs no token skipping before the next one is
         * read.
         */
        @Nonnull
        private PlaybackResourcesResponse parseInternal(@Nonnull final JsonNode tree) throws IOException, JsonContractException {
            // Throws unless the tree is a JSON object, before any field is read and outside the
            // per-field try, so this failure reaches the caller.
            JsonParsingUtils.throwIfNotObject(tree, "PlaybackResourcesResponse");

            final Builder builder = new Builder();

            // Walks the object's field names in the tree's iteration order. A name that matches no
            // case falls through the switch and is ignored, since there is no default branch.
            final Iterator<String> fieldNames = tree.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // The name comes from this tree's own iterator, so get finds a node for it. A JSON
                // null arrives as a null node, which is why the cases test isNull() rather than
                // comparing with Java null.
                final JsonNode fieldValue = tree.get(fieldName);
                try {
                switch(fieldName) {
                    case "returnedTitleRendition":
                    {
                        // A null node stores null; otherwise the sub-parser receives the value
                        // node itself, with no shared read position to keep in step.
                        final ResponseTitleRendition returnedTitleRendition = (fieldValue.isNull()) ? null : mResponseTitleRenditionParser.parse(fieldValue);
                        builder.returnedTitleRendition = returnedTitleRendition;
                        break;
                    }
                    case "widevine2License":
                    {
                        final WidevineLicenseResource widevine2License = (fieldValue.isNull()) ? null : mWidevineLicenseResourceParser.parse(fieldValue);
                        builder.widevine2License = widevine2License;
                        break;
                    }
                    case "playReadyLicense":
                    {
                        final PlayReadyLicense playReadyLicense = (fieldValue.isNull()) ? null : mPlayReadyLicenseParser.parse(fieldValue);
                        builder.playReadyLicense = playReadyLicense;
                        break;
                    }
                    case "fairPlayLicense":
                    {
                        final FairPlayLicense fairPlayLicense = (fieldValue.isNull()) ? null : mFairPlayLicenseParser.parse(fieldValue);
                        builder.fairPlayLicense = fairPlayLicense;
                        break;
                    }
                    case "subtitleUrls":
                    {
                        final ImmutableList<SubtitleUrlLanguageOption>  subtitleUrls = (fieldValue.isNull()) ? null : mSubtitleUrlsLanguageListParser.parse(fieldValue);
                        builder.subtitleUrls = subtitleUrls;
                        break;
                    }
                    case "whisperSyncBookmark":
                    {
                        final TitleBookmark whisperSyncBookmark = (fieldValue.isNull()) ? null : mTitleBookmarkParser.parse(fieldValue);
                        builder.whisperSyncBookmark = whisperSyncBookmark;
                        break;
                    }
                    case "catalogMetadata":
                    {
                        final Title catalogMetadata = (fieldValue.isNull()) ? null : mTitleParser.parse(fieldValue);
                        builder.catalogMetadata = catalogMetadata;
                        break;
                    }
                    case "legacyMetadata":
                    {
                        final LegacyMetadata legacyMetadata = (fieldValue.isNull()) ? null : mLegacyMetadataParser.parse(fieldValue);
                        builder.legacyMetadata = legacyMetadata;
                        break;
                    }
                    case "xrayMetadata":
                    {
                        final XRayFragmentBase xrayMetadata = (fieldValue.isNull()) ? null : mXRayFragmentBaseParser.parse(fieldValue);
                        builder.xrayMetadata = xrayMetadata;
                        break;
                    }
                    case "playbackUrls":
                    {
                        final PlaybackUrls playbackUrls = (fieldValue.isNull()) ? null : mPlaybackUrlsParser.parse(fieldValue);
                        builder.playbackUrls = playbackUrls;
                        break;
                    }
                    // This case has no braces, so the local variable error is in scope for the
                    // whole switch block; no other case may declare another variable with that
                    // name.
                    case "error":
                        final PRSException error = (fieldValue.isNull()) ? null : mPRSExceptionParser.parse(fieldValue);
                        builder.error = error;
                        break;
                    case "forcedNarratives":
                    {
                        final ImmutableList<SubtitleUrlLanguageOption>  forcedNarratives = (fieldValue.isNull()) ? null : mSubtitleUrlsLanguageListParser.parse(fieldValue);
                        builder.forcedNarratives = forcedNarratives;
                        break;
                    }
                    case "errorsByResource":
                    {
                        final ImmutableMap<Resource, PRSException> errorsByResource = (fieldValue.isNull()) ? null : mexceptionMapParser.parse(fieldValue);
                        builder.errorsByResource = errorsByResource;
                        break;
                    }
                    case "transitionTimecodes":
                    {
                        final TTSResponse transitionTimecodes = (fieldValue.isNull()) ? null : mTTSResponseParser.parse(fieldValue);
                        builder.transitionTimecodes = transitionTimecodes;
                        break;
                    }
                    case "fairPlayApplicationCertificate":
                    {
                        final FairPlayApplicationCertificate fairPlayAppCert = (fieldValue.isNull()) ? null : mFairPlayApplicationCertificateParser.parse(fieldValue);
                        builder.fairPlayApplicationCertificate = fairPlayAppCert;
                        break;
                    }
                    case "liveSchedule":
                    {
                        final ChannelSchedule liveSchedule = (fieldValue.isNull()) ? null : mChannelScheduleParser.parse(fieldValue);
                        builder.liveSchedule = liveSchedule;
                        break;
                    }
                    case "cuepointPlaylist":
                    {
                        final CuepointPlaylist cuepointPlaylist = (fieldValue.isNull()) ? null : mCuepointPlaylistParser.parse(fieldValue);
                        builder.cuepointPlaylist = cuepointPlaylist;
                        break;
                    }
                    case "syeUrlsV2":
                    {
                        final SyeUrlResponse syeUrlsV2 = (fieldValue.isNull()) ? null : mSyeUrlResponseParser.parse(fieldValue);
                        builder.syeUrlsV2 = syeUrlsV2;
                        break;
                    }
                    case "linearRestrictions":
                    {
                        final GetLinearRestrictionsResponse linearRestrictions = (fieldValue.isNull()) ? null : mGetLinearRestrictionsResponseParser.parse(fieldValue);
                        builder.linearRestrictions = linearRestrictions;
                        break;
                    }
                    case "subtitlePresets":
                    {
                        final GetPresetsOutput subtitlePresets = (fieldValue.isNull()) ? null : mGetPresetsOutputParser.parse(fieldValue);
                        builder.subtitlePresets = subtitlePresets;
                        break;
                    }
                    case "trickplayUrls":
                    {
                        final TrickplayUrls trickplayUrls = (fieldValue.isNull())? null: mTrickplayUrlsParser.parse(fieldValue);
                        builder.trickplayUrls = trickplayUrls;
                        break;
                    }
                    case "audioVideoUrls":
                    {
                        final AudioVideoUrls audioVideoUrls = (fieldValue.isNull()) ? null : mAudioVideoUrlsParser.parse(fieldValue);
                        builder.audioVideoUrls = audioVideoUrls;
                        break;
                    }
                    case "devicePlaybackConfiguration":
                    {
                        final DevicePlaybackConfiguration devicePlaybackConfiguration = (fieldValue.isNull()) ? null : mDevicePlaybackConfigurationParser.parse(fieldValue);
                        builder.devicePlaybackConfiguration = devicePlaybackConfiguration;
                        break;
                    }
                    case "playbackSettings":
                    {
                        final PlaybackSettings playbackSettings = (fieldValue.isNull()) ? null : mPlaybackSettingsParser.parse(fieldValue);
                        builder.playbackSettings = playbackSettings;
                        break;
                    }
                    case "debugInfos":
                    {
                        final ImmutableMap<String, DebugInfo> debugInfos = (fieldValue.isNull()) ? null : mDebugInfoListParser.parse(fieldValue);
                        builder.debugInfos = debugInfos;
                        break;
                    }
                } // end of switch
            } catch(final JsonContractException e) {
                // Reported the same way as on the streaming path. Because the failed value is its
                // own node, the loop just moves on to the next name, leaving this field unset in
                // the builder.
                ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PlaybackResourcesResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
            }
        }
        // Fields not found in the tree stay null in the builder and become absent Optionals.
        return builder.build();
        }

        @Override
        @Nonnull
        public PlaybackResourcesResponse parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Opens a named trace before parsing and closes it in the finally block, so the trace
            // ends even when parseInternal throws. The exception itself still propagates to the
            // caller.
            final Object trace = proxy.beginTrace("PlaybackResourcesResponse:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }
        }

        @Override
        @Nonnull
        public PlaybackResourcesResponse parse(@Nonnull final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Traced under a different name from the streaming parse, so trace output shows which
            // input form was decoded.
            final Object trace = proxy.beginTrace("PlaybackResourcesResponse:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }
}
