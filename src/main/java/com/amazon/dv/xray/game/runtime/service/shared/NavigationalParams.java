/*
 * Holds two required strings, clientCacheKey and gameTabWidgetId, and builds them from JSON,
 * either from a streaming JsonParser or from a JsonNode tree. Both parseInternal variants read
 * each key into a Builder through the shared SimpleParsers.StringParser instance. They report a
 * JsonContractException from a value instead of rethrowing it, and check both strings after the
 * loop. build hands the Builder to the private constructor, which throws NullPointerException if
 * either string is null. Each public parse wraps its parseInternal in a trace that is closed in a
 * finally block.
 */
package com.amazon.dv.xray.game.runtime.service.shared;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * Created only via Builder.build, so both strings are non-null in every instance; an empty string
 * still passes.
 */
public class NavigationalParams {

    public final String clientCacheKey;
    public final String gameTabWidgetId;

    private NavigationalParams(@Nonnull Builder builder) {
        // clientCacheKey is checked first, so when both are null the message names clientCacheKey.
        clientCacheKey = Preconditions.checkNotNull(builder.clientCacheKey, "Unexpected null field: clientCacheKey");
        gameTabWidgetId = Preconditions.checkNotNull(builder.gameTabWidgetId, "Unexpected null field: gameTabWidgetId");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NavigationalParams)) {
            return false;
        }
        NavigationalParams other = (NavigationalParams) o;
        // Compares both strings by value, treating two nulls as equal, over the same pair that
        // hashCode combines.
        return Objects.equal(clientCacheKey, other.clientCacheKey)
                && Objects.equal(gameTabWidgetId, other.gameTabWidgetId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(clientCacheKey, gameTabWidgetId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("clientCacheKey", clientCacheKey)
                .add("gameTabWidgetId", gameTabWidgetId)
                .toString();
    }

    public static class Builder {

        /**
         * Public and mutable; the parsers write these key by key, and they stay unchecked until
         * build.
         */
        public String clientCacheKey;
        public String gameTabWidgetId;

        @Nonnull
        public NavigationalParams build() {
            return new NavigationalParams(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<NavigationalParams> {

        /**
         * One shared instance serves both keys, so the constructor only passes the mapper up and
         * builds no nested parsers.
         */
        private final SimpleParsers.StringParser mStringValueParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(ObjectMapper mapper) {
            super(mapper);
        }


        private NavigationalParams parseInternal(@Nonnull JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so the catch block knows when the stream is back at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken token = parser.nextToken();
                 JsonValidator.isInsideObject(token);
                 token = parser.nextToken()) {
                switch (token) {
                    case FIELD_NAME: {
                        final String fieldName = parser.getCurrentName();
                        // Moves onto the value token, which is where the string parser starts
                        // reading.
                        parser.nextToken();
                        final JsonToken fieldToken = parser.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "clientCacheKey": {
                                    // A JSON null stores null without calling the string parser,
                                    // leaving it to the checks after the loop as a missing key
                                    // would be.
                                    builder.clientCacheKey = (fieldToken == JsonToken.VALUE_NULL) ? null : mStringValueParser.parse(parser);
                                    break;
                                }
                                case "gameTabWidgetId": {
                                    // Repeating the key overwrites the earlier value; e.g.
                                    // "gameTabWidgetId": "a" followed by "gameTabWidgetId": null
                                    // ends with null.
                                    builder.gameTabWidgetId = (fieldToken == JsonToken.VALUE_NULL) ? null : mStringValueParser.parse(parser);
                                    break;
                                }
                                // For a scalar value skipChildren does nothing, since the current
                                // token is already the whole value; for an object or array it
                                // jumps to the matching end token.
                                default:
                                    // Unknown field
                                    parser.skipChildren();
                                    break;
                            }
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // When the failed value is a scalar, the stream's context is still
                            // this object's, so the loop above exits at once. For an object or
                            // array value it reads on to that value's end token. Reporting then
                            // lets parsing continue with the next key.
                            ServiceTypesProxy.getInstance().exception(e,
                                    fieldName + " failed to parse when parsing NavigationalParams so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    }
                }
            }

            // Run before build, so a missing, null or failed string meets this parser-aware check
            // ahead of the constructor's NullPointerException.
            JsonParsingUtils.checkNotNull(builder.clientCacheKey, this, "clientCacheKey");
            JsonParsingUtils.checkNotNull(builder.gameTabWidgetId, this, "gameTabWidgetId");
            return builder.build();
        }

        private NavigationalParams parseInternal(@Nonnull JsonNode node)
                throws IOException, JsonContractException {
            // Checked first because fieldNames yields no names for a non-object node, so the loop
            // alone would not notice the wrong shape.
            JsonParsingUtils.throwIfNotObject(node, "NavigationalParams");
            Builder builder = new Builder();
            for (Iterator<String> it = node.fieldNames(); it.hasNext();) {
                final String fieldName = it.next();
                final JsonNode fieldNode = node.get(fieldName);
                try {
                    // Keys other than these two match no case and are ignored; a tree needs no
                    // skipping.
                    switch (fieldName) {
                        case "clientCacheKey": {
                            builder.clientCacheKey = fieldNode.isNull() ? null : mStringValueParser.parse(fieldNode);
                            break;
                        }
                        case "gameTabWidgetId": {
                            builder.gameTabWidgetId = fieldNode.isNull() ? null : mStringValueParser.parse(fieldNode);
                            break;
                        }
                    }
                } catch (JsonContractException e) {
                    // No stream position to restore here, so the failed string is only reported
                    // and stays null for the checks below.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing NavigationalParams so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.clientCacheKey, this, "clientCacheKey");
            JsonParsingUtils.checkNotNull(builder.gameTabWidgetId, this, "gameTabWidgetId");
            return builder.build();
        }

        @Override
        @Nonnull
        public NavigationalParams parse(@Nonnull JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {

            final ServiceTypesProxy servicetypes = ServiceTypesProxy.getInstance();
            final Object t = servicetypes.beginTrace("NavigationalParams:Parse");
            try {
                return parseInternal(parser);
            } finally {
                // In finally so the trace is closed even when parseInternal throws.
                servicetypes.endTrace(t);
            }
        }

        @Override
        @Nonnull
        public NavigationalParams parse(@Nonnull JsonNode node)
                throws IOException, JsonContractException {

            final ServiceTypesProxy servicetypes = ServiceTypesProxy.getInstance();
            // ParseTree keeps tree parses apart from streaming Parse traces.
            final Object t = servicetypes.beginTrace("NavigationalParams:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                servicetypes.endTrace(t);
            }
        }
    }
}
