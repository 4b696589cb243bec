/*
 * Wraps the list of Widevine key metadata entries carried in a license response, parsed from
 * either a streaming JsonParser or a JsonNode tree. Both parse paths fill the package-private
 * Builder from the "keyMetadata" field and ignore every other field. They then require that field
 * to be set before build() runs the constructor's own non-null check. A field that fails to parse
 * is reported and skipped, so the required-field check is what finally rejects it.
 */
package com.amazon.avod.playbackresourcev2;

import com.amazon.atvplaybackresource.widevine.WidevineKeyMetadata;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public class WidevineLicenseMetadataV2 {
    private final ImmutableList<WidevineKeyMetadata> mKeyMetadata;

    private WidevineLicenseMetadataV2(final Builder builder) {
        // Second guard behind the parser's required-field check; a Builder built with no list
        // fails here with a NullPointerException from Preconditions.
        mKeyMetadata = Preconditions.checkNotNull(builder.mKeyMetadata,
                "Unexpected null field: keyMetadata");
    }

    /**
     * Returns the immutable list itself; an empty JSON array gives an empty list, not a failure.
     */
    public ImmutableList<WidevineKeyMetadata> getKeyMetadata() {
        return mKeyMetadata;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("keyMetadata", mKeyMetadata)
                .toString();
    }

    public static class Parser extends PlaybackResourcesParserBase<WidevineLicenseMetadataV2> {
        private final ListParser<WidevineKeyMetadata> mWidevineKeyMetadataListParser;

        public Parser(final @Nonnull ObjectMapper objectMapper) {
            super(objectMapper, WidevineLicenseMetadataV2.class);
            // Each array element is parsed by WidevineKeyMetadata.Parser.
            mWidevineKeyMetadataListParser = ListParser.newParser(new WidevineKeyMetadata.Parser(objectMapper));
        }

        @Override
        protected WidevineLicenseMetadataV2 parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // Precondition: the parser must be on this object's START_OBJECT token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Recorded before advancing, so the recovery loop in the catch block can tell when the
            // parser is back at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken curToken = parser.nextToken();
                 JsonValidator.isInsideObject(curToken);
                 curToken = parser.nextToken()) {
                if (curToken == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();

                    // Steps onto the value so JSON null can be told apart before any child parser
                    // runs.
                    parser.nextToken();
                    final JsonToken valueState = parser.getCurrentToken();

                    try {
                        switch (fieldName) {
                            case "keyMetadata":
                                // JSON null is stored as null, which the check after the loop then
                                // rejects.
                                builder.mKeyMetadata = valueState == JsonToken.VALUE_NULL
                                        ? null
                                        : mWidevineKeyMetadataListParser.parse(parser);
                                break;
                            default:
                                // Skips an unknown object or array to its closing token; for a
                                // scalar it leaves the parser in place, ready for the loop's
                                // nextToken.
                                parser.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Reports the failure and carries on with the next field; mKeyMetadata
                        // keeps its earlier value, often still null.
                        ServiceTypesProxy.getInstance().exception(e, fieldName +
                                " failed to parse when parsing WidevineLicenseMetadataV2 so we may drop this from the" +
                                " response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Rejects a response whose keyMetadata was missing, null or failed to parse; if the
            // field appears twice, the last occurrence is the one checked.
            JsonParsingUtils.checkNotNull(builder.mKeyMetadata, this, "keyMetadata");

            return builder.build();
        }

        @Override
        protected WidevineLicenseMetadataV2 parseInternal(@Nonnull final JsonNode object)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(object, WidevineLicenseMetadataV2.class.getSimpleName());

            WidevineLicenseMetadataV2.Builder builder = new WidevineLicenseMetadataV2.Builder();

            for (final Iterator<String> iterator = object.fieldNames();
                 iterator.hasNext();) {
                final String fieldName = iterator.next();
                final JsonNode node = object.get(fieldName);

                try {
                    switch (fieldName) {
                        case "keyMetadata":
                            // JSON null stores null and is rejected by the check below, just like
                            // a missing field.
                            builder.mKeyMetadata = node.isNull() ? null : mWidevineKeyMetadataListParser.parse(node);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName +
                            " failed to parse when parsing WidevineLicenseMetadataV2 so we may drop this from the" +
                            " response (if field was required). Will try to continue parsing.");
                }
            }

            // Same required-field rule as the streaming path.
            JsonParsingUtils.checkNotNull(builder.mKeyMetadata, this, "keyMetadata");

            return builder.build();

        }

    }

    /**
     * Mutable holder filled by the parser; build() may be called with mKeyMetadata still null and
     * leaves the check to the constructor.
     */
    static class Builder {
        private ImmutableList<WidevineKeyMetadata> mKeyMetadata;

        public WidevineLicenseMetadataV2 build() {
            return new WidevineLicenseMetadataV2(this);
        }

    }

}
