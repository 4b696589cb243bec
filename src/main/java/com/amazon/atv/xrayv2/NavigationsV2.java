/*
 * Models a navigation widget that holds a required, immutable list of Item entries. Instances are
 * built through a Builder and filled from JSON by a nested Parser, which accepts a streaming
 * JsonParser or a JsonNode tree. Both routes copy recognised keys into the Builder, report
 * per-field contract failures and continue, then require navigationList, version and type before
 * build(). Widget-level values such as id, type, blueprint, analytics and debugAttributes go into
 * inherited Builder fields. Both public parse methods are bracketed by a ServiceTypesProxy trace.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avod.util.json.SimpleParsers.StringParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

import static com.amazon.avod.util.json.JsonValidator.checkEqual;
import static com.amazon.avod.util.json.JsonValidator.isInsideObject;
import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

/**
 * Wrapper containing a list of navigation items.
 */
public class NavigationsV2 extends NavigationsBase {
    /**
     * List of navigations items
     */
    public final ImmutableList<Item> navigationList;

    /**
     * navigationList is the one field this class requires; build() without it throws
     * NullPointerException from Preconditions.
     */
    private NavigationsV2(final Builder builder) {
        super(builder);
        this.navigationList = Preconditions.checkNotNull(builder.navigationList,
                "Unexpected null field: navigationList");
    }

    /**
     * Equality needs the Widget-level state from super.equals and an equal navigationList; the
     * instanceof test lets a subclass instance compare as well.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NavigationsV2)) {
            return false;
        }
        final NavigationsV2 other = (NavigationsV2)o;
        return super.equals(o)
                && Objects.equal(this.navigationList, other.navigationList)
                ;
    }

    @Override
    public int hashCode() {
        // Combines the inherited hash with navigationList, matching what equals compares.
        return Objects.hashCode(super.hashCode(),
                navigationList
                );
    }

    @Override
    public String toString() {
        // Prints only navigationList; inherited Widget values do not appear.
        return MoreObjects.toStringHelper(this)
                .add("navigationList", navigationList)
                .toString();
    }

    /**
     * Parser for NavigationsV2
     */
    public static class Parser extends JacksonJsonParserBase<NavigationsV2> {

        private final ListParser<Item> mItemListParser;
        private final Analytics.Parser mAnalyticsParser;
        private final Blueprint.Parser mBlueprintParser;
        private final StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // Each element of the navigationList array is parsed by one Item.Parser built with the
            // same ObjectMapper.
            mItemListParser = ListParser.newParser(new Item.Parser(objectMapper));
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mBlueprintParser = new Blueprint.Parser(objectMapper);
            mStringParser = StringParser.INSTANCE;
        }

        /**
         * Streaming route. Each known key overwrites its builder field, so for a duplicate key the
         * last value that parses wins.
         */
        private NavigationsV2 parseInternal(final JsonParser jp) throws IOException,
                JsonParseException, JsonContractException {

            final Builder builder = new Builder();

            // The parser must already sit on the object's START_OBJECT token, or parsing fails at
            // once.
            checkEqual(START_OBJECT, jp.getCurrentToken(), jp);

            // One token is consumed per pass until isInsideObject rejects the token; non-field
            // tokens are passed over.
            while (isInsideObject(jp.nextToken())) {
                final JsonToken t = jp.getCurrentToken();
                if (t != FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                //Move pointer to value
                jp.nextToken();
                // The value's first token is read once so each case can test for JSON null before
                // calling a value parser.
                final JsonToken jsonToken = jp.getCurrentToken();
                // The try covers a single field, so a failure in one value leaves that builder
                // field unchanged and parsing goes on with the next key.
                try {
                    switch (fieldName) {
                        case "navigationList":
                            // A JSON null leaves navigationList null, which the required check
                            // after the loop rejects.
                            builder.navigationList = jsonToken != VALUE_NULL ? mItemListParser.parse(jp) : null;
                            break;
                        case "analytics":
                            builder.analytics = jsonToken != VALUE_NULL ? mAnalyticsParser.parse(jp) : null;
                            break;
                        case "blueprint":
                            builder.blueprint = jsonToken != VALUE_NULL ? mBlueprintParser.parse(jp) : null;
                            break;
                        case "id":
                            builder.id = jsonToken != VALUE_NULL ? mStringParser.parse(jp) : null;
                            break;
                        case "type":
                            // Here type is a plain string, not an enum, and it is one of the three
                            // required fields.
                            builder.type = jsonToken != VALUE_NULL ? mStringParser.parse(jp) : null;
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = jsonToken != VALUE_NULL ? mStringParser.parse(jp) : null;
                            break;
                        case "version":
                            // A null version throws here, the catch reports it, version stays
                            // unset and the required check after the loop then fails.
                            if (jsonToken == VALUE_NULL) {
                                throw new JsonContractException("primitive field "
                                        + fieldName
                                        + " can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(jp);
                            break;
                        default:
                            // skipChildren moves past a nested object or array under an unknown
                            // key so its inner fields are not read as this object's fields.
                            jp.skipChildren();
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // The failure is reported through ServiceTypesProxy with the field name
                    // instead of being rethrown, so parsing continues with the next key.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing"
                            + " NavigationsV2 so"
                            + " we may drop this from the response (if field was required)."
                            + " Will try to continue parsing.");
                }
            }
            // Required-field checks run after every key has been read and outside the per-field
            // try, so the catch above does not cover them.
            JsonParsingUtils.checkNotNull(builder.navigationList, this, "navigationList");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        /**
         * Tree route. It uses the same key mapping, parsers and required checks as the streaming
         * route, but reads values from an already built JsonNode.
         */
        private NavigationsV2 parseInternal(final JsonNode jn) throws IOException,
                JsonContractException {

            // A node that is not a JSON object is rejected before any field is read.
            JsonParsingUtils.throwIfNotObject(jn, "NavigationsV2");

            final NavigationsV2.Builder builder =
                    new NavigationsV2.Builder();

            // Keys are visited in the node's own order, and each value is fetched with get before
            // dispatching on the key.
            final Iterator<String> fieldNameItr_ = jn.fieldNames();
            while (fieldNameItr_.hasNext()) {
                final String fieldName = fieldNameItr_.next();
                final JsonNode node = jn.get(fieldName);

                try {
                    switch (fieldName) {
                        case "navigationList":
                            builder.navigationList = !node.isNull() ? mItemListParser.parse(node) : null;
                            break;
                        case "analytics":
                            builder.analytics = !node.isNull() ? mAnalyticsParser.parse(node) : null;
                            break;
                        case "blueprint":
                            builder.blueprint = !node.isNull() ? mBlueprintParser.parse(node) : null;
                            break;
                        case "id":
                            builder.id = !node.isNull() ? mStringParser.parse(node) : null;
                            break;
                        case "type":
                            builder.type = !node.isNull() ? mStringParser.parse(node) : null;
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = !node.isNull() ? mStringParser.parse(node) : null;
                            break;
                        case "version":
                            // As in the streaming route, a null version is reported, stays unset
                            // and then fails the required check after the loop.
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field "
                                        + fieldName
                                        + " can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(node);
                            break;
                        default:
                            // Unknown keys are ignored; the tree needs no skipping because it is
                            // already fully built.
                            break;
                    }
                } catch (final JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing"
                            + " NavigationsV2 so"
                            + " we may drop this from the response (if field was required)."
                            + " Will try to continue parsing.");
                }
            }
            // The same three required fields are checked after the loop, outside the per-field
            // try.
            JsonParsingUtils.checkNotNull(builder.navigationList, this, "navigationList");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        @Override
        public NavigationsV2 parse(final JsonParser jp) throws IOException,
                JsonParseException, JsonContractException {
            final ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
            // Each call opens a trace named for this type and the streaming route.
            final Object xrayTraceMarkerParse = stProxy.beginTrace("NavigationsV2:Parse");
            try {
                return parseInternal(jp);
            } finally {
                // endTrace runs in finally, so the trace marker is closed even when parseInternal
                // throws.
                stProxy.endTrace(xrayTraceMarkerParse);
            }
        }

        @Override
        public NavigationsV2 parse(final JsonNode jn) throws IOException,
                JsonContractException {
            final ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
            final Object xrayTraceMarkerParseTree = stProxy.beginTrace("NavigationsV2:ParseTree");
            try {
                return parseInternal(jn);
            } finally {
                // The tree route's trace is likewise closed in finally, whether parsing returns or
                // throws.
                stProxy.endTrace(xrayTraceMarkerParseTree);
            }
        }
    }

    /**
     * A Builder for NavigationsV2.
     */
    public static class Builder extends NavigationsBase.Builder {
        /**
         * Set directly by the Parser; it must be non-null by the time build() is called.
         */
        public ImmutableList<Item> navigationList;

        /**
         * Each call creates a new instance from the current builder state; reassigning the
         * builder's field afterwards does not change objects already built.
         */
        public NavigationsV2 build() {
            return new NavigationsV2(this);
        }
    }
}
