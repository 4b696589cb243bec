/*
 * Holds a set of optional playback device-capability overrides as an immutable value, with a
 * mutable Builder and a JSON Parser that fills it. The Parser reads either a streaming JsonParser
 * or a JsonNode tree. It matches each known field name, hands the value to a per-type sub-parser
 * and stores the result in a Builder. build() then wraps each Builder field in a Guava Optional. A
 * JSON null, an absent key and a field that fails with JsonContractException all leave the field
 * absent, unless an earlier key had already set it.
 */
package com.amazon.atvplaybackresource;

import com.amazon.atvplaybackdevice.types.AudioQuality;
import com.amazon.atvplaybackdevice.types.BitrateAdaptation;
import com.amazon.atvplaybackdevice.types.Codec;
import com.amazon.atvplaybackdevice.types.Drm;
import com.amazon.atvplaybackdevice.types.FragmentRepresentation;
import com.amazon.atvplaybackdevice.types.FrameRate;
import com.amazon.atvplaybackdevice.types.HdrFormat;
import com.amazon.atvplaybackdevice.types.Protocol;
import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.atvplaybackdevice.types.StreamingTechnology;
import com.amazon.atvplaybackdevice.types.VideoQuality;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JsonContractException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * Instances come only from Builder.build() because the constructor is private. Every field is
 * final and never reassigned, so a built instance does not change. Each of the 14 fields must be
 * kept in step across the constructor, equals, hashCode, toString, the Builder and both parse
 * switches.
 */
public class DeviceCapabilitiesOverrides
{
    /**
     * Each field is Optional.absent() when the matching Builder field was null at build time, and
     * otherwise wraps that Builder value; no field here is ever a null reference.
     */
    public final Optional<Protocol> protocolOverride;
    public final Optional<ImmutableList<BitrateAdaptation>> bitrateAdaptationsOverride;
    public final Optional<String> adInsertionTypeOverride;
    public final Optional<ImmutableList<Resource>> protocolOverrideResources;
    public final Optional<VideoQuality> videoQualityOverride;
    public final Optional<AudioQuality> audioQualityOverride;
    public final Optional<FrameRate> frameRateOverride;
    public final Optional<ImmutableList<Codec>> videoCodecOverride;
    public final Optional<StreamingTechnology> streamingTechnologyOverride;
    public final Optional<ImmutableList<HdrFormat>> hdrFormatsOverride;
    public final Optional<FragmentRepresentation> fragmentRepresentation;
    /**
     * Filled from a JSON integer through the shared IntegerParser; unlike most fields its name has
     * no Override suffix, and its JSON key has the same spelling.
     */
    public final Optional<Integer> pdcsVersion;
    public final Optional<String> vodStreamSupportOverride;
    public final Optional<Drm> drmOverride;

    /**
     * Converts each nullable Builder field into an Optional with fromNullable; reassigning a
     * Builder field afterwards does not affect this instance.
     */
    private DeviceCapabilitiesOverrides(final Builder builder)
    {
        
        // For example, a Builder whose protocolOverride was never set yields Optional.absent(),
        // while one set to a Protocol constant yields an Optional holding that constant.
        this.protocolOverride = Optional.fromNullable(builder.protocolOverride);
        this.bitrateAdaptationsOverride = Optional.fromNullable(builder.bitrateAdaptationsOverride);
        this.adInsertionTypeOverride = Optional.fromNullable(builder.adInsertionTypeOverride);
        this.protocolOverrideResources = Optional.fromNullable(builder.protocolOverrideResources);
        this.videoQualityOverride = Optional.fromNullable(builder.videoQualityOverride);
        this.audioQualityOverride = Optional.fromNullable(builder.audioQualityOverride);
        this.frameRateOverride = Optional.fromNullable(builder.frameRateOverride);
        this.videoCodecOverride = Optional.fromNullable(builder.videoCodecOverride);
        this.streamingTechnologyOverride = Optional.fromNullable(builder.streamingTechnologyOverride);
        this.hdrFormatsOverride = Optional.fromNullable(builder.hdrFormatsOverride);
        this.fragmentRepresentation = Optional.fromNullable(builder.fragmentRepresentation);
        this.pdcsVersion = Optional.fromNullable(builder.pdcsVersion);
        this.vodStreamSupportOverride = Optional.fromNullable(builder.vodStreamSupportOverride);
        this.drmOverride = Optional.fromNullable(builder.drmOverride);
    }

    @Override
    public boolean equals(final Object other)
    {
        // Identity short-circuit; instanceof is false for null, so equals(null) returns false.
        if (other == this) { return true; }
        if (!(other instanceof DeviceCapabilitiesOverrides)) { return false; }

        final DeviceCapabilitiesOverrides rhs = (DeviceCapabilitiesOverrides)other;
        // Returns false as soon as any field pair differs, and true only when all 14 Optionals are
        // equal; two absent Optionals compare equal, and present ones compare their wrapped
        // values.
        return (
            !Objects.equal(protocolOverride, rhs.protocolOverride)
              || !Objects.equal(bitrateAdaptationsOverride, rhs.bitrateAdaptationsOverride)
              || !Objects.equal(adInsertionTypeOverride, rhs.adInsertionTypeOverride)
              || !Objects.equal(protocolOverrideResources, rhs.protocolOverrideResources)
              || !Objects.equal(videoQualityOverride, rhs.videoQualityOverride)
              || !Objects.equal(audioQualityOverride, rhs.audioQualityOverride)
              || !Objects.equal(frameRateOverride, rhs.frameRateOverride)
              || !Objects.equal(videoCodecOverride, rhs.videoCodecOverride)
              || !Objects.equal(streamingTechnologyOverride, rhs.streamingTechnologyOverride)
              || !Objects.equal(hdrFormatsOverride, rhs.hdrFormatsOverride)
              || !Objects.equal(fragmentRepresentation, rhs.fragmentRepresentation)
              || !Objects.equal(pdcsVersion, rhs.pdcsVersion)
              || !Objects.equal(vodStreamSupportOverride, rhs.vodStreamSupportOverride)
              || !Objects.equal(drmOverride, rhs.drmOverride)
         ) ? false : true;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same 14 fields that equals compares, so equal instances get equal hash codes;
        // a field added to equals must be added here too.
        return Objects.hashCode(protocolOverride, bitrateAdaptationsOverride, adInsertionTypeOverride, protocolOverrideResources, videoQualityOverride, audioQualityOverride, frameRateOverride, videoCodecOverride, streamingTechnologyOverride, hdrFormatsOverride, fragmentRepresentation, pdcsVersion, vodStreamSupportOverride, drmOverride);
    }

    @Override
    public String toString()
    {
        // Prints every field, absent ones included, in declaration order, for logging and
        // debugging.
        return MoreObjects.toStringHelper(this)
            .add("protocolOverride", protocolOverride)
            .add("bitrateAdaptationsOverride", bitrateAdaptationsOverride)
            .add("adInsertionTypeOverride", adInsertionTypeOverride)
            .add("protocolOverrideResources", protocolOverrideResources)
            .add("videoQualityOverride", videoQualityOverride)
            .add("audioQualityOverride", audioQualityOverride)
            .add("frameRateOverride", frameRateOverride)
            .add("videoCodecOverride", videoCodecOverride)
            .add("streamingTechnologyOverride", streamingTechnologyOverride)
            .add("hdrFormatsOverride", hdrFormatsOverride)
            .add("fragmentRepresentation", fragmentRepresentation)
            .add("pdcsVersion", pdcsVersion)
            .add("vodStreamSupportOverride", vodStreamSupportOverride)
            .add("drmOverride", drmOverride)
            .toString();
    }

    /**
     * Mutable holder whose public fields are set directly, by the Parser or by callers, with null
     * meaning not set. It does no validation, so any combination of fields, including none at all,
     * builds.
     */
    public static class Builder
    {
        public Protocol protocolOverride;
        public ImmutableList<BitrateAdaptation> bitrateAdaptationsOverride;
        public String adInsertionTypeOverride;
        public ImmutableList<Resource> protocolOverrideResources;
        public VideoQuality videoQualityOverride;
        public AudioQuality audioQualityOverride;
        public FrameRate frameRateOverride;
        public ImmutableList<Codec> videoCodecOverride;
        public StreamingTechnology streamingTechnologyOverride;
        public ImmutableList<HdrFormat> hdrFormatsOverride;
        public FragmentRepresentation fragmentRepresentation;
        public Integer pdcsVersion;
        public String vodStreamSupportOverride;
        public Drm drmOverride;

        /**
         * May be called more than once; each call copies the current field values into a new
         * immutable instance.
         */
        public DeviceCapabilitiesOverrides build()
        {
            return new DeviceCapabilitiesOverrides(this);
        }
    }

    /**
     * Converts JSON into DeviceCapabilitiesOverrides through two entry points: a streaming parse
     * over a JsonParser and a tree parse over a JsonNode. Both use the same sub-parser fields and
     * the same field-name switch, so they accept the same keys.
     */
    public static class Parser extends com.amazon.avod.util.json.JacksonJsonParserBase<DeviceCapabilitiesOverrides>
    {
        /**
         * Enum sub-parsers, one per enum-typed field, are created once per Parser instance and
         * reused by every parse call.
         */
        private final com.amazon.avod.util.json.EnumParser<com.amazon.atvplaybackdevice.types.Protocol> mprotocolParser = com.amazon.avod.util.json.EnumParser.newParser(com.amazon.atvplaybackdevice.types.Protocol.class );
        private final com.amazon.avod.util.json.EnumParser<com.amazon.atvplaybackdevice.types.FrameRate> mframeRateParser = com.amazon.avod.util.json.EnumParser.newParser(com.amazon.atvplaybackdevice.types.FrameRate.class );
        private final com.amazon.avod.util.json.EnumParser<com.amazon.atvplaybackdevice.types.Drm> mdrmParser = com.amazon.avod.util.json.EnumParser.newParser(com.amazon.atvplaybackdevice.types.Drm.class );
        private final com.amazon.avod.util.json.EnumParser<com.amazon.atvplaybackdevice.types.StreamingTechnology> mstreamingTechnologyParser = com.amazon.avod.util.json.EnumParser.newParser(com.amazon.atvplaybackdevice.types.StreamingTechnology.class );
        private final com.amazon.avod.util.json.EnumParser<com.amazon.atvplaybackdevice.types.FragmentRepresentation> mfragmentRepresentationParser = com.amazon.avod.util.json.EnumParser.newParser(com.amazon.atvplaybackdevice.types.FragmentRepresentation.class );
        /**
         * Each list sub-parser wraps an enum parser for its element type and produces the
         * ImmutableList stored in the Builder.
         */
        private final com.amazon.avod.util.json.ListParser<com.amazon.atvplaybackdevice.types.BitrateAdaptation> mBitrateAdaptationsOverrideParser = com.amazon.avod.util.json.ListParser.newParser(com.amazon.avod.util.json.EnumParser.newParser(com.amazon.atvplaybackdevice.types.BitrateAdaptation.class ));
        /**
         * Despite its name, this parser fills protocolOverrideResources in both parse methods.
         */
        private final com.amazon.avod.util.json.ListParser<com.amazon.atvplaybackdevice.types.Resource> mDesiredResourcesListParser = com.amazon.avod.util.json.ListParser.newParser(com.amazon.avod.util.json.EnumParser.newParser(com.amazon.atvplaybackdevice.types.Resource.class ));
        private final com.amazon.avod.util.json.ListParser<com.amazon.atvplaybackdevice.types.Codec> mVideoCodecOverrideParser = com.amazon.avod.util.json.ListParser.newParser(com.amazon.avod.util.json.EnumParser.newParser(com.amazon.atvplaybackdevice.types.Codec.class ));
        private final com.amazon.avod.util.json.ListParser<com.amazon.atvplaybackdevice.types.HdrFormat> mHdrFormatsOverrideParser = com.amazon.avod.util.json.ListParser.newParser(com.amazon.avod.util.json.EnumParser.newParser(com.amazon.atvplaybackdevice.types.HdrFormat.class ));
        /**
         * Scalar integer and string fields use shared singleton parser instances.
         */
        private final com.amazon.avod.util.json.SimpleParsers.IntegerParser mintegerTargetParser = com.amazon.avod.util.json.SimpleParsers.IntegerParser.INSTANCE;
        private final com.amazon.avod.util.json.EnumParser<com.amazon.atvplaybackdevice.types.VideoQuality> mvideoQualityParser = com.amazon.avod.util.json.EnumParser.newParser(com.amazon.atvplaybackdevice.types.VideoQuality.class );
        /**
         * madInsertionTypeParser and mvodStreamSupportOverrideParser refer to the same
         * StringParser.INSTANCE object.
         */
        private final com.amazon.avod.util.json.SimpleParsers.StringParser madInsertionTypeParser = com.amazon.avod.util.json.SimpleParsers.StringParser.INSTANCE;
        private final com.amazon.avod.util.json.SimpleParsers.StringParser mvodStreamSupportOverrideParser = com.amazon.avod.util.json.SimpleParsers.StringParser.INSTANCE;
        private final com.amazon.avod.util.json.EnumParser<com.amazon.atvplaybackdevice.types.AudioQuality> maudioQualityParser = com.amazon.avod.util.json.EnumParser.newParser(com.amazon.atvplaybackdevice.types.AudioQuality.class );

        /**
         * The ObjectMapper is passed to JacksonJsonParserBase; neither parse method here uses it
         * directly.
         */
        public Parser(final ObjectMapper mapper)
        {
            super(mapper);
        }

        /**
         * Parse a DeviceCapabilitiesOverrides from its JSON representation
         *
         * @param parser the parser to read data for this type from
         *
         * @return an instance of the value parsed from the parser
         *
         * @throws IOException
         * @throws JsonContractException
         */
        @Override
        public DeviceCapabilitiesOverrides parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            // Streaming parse. It expects the parser to be positioned on the object's START_OBJECT
            // token, and it advances token by token while JsonValidator.isInsideObject reports
            // that the object is still open.
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace opened here is closed in the finally block, whether the method returns or
            // throws.
            final Object trace = serviceTypesProxy.beginTrace("DeviceCapabilitiesOverrides:Parse");

            try
            {
                final Builder builder = new Builder();

                // Checked before any token is consumed, so callers must leave the parser on the
                // opening brace and not call nextToken past it themselves.
                com.amazon.avod.util.json.JsonValidator.checkEqual(com.fasterxml.jackson.core.JsonToken.START_OBJECT, parser.getCurrentToken(), parser);

                // Each pass moves to the next token; values are consumed or skipped inside the
                // loop body, so the next token reached is normally a field name.
                while (com.amazon.avod.util.json.JsonValidator.isInsideObject(parser.nextToken()))
                {
                    // Tokens other than FIELD_NAME are passed over with no action.
                    if (parser.getCurrentToken() == com.fasterxml.jackson.core.JsonToken.FIELD_NAME)
                    {
                        final String fieldName = parser.getCurrentName();
                        // Moves from the field name to its value, so childToken is the value's
                        // first token: a scalar, START_ARRAY, START_OBJECT or VALUE_NULL.
                        parser.nextToken();
                        final com.fasterxml.jackson.core.JsonToken childToken = parser.getCurrentToken();

                        try
                        {
                            switch (fieldName)                        {
                            
                            case ("protocolOverride"):
                            {
                            // A JSON null is mapped to null without calling the sub-parser, which
                            // leaves the built Optional absent. If a key appears twice, a later
                            // successful value replaces the earlier one.
                            builder.protocolOverride = childToken != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? mprotocolParser.parse(parser) : null;

                            break;
                              }case ("bitrateAdaptationsOverride"):
                            {
                            builder.bitrateAdaptationsOverride = childToken != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? mBitrateAdaptationsOverrideParser.parse(parser) : null;

                            break;
                              }case ("adInsertionTypeOverride"):
                            {
                            builder.adInsertionTypeOverride = childToken != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? madInsertionTypeParser.parse(parser) : null;

                            break;
                              }case ("protocolOverrideResources"):
                            {
                            // The list parser receives the parser positioned on the value's first
                            // token and yields an ImmutableList of Resource values.
                            builder.protocolOverrideResources = childToken != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? mDesiredResourcesListParser.parse(parser) : null;

                            break;
                              }case ("videoQualityOverride"):
                            {
                            builder.videoQualityOverride = childToken != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? mvideoQualityParser.parse(parser) : null;

                            break;
                              }case ("audioQualityOverride"):
                            {
                            builder.audioQualityOverride = childToken != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? maudioQualityParser.parse(parser) : null;

                            break;
                              }case ("frameRateOverride"):
                            {
                            builder.frameRateOverride = childToken != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? mframeRateParser.parse(parser) : null;

                            break;
                              }case ("videoCodecOverride"):
                            {
                            builder.videoCodecOverride = childToken != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? mVideoCodecOverrideParser.parse(parser) : null;

                            break;
                              }case ("streamingTechnologyOverride"):
                            {
                            builder.streamingTechnologyOverride = childToken != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? mstreamingTechnologyParser.parse(parser) : null;

                            break;
                              }case ("hdrFormatsOverride"):
                            {
                            builder.hdrFormatsOverride = childToken != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? mHdrFormatsOverrideParser.parse(parser) : null;

                            break;
                              }case ("fragmentRepresentation"):
                            {
                            builder.fragmentRepresentation = childToken != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? mfragmentRepresentationParser.parse(parser) : null;

                            break;
                              }case ("pdcsVersion"):
                            {
                            // A null JSON value leaves pdcsVersion null, and so absent, rather
                            // than zero.
                            builder.pdcsVersion = childToken != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? mintegerTargetParser.parse(parser) : null;

                            break;
                              }case ("vodStreamSupportOverride"):
                            {
                            builder.vodStreamSupportOverride = childToken != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? mvodStreamSupportOverrideParser.parse(parser) : null;

                            break;
                              }case ("drmOverride"):
                            {
                            builder.drmOverride = childToken != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? mdrmParser.parse(parser) : null;

                            break;
                              }                        default:
                        {

                            // Unknown keys are ignored. skipChildren jumps over a nested object or
                            // array so the loop resumes at the next field name; for a scalar
                            // value, which is already fully read, it does nothing.
                            parser.skipChildren();
                            break;
                        }
                        }
                        }
                            catch(final com.amazon.avod.util.json.JsonContractException jsonException)
                        {
                            // A JsonContractException from one field is reported and swallowed,
                            // and parsing continues with the next key. The failed field keeps its
                            // previous value, which is null unless an earlier duplicate key set
                            // it. IOException and JsonParseException are not caught here and end
                            // the whole parse.
                            serviceTypesProxy.exception(jsonException, fieldName + " failed to parse when parsing DeviceCapabilitiesOverrides so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }

                    }

                }

                // Returns an instance even for an empty object, with every field absent.
                return builder.build();
            }
            finally
            {
                // Ends the Parse trace on every exit path, normal or exceptional.
                serviceTypesProxy.endTrace(trace);
            }
        }

        /**
         * Tree-based counterpart of the streaming parse over an already built JsonNode. It follows
         * the same field switch and null rule but needs no token positioning or skipping.
         */
        @Override
        public DeviceCapabilitiesOverrides parse(final JsonNode node) throws IOException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("DeviceCapabilitiesOverrides:ParseTree");

            try
            {
                // Called before any field is read, with the type name DeviceCapabilitiesOverrides
                // as its label.
                com.amazon.avod.util.json.JsonParsingUtils.throwIfNotObject(node, "DeviceCapabilitiesOverrides");
                final Builder builder = new Builder();

                // Keys are visited in the node's own field order.
                final Iterator<String> fieldNames = node.fieldNames();

                while (fieldNames.hasNext())
                {
                    final String fieldName = fieldNames.next();
                    // childNode is present because the key came from the node's own field names; a
                    // JSON null arrives as a node whose isNull() is true.
                    final com.fasterxml.jackson.databind.JsonNode childNode = node.get(fieldName);

                    try
                    {
                        switch (fieldName)                        {
                            
                            case ("protocolOverride"):
                            {
                            // Same null rule as the streaming branch: a null node leaves the
                            // Builder field null, so the built Optional is absent.
                            builder.protocolOverride = !childNode.isNull() ? mprotocolParser.parse(childNode) : null;

                            break;
                              }case ("bitrateAdaptationsOverride"):
                            {
                            builder.bitrateAdaptationsOverride = !childNode.isNull() ? mBitrateAdaptationsOverrideParser.parse(childNode) : null;

                            break;
                              }case ("adInsertionTypeOverride"):
                            {
                            builder.adInsertionTypeOverride = !childNode.isNull() ? madInsertionTypeParser.parse(childNode) : null;

                            break;
                              }case ("protocolOverrideResources"):
                            {
                            builder.protocolOverrideResources = !childNode.isNull() ? mDesiredResourcesListParser.parse(childNode) : null;

                            break;
                              }case ("videoQualityOverride"):
                            {
                            builder.videoQualityOverride = !childNode.isNull() ? mvideoQualityParser.parse(childNode) : null;

                            break;
                              }case ("audioQualityOverride"):
                            {
                            builder.audioQualityOverride = !childNode.isNull() ? maudioQualityParser.parse(childNode) : null;

                            break;
                              }case ("frameRateOverride"):
                            {
                            builder.frameRateOverride = !childNode.isNull() ? mframeRateParser.parse(childNode) : null;

                            break;
                              }case ("videoCodecOverride"):
                            {
                            builder.videoCodecOverride = !childNode.isNull() ? mVideoCodecOverrideParser.parse(childNode) : null;

                            break;
                              }case ("streamingTechnologyOverride"):
                            {
                            builder.streamingTechnologyOverride = !childNode.isNull() ? mstreamingTechnologyParser.parse(childNode) : null;

                            break;
                              }case ("hdrFormatsOverride"):
                            {
                            builder.hdrFormatsOverride = !childNode.isNull() ? mHdrFormatsOverrideParser.parse(childNode) : null;

                            break;
                              }case ("fragmentRepresentation"):
                            {
                            builder.fragmentRepresentation = !childNode.isNull() ? mfragmentRepresentationParser.parse(childNode) : null;

                            break;
                              }case ("pdcsVersion"):
                            {
                            // For example, "pdcsVersion": 3 builds Optional.of(3), while
                            // "pdcsVersion": null builds Optional.absent().
                            builder.pdcsVersion = !childNode.isNull() ? mintegerTargetParser.parse(childNode) : null;

                            break;
                              }case ("vodStreamSupportOverride"):
                            {
                            builder.vodStreamSupportOverride = !childNode.isNull() ? mvodStreamSupportOverrideParser.parse(childNode) : null;

                            break;
                              }case ("drmOverride"):
                            {
                            builder.drmOverride = !childNode.isNull() ? mdrmParser.parse(childNode) : null;

                            break;
                              }                        default:
                        {

                            // Unknown keys are ignored; unlike the streaming parse, nothing has to
                            // be skipped because the whole tree is already in memory.
                            break;
                        }
                        }
                    }
                    catch (final com.amazon.avod.util.json.JsonContractException jsonException)
                    {
                        // Same per-field recovery as the streaming parse: the failure is reported,
                        // the field keeps its prior value, and the remaining keys are still
                        // processed.
                        serviceTypesProxy.exception(jsonException, fieldName + " failed to parse when parsing DeviceCapabilitiesOverrides so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }

                }

                // With no recognised keys, for example an empty object {}, every field of the
                // result is absent.
                return builder.build();
            }
            finally
            {
                // Closes the ParseTree trace on every exit path, including when the object check
                // throws.
                serviceTypesProxy.endTrace(trace);
            }
        }
    }
}
