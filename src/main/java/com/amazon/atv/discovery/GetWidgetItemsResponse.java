/*
 * Turns a discovery JSON object into an immutable response holding a required ItemsBase under
 * items, on top of whatever BaseResponse carries. The nested Parser reuses an ItemsBase.Parser and
 * a debugAttributes MapParser, both built once in its constructor; the map parser reads DebugType
 * keys and lists of DebugAttribute values. Both entry points, a streaming JsonParser sitting on
 * START_OBJECT and a JsonNode tree, run inside a ServiceTypesProxy trace and fill a Builder. The
 * Builder's debugAttributes field comes from BaseResponse.Builder and reaches the base class
 * through super(builder). Unknown keys are skipped, a JsonContractException in a field is reported
 * and swallowed, and only items is required at the end.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * The discovery service returns an items
 */
public class GetWidgetItemsResponse extends BaseResponse {
    /**
     * The items
     */
    public final ItemsBase items;

    private GetWidgetItemsResponse(final Builder builder) {
        // The whole builder, including the inherited debugAttributes field, goes to the base
        // constructor first; items is checked only afterwards, so an exception from super(builder)
        // surfaces before a missing items does.
        super(builder);
        items = Preconditions.checkNotNull(builder.items, "Unexpected null field: items");
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetWidgetItemsResponse)) {
            return false;
        }
        final GetWidgetItemsResponse that = (GetWidgetItemsResponse)obj;
        // Both the BaseResponse part, compared through super.equals on the same object, and items
        // must match.
        return super.equals(obj)
            && Objects.equal(items, that.items);
    }

    @Override
    public int hashCode() {
        // The base hash is one element mixed with items, so responses equal at both levels keep
        // equal hashes.
        return Objects.hashCode(super.hashCode(), items);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("items", items)
                .toString();
    }

    /**
     * A json parser for {@link GetWidgetItemsResponse}
     */
    public static class Parser extends JacksonJsonParserBase<GetWidgetItemsResponse> {
        private final ItemsBase.Parser mItemsBaseParser;

        /**
         * Same shape as the debugAttributes parser in GetSectionsResponse: DebugType keys, each
         * mapped to a list parsed element by element by DebugAttribute.Parser.
         */
        private final MapParser<DebugType, ImmutableList<DebugAttribute>> mDebugAttributesParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mDebugAttributesParser = MapParser.newParser(EnumParser.newParser(DebugType.class),
                    ListParser.newParser(new DebugAttribute.Parser(mapper)));
            mItemsBaseParser = new ItemsBase.Parser(mapper);
        }

        @Override
        public GetWidgetItemsResponse parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object tk = stp.beginTrace("GetWidgetItemsResponse:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stp.endTrace(tk);
            }
        }

        @Override
        public GetWidgetItemsResponse parse(final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object tk = stp.beginTrace("GetWidgetItemsResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                stp.endTrace(tk);
            }
        }

        private GetWidgetItemsResponse parseInternal(final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {

            final Builder builder = new Builder();
            // The caller must have moved the parser onto START_OBJECT; the captured context is the
            // level the error recovery returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Each pass reads one token and acts only on field names, walking this object's keys
            // in document order.
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Moves from the field name onto its value, so the delegated parser starts on the
                // value's first token.
                parser.nextToken();

                final JsonToken token = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "items":
                            // A JSON null sets items to null, which the check after the loop
                            // catches; a repeated key keeps the last occurrence.
                            builder.items = token == JsonToken.VALUE_NULL ? null : mItemsBaseParser.parse(parser);
                            break;
                        case "debugAttributes":
                            // debugAttributes lands on the field inherited from
                            // BaseResponse.Builder, and a null here simply leaves it null.
                            builder.debugAttributes = (token != JsonToken.VALUE_NULL) ?
                                    mDebugAttributesParser.parse(parser) : null;
                            break;
                        default:
                            // For an unknown key holding an object or array, this skips to its
                            // matching end; a scalar is already fully read.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The field keeps its earlier value after the failure, null on a first
                    // occurrence, so a failed items value makes the required check below fail.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing GetWidgetItemsResponse" +
                                    " so we may drop this from the response (if field was required). Will" +
                                    " try to continue parsing.");
                }
            }

            // Only items is checked here; debugAttributes may stay null.
            JsonParsingUtils.checkNotNull(builder.items, this, "items");
            return builder.build();
        }

        private GetWidgetItemsResponse parseInternal(final JsonNode node)
            throws IOException, JsonContractException {
            // A non-object node is rejected before any builder is created.
            JsonParsingUtils.throwIfNotObject(node, "GetWidgetItemsResponse");

            final Builder builder = new Builder();

            for (final Iterator<String> iterator = node.fieldNames(); iterator.hasNext(); ) {
                final String key = iterator.next();
                // The tree isolates each value, so a failed field needs no skipping before the
                // next key.
                final JsonNode jsonValue = node.get(key);
                try {
                    switch (key) {
                        case "items":
                            builder.items = jsonValue.isNull() ? null : mItemsBaseParser.parse(jsonValue);
                            break;
                        case "debugAttributes":
                            // Null leaves the inherited debugAttributes field unset, matching the
                            // streaming path.
                            builder.debugAttributes = jsonValue.isNull() ? null :
                                    mDebugAttributesParser.parse(jsonValue);
                            break;
                        default:
                            // Unknown fields are ignored
                            break;
                    }
                } catch (JsonContractException e) {
                    // Reported and swallowed; the field keeps its prior value.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            key + " failed to parse when parsing GetWidgetItemsResponse" +
                                    " so we may drop this from the response (if field was required). Will" +
                                    " try to continue parsing.");
                }
            }

            // Mirrors the streaming check, so both entry points reject a response without items.
            JsonParsingUtils.checkNotNull(builder.items, this, "items");
            return builder.build();
        }
    }

    /**
     * A builder of a {@link GetWidgetItemsResponse}.
     */
    public static class Builder extends BaseResponse.Builder {
        /**
         * Sets the {@link ItemsBase} items
         */
        public ItemsBase items;

        /**
         * Hands this builder, with its own items and its inherited fields, to the constructor,
         * which passes it to BaseResponse before checking items.
         */
        public GetWidgetItemsResponse build() {
            return new GetWidgetItemsResponse(this);
        }
    }
}
