/*
 * Pairs a Widevine license blob with its key metadata, parsing both from either a streaming
 * JsonParser or a JsonNode tree. The Parser reads "metadata" through
 * WidevineLicenseMetadataV2.Parser and "license" through the shared BlobParser into the
 * package-private Builder, ignoring other fields. Both fields are required. A missing, JSON-null
 * or unparseable value is reported while parsing continues, then rejected by the checks after the
 * loop, and the constructor checks both once more.
 */
package com.amazon.avod.playbackresourcev2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public class WidevineLicenseV2 {
    private final WidevineLicenseMetadataV2 mMetadata;
    /**
     * The license bytes as produced by BlobParser.
     */
    private final ByteBuffer mLicense;

    private WidevineLicenseV2(final Builder builder) {
        mMetadata = Preconditions.checkNotNull(builder.mMetadata,
                "Unexpected null field: metadata");
        mLicense = Preconditions.checkNotNull(builder.mLicense,
                "Unexpected null field: license");
    }

    /**
     * Hands out the stored ByteBuffer instance, so a caller that reads it moves the position every
     * other holder of this object sees.
     */
    public ByteBuffer getLicense() {
        return mLicense;
    }

    public WidevineLicenseMetadataV2 getMetadata() {
        return mMetadata;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("license", mLicense)
                .add("metadata", mMetadata)
                .toString();
    }

    public static class Parser extends PlaybackResourcesParserBase<WidevineLicenseV2> {

        private final WidevineLicenseMetadataV2.Parser mWidevineLicenseMetadataParser;
        private final SimpleParsers.BlobParser mWidevineLicenseParser;

        public Parser(final @Nonnull ObjectMapper objectMapper) {
            super(objectMapper, WidevineLicenseV2.class);
            // Builds its own child parser for the nested metadata object; the blob parser is a
            // shared singleton.
            mWidevineLicenseMetadataParser = new WidevineLicenseMetadataV2.Parser(objectMapper);
            mWidevineLicenseParser = SimpleParsers.BlobParser.INSTANCE;
        }

        @Override
        protected WidevineLicenseV2 parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // Precondition: the parser must be on this object's START_OBJECT token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved before the first nextToken so the catch block can unwind a half-read nested
            // value back to this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken curToken = parser.nextToken();
                 JsonValidator.isInsideObject(curToken);
                 curToken = parser.nextToken()) {
                if (curToken == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();

                    // Steps onto the value so the null test and the child parsers see its first
                    // token.
                    parser.nextToken();
                    final JsonToken valueState = parser.getCurrentToken();

                    try {
                        switch (fieldName) {
                            case "metadata":
                                builder.mMetadata = valueState == JsonToken.VALUE_NULL
                                        ? null
                                        : mWidevineLicenseMetadataParser.parse(parser);
                                break;

                            case "license":
                                // JSON null stores null, which the checks after the loop reject.
                                builder.mLicense = valueState == JsonToken.VALUE_NULL ?
                                        null : mWidevineLicenseParser.parse(parser);
                                break;

                            default:
                                // Unknown fields, object or scalar, are passed over without
                                // failing the parse.
                                parser.skipChildren();
                                break;
                        }

                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The message names WidevineLicenseResource, the same label the tree path
                        // uses when the input is not an object.
                        ServiceTypesProxy.getInstance().exception(e, fieldName +
                                " failed to parse when parsing WidevineLicenseResource so we may drop this from the" +
                                " response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Enforces both required fields only after every field has been read, so a failed or
            // absent value is caught whatever order the fields arrived in.
            JsonParsingUtils.checkNotNull(builder.mMetadata, this, "metadata");
            JsonParsingUtils.checkNotNull(builder.mLicense, this, "license");

            return builder.build();
        }

        @Override
        protected WidevineLicenseV2 parseInternal(@Nonnull final JsonNode object)
                throws IOException, JsonContractException {
            // Non-object input is rejected under the WidevineLicenseResource label rather than
            // this class name.
            JsonParsingUtils.throwIfNotObject(object, "WidevineLicenseResource");

            WidevineLicenseV2.Builder builder = new WidevineLicenseV2.Builder();

            for (final Iterator<String> iterator = object.fieldNames();
                 iterator.hasNext();) {
                final String fieldName = iterator.next();
                final JsonNode node = object.get(fieldName);

                try {
                    switch (fieldName) {
                        case "metadata":
                            // The nested metadata node goes through the same child parser as in
                            // the streaming path, with its own keyMetadata requirement.
                            builder.mMetadata = node.isNull() ? null : mWidevineLicenseMetadataParser.parse(node);
                            break;

                        case "license":
                            builder.mLicense = node.isNull() ? null : mWidevineLicenseParser.parse(node);
                            break;

                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName +
                            " failed to parse when parsing WidevineLicenseResource so we may drop this from the" +
                            " response (if field was required). Will try to continue parsing.");
                }
            }

            // Same required-field checks as the streaming path.
            JsonParsingUtils.checkNotNull(builder.mMetadata, this, "metadata");
            JsonParsingUtils.checkNotNull(builder.mLicense, this, "license");

            return builder.build();

        }
    }

    /**
     * Mutable holder; both fields stay null until the parser sets them, and build() leaves the
     * null checks to the constructor.
     */
    static class Builder {
        private WidevineLicenseMetadataV2 mMetadata;
        private ByteBuffer mLicense;

        public WidevineLicenseV2 build() {
            return new WidevineLicenseV2(this);
        }
    }
}
