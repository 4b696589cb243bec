/*
 * An item that carries a blueprint and an id on top of the shared Item fields, with a Builder and
 * a Parser of its own. The Parser fills the whole Builder itself, shared fields included, from
 * either a streaming Jackson parser or a JsonNode tree. Each field value goes to its child parser.
 * A JSON null leaves the field unset, and a JsonContractException is reported to ServiceTypesProxy
 * while parsing continues. After all fields are read, the required fields are checked and build()
 * passes the builder through both constructors.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * An instance needs a non-null blueprint and id here, plus a non-null type from the base
 * constructor.
 */
public class ItemWithBlueprint extends Item {

    public final Blueprint blueprint;
    public final String id;

    /**
     * The base constructor runs first, so a null type fails before blueprint and id are checked. A
     * null blueprint or id then throws NullPointerException with its message.
     */
    protected ItemWithBlueprint(final Builder builder) {
        super(builder);
        this.blueprint = Preconditions.checkNotNull(builder.blueprint, "Unexpected null field: blueprint");
        this.id = Preconditions.checkNotNull(builder.id, "Unexpected null field: id");
    }
    
    /**
     * Extends the base Builder, so one object carries both the shared fields and this class's
     * fields into build().
     */
    public static class Builder extends Item.Builder {

        public Blueprint blueprint;
        public String id;

        public ItemWithBlueprint build() {
            return new ItemWithBlueprint(this);
        }
    }
    

    /**
     * The other object must be an ItemWithBlueprint. The shared fields are then left to
     * Item.equals before blueprint and id are compared.
     */
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ItemWithBlueprint)) {
            return false;
        }

        final ItemWithBlueprint rhs = (ItemWithBlueprint) obj;
        return !(!super.equals(obj) 
                || !Objects.equal(this.blueprint, rhs.blueprint) 
                || !Objects.equal(this.id, rhs.id));
    }

    /**
     * Folds the base hash in as one element, matching equals, which also compares the base fields.
     */
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), this.blueprint, this.id);
    }

    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("blueprint", blueprint)
                .add("id", id)
                .toString();
    }

    /**
     * The child parsers are built once and reused across calls. They cover every field: the two
     * declared here and the five shared Item fields.
     */
    public static class Parser extends JacksonJsonParserBase<ItemWithBlueprint> {

        private final EnumParser<ItemType> mItemTypeParser = EnumParser.newParser(ItemType.class);
        private final Analytics.Parser mAnalyticsParser;
        /**
         * Parses metadata as a map with strings for both keys and values, using the StringParser
         * instance for each.
         */
        private final MapParser<String, String> mStringMapParser;
        private final Blueprint.Parser mBlueprintParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mBlueprintParser = new Blueprint.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * p must be on START_OBJECT, which checkEqual enforces. Fields may appear in any order,
         * and required ones are checked only after the loop.
         */
        private ItemWithBlueprint parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // This object's context, captured here, is the level the catch block rewinds to after
            // a failure inside a nested value.
            final JsonStreamContext objectContext = p.getParsingContext();

            while (JsonValidator.isInsideObject(p.nextToken())) {
                final JsonToken fieldToken = p.getCurrentToken();
                // Only a field name starts a field; any other token is passed over.
                if (fieldToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = p.getCurrentName();
                // Moves from the name to its value, so every branch starts on the value token and
                // can test for JSON null first.
                p.nextToken();
                final JsonToken valueToken = p.getCurrentToken();

                try {
                    switch (fieldName) {

                        case "blueprint":
                            // A null blueprint stays null, and the check after the loop rejects
                            // the object.
                            builder.blueprint = (valueToken == JsonToken.VALUE_NULL
                                    ? null
                                    : mBlueprintParser.parse(p));
                            break;

                        case "id":
                            builder.id = (valueToken == JsonToken.VALUE_NULL
                                    ? null
                                    : mStringParser.parse(p));
                            break;

                        case "debugAttributes":
                            // Read as a plain string. On the built Item it becomes an Optional,
                            // absent when the value was null or the field was missing.
                            builder.debugAttributes = (valueToken == JsonToken.VALUE_NULL
                                    ? null
                                    : mStringParser.parse(p));
                            break;

                        case "analytics":
                            builder.analytics = (valueToken == JsonToken.VALUE_NULL
                                    ? null
                                    : mAnalyticsParser.parse(p));
                            break;

                        case "version":
                            {
                                // version is an int and has no null form, so null is a contract
                                // error and is caught below. The field keeps its earlier value, 0
                                // by default.
                                if (valueToken == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                builder.version = SimpleParsers.parsePrimitiveInt(p);
                            }
                            break;

                        case "metadata":
                            // A JSON null leaves metadata absent on the built Item.
                            builder.metadata = (valueToken == JsonToken.VALUE_NULL
                                    ? null
                                    : mStringMapParser.parse(p));
                            break;

                        case "type":
                            // Parsed through the EnumParser over ItemType. The check after the
                            // loop requires it to be set.
                            builder.type = (valueToken == JsonToken.VALUE_NULL
                                    ? null
                                    : mItemTypeParser.parse(p));
                            break;

                        default:
                            // Skips the whole value of an unknown field when it is an object or
                            // array, so its inner names are not read as fields here.
                            p.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                    // The error is reported, not rethrown. A failed required field stays null
                    // unless an earlier duplicate key set it, and the checks below then reject the
                    // object.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing ItemWithBlueprint so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Example: an object with a blueprint, "id":"a1" and a valid type passes, with version
            // 0 and analytics, debugAttributes and metadata absent. Leaving out id fails here.
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        /**
         * Same field rules over a built tree. Each value is its own node, so unknown fields need
         * no skipping and nothing has to be rewound after a failure.
         */
        private ItemWithBlueprint parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Rejects anything that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "ItemWithBlueprint");

            final Builder builder = new Builder();

            final Iterator<String> iterator = node.fieldNames();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                final JsonNode fieldValueNode = node.get(fieldName);

                try {
                    switch (fieldName) {

                        case "blueprint":
                            builder.blueprint = (fieldValueNode.isNull()
                                    ? null
                                    : mBlueprintParser.parse(fieldValueNode));
                            break;

                        case "id":
                            builder.id = (fieldValueNode.isNull()
                                    ? null
                                    : mStringParser.parse(fieldValueNode));
                            break;

                        case "debugAttributes":
                            builder.debugAttributes = (fieldValueNode.isNull()
                                    ? null
                                    : mStringParser.parse(fieldValueNode));
                            break;

                        case "analytics":
                            builder.analytics = (fieldValueNode.isNull()
                                    ? null
                                    : mAnalyticsParser.parse(fieldValueNode));
                            break;

                        case "version":
                            {
                                if (fieldValueNode.isNull()) {
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                builder.version = SimpleParsers.parsePrimitiveInt(fieldValueNode);
                            }
                            break;

                        case "metadata":
                            builder.metadata = (fieldValueNode.isNull()
                                    ? null
                                    : mStringMapParser.parse(fieldValueNode));
                            break;

                        case "type":
                            builder.type = (fieldValueNode.isNull()
                                    ? null
                                    : mItemTypeParser.parse(fieldValueNode));
                            break;

                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Reports the failed field and moves on to the next name in the iterator.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing ItemWithBlueprint so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        /**
         * Runs the streaming parse inside a trace. The finally block ends the trace whether
         * parsing returns or throws.
         */
        @Override
        public ItemWithBlueprint parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("ItemWithBlueprint:Parse");
            try {
                return parseInternal(p);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        /**
         * The tree parse runs under its own trace name and ends its trace the same way.
         */
        @Override
        public ItemWithBlueprint parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("ItemWithBlueprint:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

    }
}
