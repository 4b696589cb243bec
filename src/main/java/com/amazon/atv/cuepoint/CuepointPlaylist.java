/*
 * Models one ad break's playlist as an immutable value with required additional metadata, a
 * required encoded manifest string, that manifest's required format, and optional fulfillment
 * metadata. The nested Parser reads it from JSON either as a token stream or as a parsed tree,
 * filling a mutable Builder field by field before calling build. Both paths log a field that fails
 * with JsonContractException and carry on, then check the three required fields. The constructor
 * is private, so outside code creates instances only through the Builder, and the constructor
 * rejects nulls in the required fields.
 */
package com.amazon.atv.cuepoint;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Contains the data to populate an ad break.
 */
public class CuepointPlaylist {
    /**
     * An optional object of information needed for cuepoint fulfillment.
     */
    public final Optional<CuepointFulfillmentMetadata> cuepointFulfillmentMetadata;
    /**
     * Additional metadata for this cuepoint, such as whether to show an ad countdown timer
     * while ads are playing.
     */
    public final CuepointPlaylistMetadata additionalMetadata;
    /**
     * The encoded manifest containing the ads to play for this cuepoint.
     */
    public final String encodedManifest;
    /**
     * The format of 'encodedManifest'.
     */
    public final ManifestFormat format;

    /**
     * Holds one sub-parser per nested type; all of them are created once in the constructor and
     * reused for every object this Parser reads.
     */
    public static class Parser extends JacksonJsonParserBase<CuepointPlaylist> {
        private final CuepointPlaylistMetadata.Parser mCuepointPlaylistMetadataParser;
        private final EnumParser<ManifestFormat> mManifestFormatParser;
        private final CuepointFulfillmentMetadata.Parser mCuepointFulfillmentMetadataParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(ObjectMapper mapper) {
            super(mapper);
            mCuepointPlaylistMetadataParser = new CuepointPlaylistMetadata.Parser(mapper);
            mManifestFormatParser = EnumParser.newParser(ManifestFormat.class);
            mCuepointFulfillmentMetadataParser = new CuepointFulfillmentMetadata.Parser(mapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Wraps the streaming parse in a trace span; ending it in finally closes the span even
         * when parsing throws.
         */
        @Override
        public CuepointPlaylist parse(JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            final Object token = instance.beginTrace("CuepointPlaylist:Parse");
            try {
                return parseInternal(jp);
            } finally {
                instance.endTrace(token);
            }
        }

        /**
         * Expects jp to be on the object's START_OBJECT token and loops while
         * JsonValidator.isInsideObject accepts the next token. Each known field's value goes to
         * its sub-parser, and an explicit JSON null stores null in the builder. A repeated key
         * simply overwrites, so a later null clears an earlier value.
         */
        private CuepointPlaylist parseInternal(JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            /* Check "pre-conditions" */
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // The object's own context is captured so the error recovery below can tell when the
            // parser is back at this nesting level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                /* Parse the fields of this object */
                if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                    final String fieldName = jp.getCurrentName();
                    // Moves from the field name to its value, whose first token is then checked
                    // for JSON null before any sub-parser is called.
                    jp.nextToken();
                    final JsonToken nextToken = jp.getCurrentToken();
                    try {
                        switch (fieldName) {
                            case "format":
                                builder.format = nextToken == JsonToken.VALUE_NULL ? null : mManifestFormatParser.parse(jp);
                                break;
                            case "additionalMetadata":
                                builder.additionalMetadata = nextToken == JsonToken.VALUE_NULL ? null : mCuepointPlaylistMetadataParser.parse(jp);
                                break;
                            case "cuepointFulfillmentMetadata":
                                builder.cuepointFulfillmentMetadata = nextToken == JsonToken.VALUE_NULL ? null : mCuepointFulfillmentMetadataParser.parse(jp);
                                break;
                            case "encodedManifest":
                                builder.encodedManifest = nextToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                                break;
                            default:
                                // Unknown field names are ignored. skipChildren moves past a whole
                                // object or array value and leaves a scalar where it is, so the
                                // next loop step lands on the following field.
                                jp.skipChildren();
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Only JsonContractException is recovered; IOException and
                        // JsonParseException from a sub-parser propagate and end the whole parse.
                        // A failed field keeps whatever its builder slot held before. For example,
                        // a bad "format" after a good one keeps the good one, and a bad "format"
                        // alone leaves it null for the check below.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing CuepointPlaylist so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Required fields are checked only after the loop, so a missing key, a null value and
            // a value that failed to parse are all treated alike. cuepointFulfillmentMetadata is
            // not checked and becomes absent when unset.
            JsonParsingUtils.checkNotNull(builder.additionalMetadata, this, "additionalMetadata");
            JsonParsingUtils.checkNotNull(builder.encodedManifest, this, "encodedManifest");
            JsonParsingUtils.checkNotNull(builder.format, this, "format");
            return builder.build();
        }

        @Override
        public CuepointPlaylist parse(JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            final Object token = instance.beginTrace("CuepointPlaylist:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                instance.endTrace(token);
            }
        }

        /**
         * Tree counterpart of the streaming parse. throwIfNotObject guards the node type, then
         * each field name is looked up and dispatched under the same null and failure rules.
         * Unknown names fall through the switch, since a tree needs no skipping.
         */
        private CuepointPlaylist parseInternal(JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "CuepointPlaylist");
            Builder builder = new Builder();
            Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                JsonNode child = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "format":
                            builder.format = child.isNull() ? null : mManifestFormatParser.parse(child);
                            break;
                        case "additionalMetadata":
                            builder.additionalMetadata = child.isNull() ? null : mCuepointPlaylistMetadataParser.parse(child);
                            break;
                        case "cuepointFulfillmentMetadata":
                            builder.cuepointFulfillmentMetadata = child.isNull() ? null : mCuepointFulfillmentMetadataParser.parse(child);
                            break;
                        case "encodedManifest":
                            builder.encodedManifest = child.isNull() ? null : mStringParser.parse(child);
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing CuepointPlaylist so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.additionalMetadata, this, "additionalMetadata");
            JsonParsingUtils.checkNotNull(builder.encodedManifest, this, "encodedManifest");
            JsonParsingUtils.checkNotNull(builder.format, this, "format");
            return builder.build();
        }
    }

    /**
     * Mutable staging area filled by the Parser or by callers directly; every field may be null
     * until build, which enforces the required ones.
     */
    public static class Builder {
        @Nullable
        public CuepointFulfillmentMetadata cuepointFulfillmentMetadata;
        @Nullable
        public CuepointPlaylistMetadata additionalMetadata;
        @Nullable
        public String encodedManifest;
        @Nullable
        public ManifestFormat format;

        public CuepointPlaylist build() {
            return new CuepointPlaylist(this);
        }
    }

    /**
     * Guava's checkNotNull throws NullPointerException with the given message, so build fails on
     * any unset required field even when a caller fills the Builder directly.
     * Optional.fromNullable turns a null fulfillment metadata into an absent Optional.
     */
    private CuepointPlaylist(@Nonnull Builder builder) {
        cuepointFulfillmentMetadata = Optional.fromNullable(builder.cuepointFulfillmentMetadata);
        additionalMetadata = Preconditions.checkNotNull(builder.additionalMetadata, "Unexpected null field: additionalMetadata");
        encodedManifest = Preconditions.checkNotNull(builder.encodedManifest, "Unexpected null field: encodedManifest");
        format = Preconditions.checkNotNull(builder.format, "Unexpected null field: format");
    }

    /**
     * Two playlists are equal when all four fields match by Objects.equal, and the Optional field
     * compares by presence and contents. hashCode uses the same four fields, which keeps it
     * consistent with equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof CuepointPlaylist)) {
            return false;
        } else {
            CuepointPlaylist other = (CuepointPlaylist)obj;
            return !Objects.equal(cuepointFulfillmentMetadata, other.cuepointFulfillmentMetadata)
                || !Objects.equal(additionalMetadata, other.additionalMetadata)
                || !Objects.equal(encodedManifest, other.encodedManifest)
                || !Objects.equal(format, other.format)
                ? false
                : true;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(cuepointFulfillmentMetadata, additionalMetadata, encodedManifest,
                format);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("cuepointFulfillmentMetadata", cuepointFulfillmentMetadata)
                .add("additionalMetadata", additionalMetadata)
                .add("encodedManifest", encodedManifest)
                .add("format", format)
                .toString();
    }
}
