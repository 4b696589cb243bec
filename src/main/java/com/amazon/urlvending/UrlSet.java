/*
 * Reads a JSON object describing a URL set into an immutable value with Optional fields: "rank",
 * "sessionId" and "urlsMapKeyType" as strings, "encode" as an Encode enum, and "urlsMap" as a
 * two-level map. A streaming JsonParser or a JsonNode tree fills a mutable Builder, and build
 * wraps each null as absent. A JsonContractException on one field is reported through
 * ServiceTypesProxy, and parsing continues with the remaining fields. Each public parse opens a
 * named trace and closes it in finally.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.urlvending.types.Encode;
import com.amazon.urlvending.types.UrlSetsMapKey;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class UrlSet {
    

    /**
     * Mutable holder written by the parsers. Fields left null by a missing key, a JSON null or a
     * failed parse end up absent in the built UrlSet.
     */
    public static class Builder {
        public String rank;
        public String sessionId;
        public Encode encode;
        public String urlsMapKeyType;
        public ImmutableMap<UrlSetsMapKey, ImmutableMap<String, String>> urlsMap;

        public UrlSet build() {
            return new UrlSet(this);
        } 
    }
    
    public static class Parser extends JacksonJsonParserBase<UrlSet> {
        private final EnumParser<Encode> mEncodeParser = EnumParser.newParser(Encode.class);
        /**
         * Composed parser for urlsMap. Outer keys go through an EnumParser of UrlSetsMapKey, and
         * each outer value is parsed as a string-to-string map. For {"urlsMap":{K:{"a":"b"}}},
         * where K names a UrlSetsMapKey constant, the result maps that constant to {a=b}. The key
         * type is fixed here and does not depend on the parsed urlsMapKeyType string.
         */
        private final MapParser<UrlSetsMapKey, ImmutableMap<String, String>> mUrlsMapParser = MapParser.newParser(EnumParser.newParser(UrlSetsMapKey.class), MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE));
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Precondition: the parser must be on this object's START_OBJECT. A JSON null
         * short-circuits to null before any field parser runs, so the enum and map parsers never
         * see a null token. A repeated key overwrites the earlier value.
         */
        private UrlSet parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder resultBuilder = new Builder();
            
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured on START_OBJECT so the catch block can drain tokens until it is back at
            // this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken currentToken;
            while (JsonValidator.isInsideObject(currentToken = parser.nextToken())) {
                if (currentToken == JsonToken.FIELD_NAME) {
                    final String currentFieldName = parser.getCurrentName();
                    // Steps from the field name onto its value, where the per-field parsers begin
                    // reading.
                    parser.nextToken();
                    currentToken = parser.getCurrentToken();
                    try {
                        switch (currentFieldName) {
                            case "rank":
                                resultBuilder.rank = currentToken == JsonToken.VALUE_NULL ? null
                                        : mStringParser.parse(parser);
                                break;
                            case "sessionId":
                                resultBuilder.sessionId = currentToken == JsonToken.VALUE_NULL ? null
                                        : mStringParser.parse(parser);
                                break;
                            case "encode":
                                resultBuilder.encode = currentToken == JsonToken.VALUE_NULL ? null
                                        : mEncodeParser.parse(parser);
                                break;
                            case "urlsMapKeyType":
                                resultBuilder.urlsMapKeyType = currentToken == JsonToken.VALUE_NULL ? null
                                        : mStringParser.parse(parser);
                                break;
                            // If the map parser throws partway through a nested object, the
                            // recovery loop in the catch drains the rest of that nested value
                            // before the next field is read.
                            case "urlsMap":
                                resultBuilder.urlsMap = currentToken == JsonToken.VALUE_NULL ? null
                                        : mUrlsMapParser.parse(parser);
                                break;
                            default:
								// Unknown fields are skipped whole: skipChildren jumps past a
								// nested object or array, and does nothing for a scalar.
								parser.skipChildren();
								break;
                        }
                    } catch (final JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Reported but not rethrown, so the failed field keeps its earlier builder
                        // value and the remaining fields are still parsed.
                        ServiceTypesProxy.getInstance().exception(ex, currentFieldName + " failed to parse when parsing UrlSet so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            return resultBuilder.build();
        }

        /**
         * Tree variant. It rejects a non-object node, then maps each known field name to the
         * builder and ignores the rest. No cursor recovery is needed because each value is a
         * separate node.
         */
        private UrlSet parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "UrlSet");
            final Builder resultBuilder = new Builder();

            final Iterator<String> fieldNamesItr = tree.fieldNames();
            while (fieldNamesItr.hasNext()) {
                final String currentFieldName = fieldNamesItr.next();
                final JsonNode valueNode = tree.get(currentFieldName);
                try {
                    switch (currentFieldName) {
                        case "rank":
                            resultBuilder.rank = valueNode.isNull() ? null : mStringParser.parse(valueNode);
                            break;
                        case "sessionId":
                            resultBuilder.sessionId = valueNode.isNull() ? null : mStringParser.parse(valueNode);
                            break;
                        case "encode":
                            // An "encode" value that the EnumParser rejects is reported in the
                            // catch below and leaves encode absent, while the other fields are
                            // still read.
                            resultBuilder.encode = valueNode.isNull() ? null : mEncodeParser.parse(valueNode);
                            break;
                        case "urlsMapKeyType":
                            resultBuilder.urlsMapKeyType = valueNode.isNull() ? null : mStringParser.parse(valueNode);
                            break;
                        case "urlsMap":
                            resultBuilder.urlsMap = valueNode.isNull() ? null : mUrlsMapParser.parse(valueNode);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex, currentFieldName + " failed to parse when parsing UrlSet so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return resultBuilder.build();
        }

        /**
         * The trace is ended in finally so it closes on both normal return and exception.
         */
        @Override
        public UrlSet parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy typesProxy = ServiceTypesProxy.getInstance();
            final Object id = typesProxy.beginTrace("UrlSet:Parse");
            try {
                return parseInternal(parser);
            } finally {
                typesProxy.endTrace(id);
            }
        }

        @Override
        public UrlSet parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy typesProxy = ServiceTypesProxy.getInstance();
            // The "ParseTree" label sets tree parses apart from streaming ones in the trace.
            final Object id = typesProxy.beginTrace("UrlSet:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                typesProxy.endTrace(id);
            }
        }
    }

    /**
     * These Optionals are never null, because the constructor wraps each builder value with
     * Optional.fromNullable.
     */
    public final Optional<String> rank;
    public final Optional<String> sessionId;
    public final Optional<Encode> encode;
    public final Optional<String> urlsMapKeyType;
    public final Optional<ImmutableMap<UrlSetsMapKey, ImmutableMap<String, String>>> urlsMap;

    private UrlSet(final Builder builder) {
        this.rank = Optional.fromNullable(builder.rank);
        this.sessionId = Optional.fromNullable(builder.sessionId);
        this.encode = Optional.fromNullable(builder.encode);
        this.urlsMapKeyType = Optional.fromNullable(builder.urlsMapKeyType);
        this.urlsMap = Optional.fromNullable(builder.urlsMap);
    }

    /**
     * Compares all five Optionals in order and returns false at the first mismatch; hashCode
     * combines the same five fields so equal sets hash alike.
     */
    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof UrlSet)) {
            return false;
        }

        final UrlSet castOther = (UrlSet) other;

        if (!Objects.equal(rank, castOther.rank))
            return false;
        if (!Objects.equal(sessionId, castOther.sessionId))
            return false;
        if (!Objects.equal(encode, castOther.encode))
            return false;
        if (!Objects.equal(urlsMapKeyType, castOther.urlsMapKeyType))
            return false;
        if (!Objects.equal(urlsMap, castOther.urlsMap))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(rank, sessionId, encode, urlsMapKeyType, urlsMap);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("rank", rank)
            .add("sessionId", sessionId)
            .add("encode", encode)
            .add("urlsMapKeyType", urlsMapKeyType)
            .add("urlsMap", urlsMap)
            .toString();
    }
}
