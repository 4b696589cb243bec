/*
 * Holds a PlayReady license response: the encoded license string and metadata about it, each
 * optional. The Parser reads the "metadata" and "license" keys from either a JSON token stream or
 * a tree into a Builder and ignores all other keys. A field whose value fails to parse is reported
 * through ServiceTypesProxy, and parsing continues with the next field. build() then wraps both
 * values in Optional, so a missing or null key becomes absent.
 */
package com.amazon.avod.playbackresourcev2;

import com.amazon.atvplaybackresource.playready.PlayReadyResponseMetadata;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

/**
 * Contains an encoded playready license and metadata that is about the license.
 */
public class PlayReadyLicenseV2 {
    private final Optional<PlayReadyResponseMetadata> mMetadata;
    private final Optional<String> mEncodedLicenseResponse;

    /**
     * Private, so instances come only from Builder.build(). A null builder field becomes
     * Optional.absent().
     */
    private PlayReadyLicenseV2(final Builder builder) {
        mMetadata = Optional.fromNullable(builder.metadata);
        mEncodedLicenseResponse = Optional.fromNullable(builder.encodedLicenseResponse);
    }

    /**
     * The string exactly as found under the JSON key "license", not decoded here. It is absent
     * when the key was missing, null, or failed to parse.
     */
    public Optional<String> getEncodedLicenseResponse() {
        return mEncodedLicenseResponse;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("metadata", mMetadata)
            .add("encodedLicenseResponse", mEncodedLicenseResponse)
            .toString();
    }

    /**
     * The JSON key "license" fills encodedLicenseResponse; the keys read here do not match the
     * builder field names.
     */
    public static class Parser extends PlaybackResourcesParserBase<PlayReadyLicenseV2> {
        private final PlayReadyResponseMetadata.Parser mPlayReadyResponseMetadataParser;
        private final SimpleParsers.StringParser mEncodedLicenseResponseParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper, PlayReadyLicenseV2.class);
            mPlayReadyResponseMetadataParser = new PlayReadyResponseMetadata.Parser(objectMapper);
            mEncodedLicenseResponseParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Override
        protected PlayReadyLicenseV2 parseInternal(final JsonParser parser) throws IOException{
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Taken while the parser is on the opening brace, so the error handler below can tell
            // when the parser is back at this object's level after an exception leaves it partway
            // through a value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Advances to the value token, which the null checks and sub-parsers expect to be
                // current.
                parser.nextToken();
                final JsonToken fieldNameToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "metadata":
                            // A JSON null sets the field back to null, which becomes absent after
                            // build().
                            builder.metadata = fieldNameToken == JsonToken.VALUE_NULL ? null
                                    : mPlayReadyResponseMetadataParser.parse(parser);
                            break;
                        case "license":
                            builder.encodedLicenseResponse = fieldNameToken == JsonToken.VALUE_NULL ? null
                                    : mEncodedLicenseResponseParser.parse(parser);
                            break;
                        default:
                            // Skips an unknown nested object or array as a whole and consumes
                            // nothing more for a scalar.
                            parser.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reported only after the parser is back at this object's level, so the next
                    // loop step reads the next field name.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing PlayReadyLicenseV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        protected PlayReadyLicenseV2 parseInternal(final JsonNode rootNode) throws IOException,
                JsonContractException {
            // A root that is not an object is rejected before any field is read.
            JsonParsingUtils.throwIfNotObject(rootNode, "PlayReadyLicenseV2");
            final Builder builder = new Builder();
            final Iterator<String> fieldIterator = rootNode.fieldNames();
            while (fieldIterator.hasNext()) {
                final String fieldName = fieldIterator.next();
                final JsonNode fieldValueNode = rootNode.get(fieldName);
                try {
                    // Tree nodes need no resynchronising, so a failed field here only needs the
                    // log call below.
                    switch (fieldName) {
                        case "metadata":
                            builder.metadata = fieldValueNode.isNull() ? null
                                    : mPlayReadyResponseMetadataParser.parse(fieldValueNode);
                            break;
                        case "license":
                            builder.encodedLicenseResponse = fieldValueNode.isNull() ? null
                                    : mEncodedLicenseResponseParser.parse(fieldValueNode);
                            break;
                        default:
                            // no-op as we ignore the unknown field
                            break;
                    }
                } catch (final JsonContractException jce) {
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing PlayReadyLicenseV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
    }

    /**
     * Public fields let code outside the parser set values directly before build(); either field
     * may stay null.
     */
    public static class Builder {
        public String encodedLicenseResponse;
        public PlayReadyResponseMetadata metadata;

        public PlayReadyLicenseV2 build() {
            return new PlayReadyLicenseV2(this);
        }
    }
}
