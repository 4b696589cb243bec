/*
 * Holds an image URL string together with its locale, read from JSON into two Guava Optionals that
 * are absent when a key is missing or null. Its Parser takes either a streaming Jackson parser or
 * a JsonNode tree, fills a Builder and builds the result once, after the last field. If a value
 * fails to parse, the error goes to ServiceTypesProxy and the loop goes on, so the result may lack
 * that field. Each public parse call is bracketed by a trace begin and end.
 */
package com.amazon.atv.schedule.distribution;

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

public class LocalizedImage {
    private LocalizedImage(final Builder builder) {
        // A null builder field becomes Optional.absent() here, so a missing key and a JSON null
        // look the same once the object is built.
        imageUrl = Optional.fromNullable(builder.imageUrl);
        locale = Optional.fromNullable(builder.locale);
    }

    public final Optional<String> imageUrl;
    public final Optional<String> locale;

    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof LocalizedImage)) {
            return false;
        }
        final LocalizedImage other = (LocalizedImage) object;
        // Guava Objects.equal handles the Optionals, so two images with both fields absent compare
        // equal; hashCode hashes the same pair.
        return Objects.equal(imageUrl, other.imageUrl) &&
               Objects.equal(locale, other.locale);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(imageUrl, locale);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("imageUrl", imageUrl)
                .add("locale", locale)
               .toString();
    }

    public static class Parser extends JacksonJsonParserBase<LocalizedImage> {
        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Both fields refer to the same StringParser.INSTANCE; the two names only show which key
         * each one serves.
         */
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mLocaleParser = SimpleParsers.StringParser.INSTANCE;

        private LocalizedImage parseInternal(
                final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // The parser must already be on this object's START_OBJECT token, or the check fails
            // before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // The object's nesting context is saved here so that the catch block can climb back to
            // this level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // Skips tokens that are not field names without reading them.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Advances from the key onto its value, so both the null test and the string
                // parser see the value's first token.
                parser.nextToken();
                final JsonToken token = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "imageUrl":
                            // A JSON null stores null instead of calling the parser; a repeated
                            // key keeps only its last value.
                            builder.imageUrl = token == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        case "locale":
                            builder.locale = token == JsonToken.VALUE_NULL ? null : mLocaleParser.parse(parser);
                            break;
                        default:
                            // Unknown keys are dropped: an object or array value is skipped up to
                            // its end token, while a scalar is left for the next nextToken call to
                            // pass.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The field whose value failed keeps its previous builder value, which is null
                    // unless a duplicate key had set it earlier.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing LocalizedImage so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        private LocalizedImage parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Applies the object check to the whole node before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "LocalizedImage");
            final Builder builder = new Builder();

            final Iterator<String> fieldNameIterator = node.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String fieldName = fieldNameIterator.next();
                // The name comes from this node's own iterator, so the lookup finds a value node
                // for it; unknown names then fall through the switch with nothing to skip.
                final JsonNode fieldValueNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "imageUrl":
                            // A JSON null is stored as null, which gives the same absent result as
                            // a missing key.
                            builder.imageUrl = fieldValueNode.isNull() ? null : mStringParser.parse(fieldValueNode);
                            break;
                        case "locale":
                            builder.locale = fieldValueNode.isNull() ? null : mLocaleParser.parse(fieldValueNode);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Logs the failure and continues with the next field name, leaving this field
                    // unset.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing LocalizedImage so we may drop "
                                    + "this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public LocalizedImage parse(
                final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The label differs from the tree overload's ":ParseTree", so the two input routes
            // show up separately in traces.
            final Object token = proxy.beginTrace("LocalizedImage:Parse");
            try {
                return parseInternal(parser);
            } finally {
                // Runs in finally, so the trace is ended on both a normal return and an exception.
                proxy.endTrace(token);
            }
        }

        @Override
        public LocalizedImage parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("LocalizedImage:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }
    }

    /**
     * Public fields that the parsers set directly; each build call wraps their current values in a
     * new LocalizedImage.
     */
    public static class Builder {
        public String imageUrl;
        public String locale;

        public LocalizedImage build() {
            return new LocalizedImage(this);
        }
    }
}
