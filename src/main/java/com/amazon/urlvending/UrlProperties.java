/*
 * Reads a JSON object holding an optional "urlName" string and an optional "bitRate" integer into
 * an immutable value whose fields are Guava Optionals. Two entry points, a streaming JsonParser
 * and a JsonNode tree, fill the same mutable Builder one field at a time, then call build, which
 * turns each null into Optional.absent(). Each public parse call runs inside a ServiceTypesProxy
 * trace that is closed in a finally block. A field whose value breaks its contract is reported and
 * left unset, so one bad field does not fail the whole object.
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

public class UrlProperties {
    

    /**
     * Mutable holder filled by the parsers. A field left null, whether by a missing key, an
     * explicit JSON null or a failed parse, becomes an absent Optional in build.
     */
    public static class Builder {
        public String urlName;
        public Integer bitRate;

        public UrlProperties build() {
            return new UrlProperties(this);
        } 
    }
    
    public static class Parser extends JacksonJsonParserBase<UrlProperties> {
        private final SimpleParsers.IntegerParser mIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Precondition: the parser must sit on this object's START_OBJECT token. For a repeated
         * key, the later value overwrites the earlier one in the builder. Example:
         * {"urlName":"a","bitRate":null,"x":[1,2]} yields urlName Optional.of("a"), bitRate
         * absent, and "x" skipped.
         */
        private UrlProperties parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder resultBuilder = new Builder();
            
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // The object's own context is captured while on START_OBJECT, so the error recovery
            // below can tell when the parser is back at this level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken currentToken;
            while (JsonValidator.isInsideObject(currentToken = parser.nextToken())) {
                if (currentToken == JsonToken.FIELD_NAME) {
                    final String currentFieldName = parser.getCurrentName();
                    // Moves from the field name to its value token, which is where the value
                    // parsers start reading and where the null check looks.
                    parser.nextToken();
                    currentToken = parser.getCurrentToken();
                    try {
                        switch (currentFieldName) {
                            case "urlName":
                                resultBuilder.urlName = currentToken == JsonToken.VALUE_NULL ? null
                                        : mStringParser.parse(parser);
                                break;
                            case "bitRate":
                                resultBuilder.bitRate = currentToken == JsonToken.VALUE_NULL ? null
                                        : mIntegerParser.parse(parser);
                                break;
                            default:
								// For an object or array value, skipChildren moves to its closing
								// token so the next nextToken lands on the following field name;
								// for a scalar it does nothing.
								parser.skipChildren();
								break;
                        }
                    } catch (final JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The exception is only reported, not rethrown, so the field keeps
                        // whatever the builder already held for it, usually null.
                        ServiceTypesProxy.getInstance().exception(ex, currentFieldName + " failed to parse when parsing UrlProperties so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            return resultBuilder.build();
        }

        /**
         * Same key-to-field mapping over a tree. It first checks that the node is an object, then
         * visits each field name and ignores unknown ones; no token recovery is needed because a
         * failure is confined to one node.
         */
        private UrlProperties parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "UrlProperties");
            final Builder resultBuilder = new Builder();

            final Iterator<String> fieldNamesItr = tree.fieldNames();
            while (fieldNamesItr.hasNext()) {
                final String currentFieldName = fieldNamesItr.next();
                final JsonNode valueNode = tree.get(currentFieldName);
                try {
                    switch (currentFieldName) {
                        case "urlName":
                            resultBuilder.urlName = valueNode.isNull() ? null : mStringParser.parse(valueNode);
                            break;
                        case "bitRate":
                            resultBuilder.bitRate = valueNode.isNull() ? null : mIntegerParser.parse(valueNode);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex, currentFieldName + " failed to parse when parsing UrlProperties so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return resultBuilder.build();
        }

        /**
         * endTrace sits in finally so the trace closes whether parsing returns or throws.
         */
        @Override
        public UrlProperties parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy typesProxy = ServiceTypesProxy.getInstance();
            final Object id = typesProxy.beginTrace("UrlProperties:Parse");
            try {
                return parseInternal(parser);
            } finally {
                typesProxy.endTrace(id);
            }
        }

        @Override
        public UrlProperties parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy typesProxy = ServiceTypesProxy.getInstance();
            final Object id = typesProxy.beginTrace("UrlProperties:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                typesProxy.endTrace(id);
            }
        }
    }

    /**
     * Never null, because the constructor wraps builder values with Optional.fromNullable.
     */
    public final Optional<String> urlName;
    public final Optional<Integer> bitRate;

    private UrlProperties(final Builder builder) {
        this.urlName = Optional.fromNullable(builder.urlName);
        this.bitRate = Optional.fromNullable(builder.bitRate);
    }

    /**
     * Compares the two Optionals, so instances with the same present or absent values are equal;
     * hashCode combines the same two fields to stay consistent with this.
     */
    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof UrlProperties)) {
            return false;
        }

        final UrlProperties castOther = (UrlProperties) other;

        if (!Objects.equal(urlName, castOther.urlName))
            return false;
        if (!Objects.equal(bitRate, castOther.bitRate))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(urlName, bitRate);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("urlName", urlName)
            .add("bitRate", bitRate)
            .toString();
    }
}
