/*
 * Models a navigation widget that holds a required list of Item entries, and reads it from JSON.
 * Builder collects values in public fields, and build() passes them to the private constructor,
 * which rejects a null navigationList. Parser reads either a streaming JsonParser or a JsonNode
 * tree. It fills the builder field by field, logs and passes over fields that break the contract,
 * then requires navigationList, version and type before building. Other widget fields (analytics,
 * blueprint, debugAttributes, id, type, version) belong to Widget's builder and are filled by the
 * same loop.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * Instances are immutable after construction; base widget fields are held by Widget, and only
 * navigationList is declared here.
 */
public class NavigationsV2 extends NavigationsBase {
    public final ImmutableList<Item> navigationList;

    private NavigationsV2(final Builder builder) {
        super(builder);
        // Throws NullPointerException when navigationList is unset; the parser checks it first, so
        // this guards Builders filled directly.
        this.navigationList = Preconditions.checkNotNull(builder.navigationList, "Unexpected null field: navigationList");
    }

    /**
     * Equal only when the Widget fields match through super.equals and the two item lists are
     * equal element by element.
     */
    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof NavigationsV2)) {
            return false;
        }
        NavigationsV2 that = (NavigationsV2)other;
        return  super.equals(other) &&
            Objects.equal(this.navigationList, that.navigationList) &&
            true;
    }

    /**
     * Combines super.hashCode() with navigationList, in line with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                super.hashCode(),
                navigationList);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("navigationList", navigationList)
            .toString();
    }

    /**
     * Each instance builds its own list, analytics and blueprint sub-parsers from the given
     * ObjectMapper; the list parser wraps an Item.Parser, so every array element is parsed as an
     * Item.
     */
    public static class Parser extends JacksonJsonParserBase<NavigationsV2> {
        private final ListParser<Item> mItemListParser;
        private final Analytics.Parser mAnalyticsParser;
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
        private final Blueprint.Parser mBlueprintParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mItemListParser = ListParser.newParser(new Item.Parser(objectMapper));
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mBlueprintParser = new Blueprint.Parser(objectMapper);
        }

        /**
         * Streaming form: it expects the parser to be positioned on this widget's START_OBJECT,
         * and it reads fields until the matching end of the object.
         */
        private NavigationsV2 parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            NavigationsV2.Builder builder = new NavigationsV2.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured so that the catch block can drain a half-read value, such as a broken Item
            // deep in navigationList, back to this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken jsonToken = parser.nextToken();
            for (; JsonValidator.isInsideObject(jsonToken); jsonToken = parser.nextToken()) {
                switch (jsonToken) {
                    case FIELD_NAME:
                        final String name = parser.getCurrentName();
                        // Steps from the field name onto its value, so sub-parsers and
                        // skipChildren begin on the value's first token.
                        parser.nextToken();
                        final JsonToken nextCurrentToken = parser.getCurrentToken();

                        try {
                            switch (name) {
                                case "navigationList":
                                    // JSON null stores null, which the required check after the
                                    // loop then rejects; a repeated key overwrites the earlier
                                    // value.
                                    builder.navigationList =  nextCurrentToken != JsonToken.VALUE_NULL ? mItemListParser.parse(parser) : null;
                                    break;
                                case "analytics":
                                    builder.analytics =  nextCurrentToken != JsonToken.VALUE_NULL ? mAnalyticsParser.parse(parser) : null;
                                    break;
                                case "version":
                                    // A null version becomes a contract error inside the try, so
                                    // it is logged and version stays unset for the check after the
                                    // loop.
                                    if (nextCurrentToken == JsonToken.VALUE_NULL) {
                                        throw new JsonContractException("primitive field version can't be null");
                                    }
                                    builder.version = SimpleParsers.parsePrimitiveInt(parser);
                                    break;
                                case "blueprint":
                                    builder.blueprint =  nextCurrentToken != JsonToken.VALUE_NULL ? mBlueprintParser.parse(parser) : null;
                                    break;
                                case "debugAttributes":
                                    builder.debugAttributes =  nextCurrentToken != JsonToken.VALUE_NULL ? mStringParser.parse(parser) : null;
                                    break;
                                case "id":
                                    builder.id =  nextCurrentToken != JsonToken.VALUE_NULL ? mStringParser.parse(parser) : null;
                                    break;
                                case "type":
                                    // Here type is read as a plain string rather than an enum, and
                                    // it is one of the three required fields.
                                    builder.type =  nextCurrentToken != JsonToken.VALUE_NULL ? mStringParser.parse(parser) : null;
                                    break;
                                default:
                                    // An unknown key is skipped whole: skipChildren passes over a
                                    // nested object or array, and the loop's nextToken then moves
                                    // past the value.
                                    parser.skipChildren();
                            }
                        } catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // Reported and swallowed so parsing goes on with the next field; if
                            // the failed field was required, the check below still rejects the
                            // widget.
                            ServiceTypesProxy.getInstance().exception(e, name + " failed to parse when parsing NavigationsV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    default: break;
                }
            }

            // Run only after every field is read, so field order in the JSON does not matter. For
            // example, {"version":1,"type":"x"} with no navigationList fails here.
            JsonParsingUtils.checkNotNull(builder.navigationList, this, "navigationList");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        /**
         * Tree form: the values are already materialized, so unknown keys need no skipping and
         * fall to the empty default; failures are logged per field as in the streaming form.
         */
        private NavigationsV2 parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "NavigationsV2");

            final NavigationsV2.Builder builder = new NavigationsV2.Builder();
            final Iterator<String> fieldNames = jsonNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String name = fieldNames.next();
                final JsonNode field = jsonNode.get(name);

                try {
                    switch (name) {
                        case "navigationList":
                            builder.navigationList =  !field.isNull() ? mItemListParser.parse(field) : null;
                            break;
                        case "analytics":
                            builder.analytics =  !field.isNull() ? mAnalyticsParser.parse(field) : null;
                            break;
                        case "version":
                            // Mirrors the streaming form: a JSON null version is logged, and the
                            // missing value is then caught by the required check.
                            if (field.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(field);
                            break;
                        case "blueprint":
                            builder.blueprint =  !field.isNull() ? mBlueprintParser.parse(field) : null;
                            break;
                        case "debugAttributes":
                            builder.debugAttributes =  !field.isNull() ? mStringParser.parse(field) : null;
                            break;
                        case "id":
                            builder.id =  !field.isNull() ? mStringParser.parse(field) : null;
                            break;
                        case "type":
                            builder.type =  !field.isNull() ? mStringParser.parse(field) : null;
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, name + " failed to parse when parsing NavigationsV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Same three required fields as the streaming path, so both entry points accept and
            // reject the same inputs.
            JsonParsingUtils.checkNotNull(builder.navigationList, this, "navigationList");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        /**
         * Traced as "NavigationsV2:Parse"; the trace is ended in finally, so it closes on both
         * success and exception.
         */
        @Override
        public NavigationsV2 parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("NavigationsV2:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }
        }

        /**
         * Traced as "NavigationsV2:ParseTree", which keeps tree parses apart from streaming parses
         * in trace output.
         */
        @Override
        public NavigationsV2 parse(final JsonNode jsonNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("NavigationsV2:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }

    /**
     * Widget fields inherited from Widget.Builder sit beside navigationList, which must be
     * non-null before build() is called.
     */
    public static class Builder extends NavigationsBase.Builder {
        
        public ImmutableList<Item> navigationList;
        
        public NavigationsV2 build() {
            return new NavigationsV2(this);
        }
    }
}
