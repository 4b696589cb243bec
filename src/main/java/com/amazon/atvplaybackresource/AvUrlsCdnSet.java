/*
 * Holds one immutable set of optional values for a CDN entry, built from JSON. It carries enum
 * fields for CDN, DRM, HDR format and streaming technology, four strings, and a list of AvUrlInfo
 * records. Parser works like AvUrlInfo.Parser: it reads a streaming JsonParser or a JsonNode tree
 * into a mutable Builder, and build wraps each value in an Optional so missing or null keys become
 * absent. The avUrlInfoList key is the one nested structure; a ListParser reads it and delegates
 * each element to an AvUrlInfo.Parser that uses this parser's ObjectMapper. Field-level contract
 * failures are logged and skipped, and both entry points are traced.
 */
package com.amazon.atvplaybackresource;

import com.amazon.atvplaybackdevice.types.Drm;
import com.amazon.atvplaybackdevice.types.HdrFormat;
import com.amazon.atvplaybackdevice.types.StreamingTechnology;
import com.amazon.atvplaybackresource.types.Cdn;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.SimpleParsers;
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

import java.io.IOException;
import java.util.Iterator;

/**
 * Value type compared, hashed and printed over all nine fields. A new field needs matching changes
 * in equals, hashCode, toString, the Builder, the constructor and both parse paths.
 */
public class AvUrlsCdnSet {
    public final Optional<Cdn> cdn;
    public final Optional<Drm> drm;
    public final Optional<HdrFormat> hdrFormat;
    public final Optional<String> encode;
    public final Optional<String> cdnWeightsRank;
    public final Optional<StreamingTechnology> streamingTechnology;
    /**
     * Absent when the key is missing or null. When present it holds an ImmutableList, so its
     * contents cannot be altered through this object.
     */
    public final Optional<ImmutableList<AvUrlInfo>> avUrlInfoList;
    public final Optional<String> urlSetId;
    public final Optional<String> audioTrackId;

    /**
     * Every builder field goes through Optional.fromNullable, so null maps to absent and no field
     * of the result is null.
     */
    private AvUrlsCdnSet(final AvUrlsCdnSet.Builder builder) {
        cdn = Optional.fromNullable(builder.cdn);
        drm = Optional.fromNullable(builder.drm);
        hdrFormat = Optional.fromNullable(builder.hdrFormat);
        encode = Optional.fromNullable(builder.encode);
        cdnWeightsRank = Optional.fromNullable(builder.cdnWeightsRank);
        streamingTechnology = Optional.fromNullable(builder.streamingTechnology);
        avUrlInfoList = Optional.fromNullable(builder.avUrlInfoList);
        urlSetId = Optional.fromNullable(builder.urlSetId);
        audioTrackId = Optional.fromNullable(builder.audioTrackId);
    }

    /**
     * avUrlInfoList is compared by Optional equality, which compares the lists element by element
     * with AvUrlInfo.equals. The same records in a different order therefore make two sets
     * unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof AvUrlsCdnSet)) {
            return false;
        } else {
            final AvUrlsCdnSet rhs = (AvUrlsCdnSet) o;
            return Objects.equal(cdn, rhs.cdn) 
                && Objects.equal(drm, rhs.drm) 
                && Objects.equal(hdrFormat, rhs.hdrFormat)
                && Objects.equal(encode, rhs.encode)
                && Objects.equal(cdnWeightsRank, rhs.cdnWeightsRank)
                && Objects.equal(streamingTechnology, rhs.streamingTechnology)
                && Objects.equal(avUrlInfoList, rhs.avUrlInfoList)
                && Objects.equal(urlSetId, rhs.urlSetId)
                && Objects.equal(audioTrackId, rhs.audioTrackId);
        }
    }

    /**
     * Uses the same nine fields as equals, so equal sets always hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
            cdn, drm, hdrFormat, encode, cdnWeightsRank, streamingTechnology, avUrlInfoList, urlSetId, audioTrackId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("cdn", cdn)
            .add("drm", drm)
            .add("hdrFormat", hdrFormat)
            .add("encode", encode)
            .add("cdnWeightsRank", cdnWeightsRank)
            .add("streamingTechnology", streamingTechnology)
            .add("avUrlInfoList", avUrlInfoList)
            .add("urlSetId", urlSetId)
            .add("audioTrackId", audioTrackId)
            .toString();
    }

    /**
     * Public mutable fields with no checks. Each build call captures the current values, so
     * reusing the builder after build does not alter earlier results.
     */
    public static class Builder {
        public Cdn cdn;
        public Drm drm;
        public HdrFormat hdrFormat;
        public String encode;
        public String cdnWeightsRank;
        public StreamingTechnology streamingTechnology;
        public ImmutableList<AvUrlInfo> avUrlInfoList;
        public String urlSetId;
        public String audioTrackId;

        public AvUrlsCdnSet build() {
            return new AvUrlsCdnSet(this);
        }
    }

    /**
     * The nested list parser needs the ObjectMapper, so it is assigned in the constructor. The
     * other field parsers take no arguments and are set inline; the string ones all share
     * StringParser.INSTANCE.
     */
    public static class Parser extends JacksonJsonParserBase<AvUrlsCdnSet> {
        private final ListParser<AvUrlInfo> mAvUrlInfoListParser;
        private final EnumParser<Cdn> mcdnParser =
                EnumParser.<Cdn>newParser(Cdn.class);
        private final EnumParser<Drm> mdrmParser =
                EnumParser.<Drm>newParser(Drm.class);
        private final EnumParser<HdrFormat> mhdrFormatParser =
                EnumParser.<HdrFormat>newParser(HdrFormat.class);
        private final SimpleParsers.StringParser mencodeParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mcdnWeightsRankParser = SimpleParsers.StringParser.INSTANCE;
        private final EnumParser<StreamingTechnology> mstreamingTechnologyParser =
                EnumParser.<StreamingTechnology>newParser(StreamingTechnology.class);
        private final SimpleParsers.StringParser murlSetIdParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser maudioTrackIdParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // One AvUrlInfo.Parser is created per AvUrlsCdnSet.Parser and wrapped in a ListParser.
            // Every element of avUrlInfoList is parsed with the same mapper as the enclosing set.
            mAvUrlInfoListParser =
                ListParser.newParser(new AvUrlInfo.Parser(objectMapper));
        }

        /**
         * Must be called with the parser on this object's START_OBJECT. Keys are dispatched as in
         * AvUrlInfo.Parser: a later duplicate key overwrites an earlier one, an explicit null
         * clears the field, and unknown keys are skipped. Example:
         * {"cdn":null,"avUrlInfoList":[{"url":"u"}],"x":[1,2]} leaves cdn absent and fills the
         * list with one AvUrlInfo whose url is "u". skipChildren then skips "x" from its
         * START_ARRAY to its END_ARRAY.
         */
        private AvUrlsCdnSet parseInternal(final JsonParser jsonParser) throws IOException, JsonParseException,
                                                                            JsonContractException {
            AvUrlsCdnSet.Builder builder = new AvUrlsCdnSet.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Captured before any nested value is entered. After a failure, the catch block
            // advances until the parser's context is this one again.
            JsonStreamContext objectContext = jsonParser.getParsingContext();
            while (JsonValidator.isInsideObject(jsonParser.nextToken())) {
                JsonToken jsonToken = jsonParser.getCurrentToken();
                // Only field names drive the loop; value tokens are read inside the switch.
                if (jsonToken == JsonToken.FIELD_NAME) {
                    String fieldName = jsonParser.getCurrentName();

                    // Moves onto the value so the chosen parser, or skipChildren, starts at its
                    // first token.
                    jsonParser.nextToken();
                    JsonToken currentToken = jsonParser.getCurrentToken();

                    try {
                        switch (fieldName) {
                            case "cdn":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    builder.cdn = mcdnParser.parse(jsonParser);
                                } else {
                                    // An explicit null resets the field even if an earlier
                                    // duplicate key had set it, so the set ends up with cdn
                                    // absent.
                                    builder.cdn = null;
                                }
                                break;
                            case "drm":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    builder.drm = mdrmParser.parse(jsonParser);
                                } else {
                                    builder.drm = null;
                                }
                                break;
                            case "hdrFormat":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    builder.hdrFormat = mhdrFormatParser.parse(jsonParser);
                                } else {
                                    builder.hdrFormat = null;
                                }
                                break;
                            case "encode":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    builder.encode = mencodeParser.parse(jsonParser);
                                } else {
                                    builder.encode = null;
                                }
                                break;
                            case "cdnWeightsRank":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    builder.cdnWeightsRank = mcdnWeightsRankParser.parse(jsonParser);
                                } else {
                                    builder.cdnWeightsRank = null;
                                }
                                break;
                            case "streamingTechnology":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    builder.streamingTechnology = mstreamingTechnologyParser.parse(jsonParser);
                                } else {
                                    builder.streamingTechnology = null;
                                }
                                break;
                            case "avUrlInfoList":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    // The list value goes whole to the list parser, which starts
                                    // on the array's opening token. If it throws partway through,
                                    // the catch below skips the rest of the array before the loop
                                    // continues.
                                    builder.avUrlInfoList = mAvUrlInfoListParser.parse(jsonParser);
                                } else {
                                    builder.avUrlInfoList = null;
                                }
                                break;
                            case "urlSetId":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    builder.urlSetId = murlSetIdParser.parse(jsonParser);
                                } else {
                                    builder.urlSetId = null;
                                }
                                break;
                            case "audioTrackId":
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    builder.audioTrackId = maudioTrackIdParser.parse(jsonParser);
                                } else {
                                    builder.audioTrackId = null;
                                }
                                break;
                            default:
                                // Skips an object or array value to its end token; a scalar value
                                // is already the current token and needs no skipping.
                                jsonParser.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                        // Only JsonContractException reaches here; IOException and
                        // JsonParseException still propagate. The failed field keeps its earlier
                        // value, and parsing goes on with the next key.
                        ServiceTypesProxy.getInstance().exception(e,
                                fieldName + " failed to parse when parsing AvUrlsCdnSet so we may drop this "
                                        + "from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Build builder into immutable object.
            return builder.build();
        }

        /**
         * Throws unless the node is an object, then reads each field name once. Because each name
         * appears once and the builder is fresh, a field that fails to parse stays null and ends
         * up absent. Unknown names fall through the empty default case with nothing to skip.
         */
        private AvUrlsCdnSet parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "AvUrlsCdnSet");
            AvUrlsCdnSet.Builder builder = new AvUrlsCdnSet.Builder();
            Iterator<String> fieldNames = jsonNode.fieldNames();
            while (fieldNames.hasNext()) {
                String fieldName = fieldNames.next();
                // Never null for a name from this node's own iterator; a JSON null shows up as a
                // node whose isNull is true.
                JsonNode currentToken = jsonNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "cdn":
                            if (!currentToken.isNull()) {
                                builder.cdn = mcdnParser.parse(currentToken);
                            } else {
                                builder.cdn = null;
                            }
                            break;
                        case "drm":
                            if (!currentToken.isNull()) {
                                builder.drm = mdrmParser.parse(currentToken);
                            } else {
                                builder.drm = null;
                            }
                            break;
                        case "hdrFormat":
                            if (!currentToken.isNull()) {
                                builder.hdrFormat = mhdrFormatParser.parse(currentToken);
                            } else {
                                builder.hdrFormat = null;
                            }
                            break;
                        case "encode":
                            if (!currentToken.isNull()) {
                                builder.encode = mencodeParser.parse(currentToken);
                            } else {
                                builder.encode = null;
                            }
                            break;
                        case "cdnWeightsRank":
                            if (!currentToken.isNull()) {
                                builder.cdnWeightsRank = mcdnWeightsRankParser.parse(currentToken);
                            } else {
                                builder.cdnWeightsRank = null;
                            }
                            break;
                        case "streamingTechnology":
                            if (!currentToken.isNull()) {
                                builder.streamingTechnology = mstreamingTechnologyParser.parse(currentToken);
                            } else {
                                builder.streamingTechnology = null;
                            }
                            break;
                        case "avUrlInfoList":
                            if (!currentToken.isNull()) {
                                // Hands the whole node for the key to the list parser. The tree
                                // path keeps no read position, so nothing needs skipping if it
                                // throws.
                                builder.avUrlInfoList = mAvUrlInfoListParser.parse(currentToken);
                            } else {
                                builder.avUrlInfoList = null;
                            }
                            break;
                        case "urlSetId":
                            if (!currentToken.isNull()) {
                                builder.urlSetId = murlSetIdParser.parse(currentToken);
                            } else {
                                builder.urlSetId = null;
                            }
                            break;
                        case "audioTrackId":
                            if (!currentToken.isNull()) {
                                builder.audioTrackId = maudioTrackIdParser.parse(currentToken);
                            } else {
                                builder.audioTrackId = null;
                            }
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    // Logs and moves on to the next name; unlike the streaming path, no recovery
                    // loop is needed because the tree holds no cursor.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing AvUrlsCdnSet so we may drop this "
                                    + "from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Build builder into immutable object.
            return builder.build();
        }

        /**
         * Ends the trace in finally, so a thrown IOException or contract failure still closes it.
         */
        @Override
        public AvUrlsCdnSet parse(final JsonParser jsonParser) throws IOException, JsonParseException,
                                                                      JsonContractException {
            ServiceTypesProxy telemetry = ServiceTypesProxy.getInstance();
            Object handle = telemetry.beginTrace("AvUrlsCdnSet:Parse");
            try {
                return parseInternal(jsonParser);
            }
            finally {
                telemetry.endTrace(handle);
            }
        }

        /**
         * Traced under its own label, separate from the streaming parse, so the two input forms
         * can be told apart.
         */
        @Override
        public AvUrlsCdnSet parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            ServiceTypesProxy telemetry = ServiceTypesProxy.getInstance();
            Object handle = telemetry.beginTrace("AvUrlsCdnSet:ParseTree");
            try {
                return parseInternal(jsonNode);
            }
            finally {
                telemetry.endTrace(handle);
            }
        }
    }
}
