/*
 * Holds a text value together with its locale, read from JSON into two Guava Optionals that are
 * absent when a key is missing or null. Its Parser works on either a streaming Jackson parser or a
 * JsonNode tree; both routes fill a Builder and call build once, after the last field. When a
 * value fails to parse, the error is reported to ServiceTypesProxy and parsing moves on to the
 * next key, so the result can lack that field. Every public parse call is traced from start to
 * end.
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

public class LocalizedString {
    private LocalizedString(final Builder builder) {
        // fromNullable maps a null builder field to Optional.absent(), so neither public field is
        // ever a null reference.
        value = Optional.fromNullable(builder.value);
        locale = Optional.fromNullable(builder.locale);
    }

    public final Optional<String> value;
    public final Optional<String> locale;

    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof LocalizedString)) {
            return false;
        }
        final LocalizedString other = (LocalizedString) object;
        // Compares the Optional wrappers, so absent equals absent; hashCode is built from the same
        // two fields, so equal strings hash alike.
        return Objects.equal(value, other.value) &&
               Objects.equal(locale, other.locale);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value, locale);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("value", value)
                .add("locale", locale)
               .toString();
    }

    public static class Parser extends JacksonJsonParserBase<LocalizedString> {
        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * The value and locale parsers are the same shared StringParser.INSTANCE, kept under two
         * names.
         */
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mLocaleParser = SimpleParsers.StringParser.INSTANCE;

        private LocalizedString parseInternal(
                final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // Precondition: the current token must be this object's START_OBJECT when parsing
            // starts.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // The context saved here marks this object's depth for the recovery loop in the catch
            // block.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // Tokens that are not field names are skipped without reading.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Moves onto the value token, so both the null check and the string parser start
                // from it.
                parser.nextToken();
                final JsonToken token = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "value":
                            // A JSON null stores null and skips the parser; if a key occurs twice,
                            // the later value wins.
                            builder.value = token == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        case "locale":
                            builder.locale = token == JsonToken.VALUE_NULL ? null : mLocaleParser.parse(parser);
                            break;
                        default:
                            // Discards unknown keys: an object or array value is skipped through
                            // its closing token, and a scalar stays put until the next nextToken
                            // call.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The assignment for the failed field never took place, so the builder keeps
                    // its earlier value, which is null unless a duplicate key came first.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing LocalizedString so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        private LocalizedString parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Checks that the node is an object before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "LocalizedString");
            final Builder builder = new Builder();

            final Iterator<String> fieldNameIterator = node.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String fieldName = fieldNameIterator.next();
                // The name comes from this node's own iterator, so get always finds its value;
                // unknown names need no skipping on a tree.
                final JsonNode fieldValueNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "value":
                            // A null node gives null, and so an absent value, exactly as if the
                            // key were missing.
                            builder.value = fieldValueNode.isNull() ? null : mStringParser.parse(fieldValueNode);
                            break;
                        case "locale":
                            builder.locale = fieldValueNode.isNull() ? null : mLocaleParser.parse(fieldValueNode);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Reports the failure and keeps iterating, so later fields are still read.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing LocalizedString so we may drop "
                                    + "this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public LocalizedString parse(
                final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The ":Parse" suffix marks the streaming route; the tree overload uses ":ParseTree".
            final Object token = proxy.beginTrace("LocalizedString:Parse");
            try {
                return parseInternal(parser);
            } finally {
                // In finally, so each beginTrace is paired with an endTrace even when parsing
                // throws.
                proxy.endTrace(token);
            }
        }

        @Override
        public LocalizedString parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("LocalizedString:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }
    }

    /**
     * Fields that the parsers assign directly; build copies their current values into a new
     * instance, one per call.
     */
    public static class Builder {
        public String value;
        public String locale;

        public LocalizedString build() {
            return new LocalizedString(this);
        }
    }
}
