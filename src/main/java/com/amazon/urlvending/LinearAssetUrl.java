/*
 * Models one URL entry as an immutable pair of an optional url string and an optional integer
 * bitrate, and parses it from JSON. The Parser fills a Builder from either a streaming JsonParser
 * or a JsonNode tree, and build wraps each value in Optional.fromNullable. LinearAsset.Parser uses
 * this parser for each element of its urls array. A field that fails with JsonContractException is
 * reported through ServiceTypesProxy and left absent, and parsing goes on with the remaining
 * fields.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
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

import java.io.IOException;
import java.util.Iterator;

/**
 * Value equality and hashing both use url and bitrate, so entries parsed from equivalent JSON
 * compare equal regardless of key order or extra keys.
 */
public class LinearAssetUrl {
    public final Optional<String> url;
    public final Optional<Integer> bitrate;

    /**
     * A missing key and an explicit JSON null both reach this point as null, so both produce
     * Optional.absent().
     */
    private LinearAssetUrl(final Builder builder) {
        url = Optional.fromNullable(builder.url);
        bitrate = Optional.fromNullable(builder.bitrate);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinearAssetUrl)) {
            return false;
        }

        final LinearAssetUrl that = (LinearAssetUrl) obj;
        return Objects.equal(url, that.url)
                && Objects.equal(bitrate, that.bitrate);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(url, bitrate);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("url", url)
                .add("bitrate", bitrate)
                .toString();
    }


    /**
     * Mutable holder the parser writes into. It may be built more than once, and each build makes
     * a new LinearAssetUrl from its current values.
     */
    public static class Builder {
        public String url;
        public Integer bitrate;

        public LinearAssetUrl build() {
            return new LinearAssetUrl(this);
        }
    }


    public static class Parser extends JacksonJsonParserBase<LinearAssetUrl> {

        private final SimpleParsers.IntegerParser mIntegerParser;
        private final SimpleParsers.StringParser mStringParser;

        /**
         * The shared singleton string and integer parsers are fetched once, so one Parser instance
         * can be reused for every element of a list.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            mIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private LinearAssetUrl parseInternal(final JsonParser in) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // The stream must be on this entry's START_OBJECT token. The context taken next is the
            // level that recovery unwinds back to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, in.getCurrentToken(), in);
            final JsonStreamContext objectContext = in.getParsingContext();
            // Each pass handles one name and value pair. The value parser consumes the value, so
            // the next token is another field name or the closing brace.
            while (JsonValidator.isInsideObject(in.nextToken())) {
                if (in.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = in.getCurrentName();
                in.nextToken(); // Move to value
                final JsonToken value = in.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "url":
                            // A JSON null skips the parser and leaves the field null. So {"url":
                            // null, "bitrate": 500} yields an absent url and a bitrate of 500.
                            builder.url = value != JsonToken.VALUE_NULL ? mStringParser.parse(in) : null;
                            break;
                        case "bitrate":
                            builder.bitrate = value != JsonToken.VALUE_NULL ? mIntegerParser.parse(in) : null;
                            break;
                        default:
                            // Unknown keys are ignored. skipChildren moves past an object or array
                            // value so its contents are not mistaken for this entry's fields.
                            in.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (in.getParsingContext() != objectContext && in.nextToken() != null) { }
                    final String errorMessage = String.format("%s failed to parse when parsing LinearAssetUrl so we may drop this from the "
                            + "response (if field was required). Will try to continue parsing.", fieldName);
                    // The failure is reported rather than rethrown, so the entry is still built
                    // with every field that did parse.
                    ServiceTypesProxy.getInstance().exception(e, errorMessage);
                }
            }
            return builder.build();
        }

        /**
         * Tree version with the same field mapping and null rule. It needs no skipping because
         * every value is already a complete node.
         */
        private LinearAssetUrl parseInternal(final JsonNode in) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(in, "LinearAssetUrl");
            final Builder builder = new Builder();

            final Iterator<String> fieldNames = in.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // The name comes from this node's own iterator, so get returns a node, which may
                // itself be a JSON null node.
                final JsonNode value = in.get(fieldName);
                try {
                    switch (fieldName) {
                        case "url":
                            builder.url = !value.isNull() ? mStringParser.parse(value) : null;
                            break;
                        case "bitrate":
                            builder.bitrate = !value.isNull() ? mIntegerParser.parse(value) : null;
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    final String errorMessage = String.format("%s failed to parse when parsing LinearAssetUrl so we may drop this"
                            + " from the response (if field was required). Will try to continue parsing.", fieldName);
                    ServiceTypesProxy.getInstance().exception(e, errorMessage);
                }
            }
            return builder.build();
        }

        /**
         * Parses a JSON stream into a {@link LinearAssetUrl} instance.
         *
         * @param in the parser
         * @return representation of the parsed {@link LinearAssetUrl} object.
         * @throws IOException              if the reader throws {@link IOException} while parsing.
         * @throws JsonContractException    if the JSON being read does not satisfy the schemas used to parse it.
         */
        @Override
        public LinearAssetUrl parse(final JsonParser in) throws IOException, JsonParseException, JsonContractException {
            // endTrace runs in finally, so the trace closes even when parseInternal throws, for
            // example on a value that is not an object.
            final ServiceTypesProxy diagnostics = ServiceTypesProxy.getInstance();
            final Object requestToken = diagnostics.beginTrace("LinearAssetUrl:Parse");

            try {
                return parseInternal(in);
            } finally {
                diagnostics.endTrace(requestToken);
            }
        }

        @Override
        public LinearAssetUrl parse(final JsonNode in) throws IOException, JsonContractException {
            final ServiceTypesProxy diagnostics = ServiceTypesProxy.getInstance();
            // The tree path records under its own trace label, separate from the streaming path.
            final Object requestToken = diagnostics.beginTrace("LinearAssetUrl:ParseTree");

            try {
                return parseInternal(in);
            } finally {
                diagnostics.endTrace(requestToken);
            }

        }

    }

}
