/*
 * Models an item that carries a string id and a Blueprint on top of the fields it inherits from
 * Item, and builds such items from JSON. The nested Parser fills a Builder from either a streaming
 * JsonParser or a JsonNode tree. It reads the keys type, id, version, blueprint, metadata,
 * analytics and debugAttributes, ignores any other key, and then calls build(), whose constructor
 * rejects a null id or blueprint. Both parse paths run inside a trace that is begun and ended
 * through ServiceTypesProxy. A field that fails with JsonContractException is logged and parsing
 * continues. The required fields are checked only after the whole object has been read.
 */
package com.amazon.avod.xray;

import com.amazon.atv.discovery.Analytics;
import com.amazon.atv.discovery.Blueprint;
import com.amazon.atv.discovery.Item;
import com.amazon.atv.discovery.ItemType;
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
 * Represents an Item with a Blueprint.
 */
public class ItemWithBlueprint extends Item {
    
    /**
     * Never null once constructed, and the same holds for blueprint below, because the constructor
     * refuses a null in either field.
     */
    public final String id;
    public final Blueprint blueprint;

    /**
     * Protected, so subclasses can build through their own Builder. The values are read out of the
     * builder once, so reassigning the builder's public fields later does not change this
     * instance.
     */
    protected ItemWithBlueprint(Builder builder) {
        super(builder);
        
        // Runs after super(builder), so the inherited fields are already set.
        // Preconditions.checkNotNull throws NullPointerException with the given message, so
        // building with a null id or blueprint fails here.
        this.id = Preconditions.checkNotNull(builder.id, "Unexpected null field: id");
        this.blueprint = Preconditions.checkNotNull(builder.blueprint, "Unexpected null field: blueprint");
    }

    /**
     * Requires the other object to be an ItemWithBlueprint, and a subclass instance also passes
     * the instanceof test. It then combines Item's own comparison with null-safe comparisons of id
     * and blueprint.
     */
    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ItemWithBlueprint)) {
            return false;
        }
        
        ItemWithBlueprint otherTyped = (ItemWithBlueprint) other;
        
        return super.equals(other)
            && Objects.equal(id, otherTyped.id)
            && Objects.equal(blueprint, otherTyped.blueprint);
    }

    /**
     * Mixes super.hashCode() with id and blueprint through Guava's Objects.hashCode, so it uses
     * the same three parts that equals() compares.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), id, blueprint);
    }

    /**
     * Lists only id and blueprint. Inherited fields such as type or version do not appear in the
     * text.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("id", id)
            .add("blueprint", blueprint)
            .toString();
    }

    /**
     * A mutable holder that the Parser fills field by field. The type, version, metadata,
     * analytics and debugAttributes fields it assigns come from Item.Builder. Each call to build()
     * makes a new instance from the current field values.
     */
    public static class Builder extends Item.Builder {
        public ItemWithBlueprint build() {
            return new ItemWithBlueprint(this);
        }

        public String id;
        public Blueprint blueprint;
    }

    /** Parser for instances of {@link ItemWithBlueprint} from JSON. */
    public static class Parser extends JacksonJsonParserBase<ItemWithBlueprint> {
        
        /**
         * The Analytics and Blueprint parsers need the ObjectMapper, so they are created here. The
         * other helper parsers are field initializers, which run before this body.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mBlueprintParser = new Blueprint.Parser(objectMapper);
        }

        /** {@inheritDoc} */
        @Override
        public ItemWithBlueprint parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            // beginTrace returns a token that the finally block passes back to endTrace, so the
            // trace is closed whether parseInternal returns or throws.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("ItemWithBlueprint:Parse");

            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        /** {@inheritDoc} */
        @Override
        public ItemWithBlueprint parse(final JsonNode node) throws IOException, JsonContractException {
            // Uses the same tracing as the streaming overload but under its own label, so tree
            // parses can be told apart from streaming ones.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("ItemWithBlueprint:ParseTree");

            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
        
        /**
         * These helper parsers are shared by both parseInternal overloads. The map parser reads an
         * object whose keys and values are both strings into an ImmutableMap.
         */
        private final EnumParser<ItemType> mItemTypeParser = EnumParser.newParser(ItemType.class);
        private final MapParser<String, String> mStringMapParser = MapParser.<String, String>newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
        private final Analytics.Parser mAnalyticsParser;
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
        private final Blueprint.Parser mBlueprintParser;

        /**
         * Expects the parser to be positioned on the item's START_OBJECT token. objectContext
         * records that object's level, so the recovery loop in the catch can find its way back to
         * it after a nested failure.
         */
        private ItemWithBlueprint parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            com.amazon.avod.util.json.JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            
            final Builder builder = new Builder();

            // Each pass reads one key and its value. The value parsers consume the value, so the
            // next nextToken() lands on the following key or on the object's end, and
            // JsonValidator.isInsideObject uses that token to decide whether to keep looping.
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                final JsonToken jt = jp.getCurrentToken();

                // Guards against any token that is not a key. With well-formed input, every token
                // seen here is a FIELD_NAME.
                if (jt != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Moves onto the value so that each case starts at the value's first token.
                // jtFieldValue is checked for VALUE_NULL before any parser is called on it.
                jp.nextToken();
                final JsonToken jtFieldValue = jp.getCurrentToken();

                // If a nested parser throws partway through an object or array value, the parser
                // is left inside that value. A failed scalar value, by contrast, already sits at
                // this object's level and needs no skipping.
                try {
                    // A repeated key overwrites the earlier value, even with null, because each
                    // case assigns its builder field directly.
                    switch (fieldName) {
                        case "type": {
                            final ItemType fieldValue;
                            if (jtFieldValue != JsonToken.VALUE_NULL) {
                                fieldValue = mItemTypeParser.parse(jp);
                            } else {
                                fieldValue = null;
                            }
                            builder.type = fieldValue;
                            break;
                        }
                        case "id": {
                            final String fieldValue;
                            if (jtFieldValue != JsonToken.VALUE_NULL) {
                                fieldValue = mStringParser.parse(jp);
                            } else {
                                fieldValue = null;
                            }
                            builder.id = fieldValue;
                            break;
                        }
                        // version is a primitive, so a JSON null is refused with
                        // JsonContractException. For example, {"version": null} is logged by the
                        // catch below and leaves builder.version untouched.
                        case "version": {
                            final int fieldValue;
                            if (jtFieldValue != JsonToken.VALUE_NULL) {
                                fieldValue = SimpleParsers.parsePrimitiveInt(jp);
                            } else {
                                throw new JsonContractException("primitive field " + fieldName + " can't be null");
                            }
                            builder.version = fieldValue;
                            break;
                        }
                        case "blueprint": {
                            final Blueprint fieldValue;
                            if (jtFieldValue != JsonToken.VALUE_NULL) {
                                fieldValue = mBlueprintParser.parse(jp);
                            } else {
                                fieldValue = null;
                            }
                            builder.blueprint = fieldValue;
                            break;
                        }
                        // metadata, analytics and debugAttributes are optional. A null or absent
                        // value leaves the builder field null, and none of the checks after the
                        // loop covers them.
                        case "metadata": {
                            final ImmutableMap<String, String> fieldValue;
                            if (jtFieldValue != JsonToken.VALUE_NULL) {
                                fieldValue = mStringMapParser.parse(jp);
                            } else {
                                fieldValue = null;
                            }
                            builder.metadata = fieldValue;
                            break;
                        }
                        case "analytics": {
                            final Analytics fieldValue;
                            if (jtFieldValue != JsonToken.VALUE_NULL) {
                                fieldValue = mAnalyticsParser.parse(jp);
                            } else {
                                fieldValue = null;
                            }
                            builder.analytics = fieldValue;
                            break;
                        }
                        case "debugAttributes": {
                            final String fieldValue;
                            if (jtFieldValue != JsonToken.VALUE_NULL) {
                                fieldValue = mStringParser.parse(jp);
                            } else {
                                fieldValue = null;
                            }
                            builder.debugAttributes = fieldValue;
                            break;
                        }
                        // Unknown keys are dropped. skipChildren jumps past a whole object or
                        // array value and does nothing on a scalar, which keeps the loop aligned
                        // on the next key.
                        default:
                            jp.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failure is reported through ServiceTypesProxy instead of being rethrown,
                    // so one bad value costs only its own field. The builder field for that key is
                    // not assigned by the failed case.
                    final String message = fieldName + " failed to parse when parsing ItemWithBlueprint so we may drop this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(e, message);
                }
            }

            // Required fields are checked only after every key has been read, so key order does
            // not matter. A required field whose value was absent, null or failed to parse is
            // still null when it reaches these checks. The constructor checks id and blueprint
            // again through build().
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");

            return builder.build();
        }

        /**
         * A tree variant of the same field mapping. It walks the node's field names instead of
         * tokens, so there is no token position to restore after a failure and unknown keys need
         * no skipping.
         */
        private ItemWithBlueprint parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "ItemWithBlueprint");

            final Builder builder = new Builder();

            final Iterator<String> fieldNameItr = node.fieldNames();

            while (fieldNameItr.hasNext()) {
                final String fieldName = fieldNameItr.next();
                // node.get returns the child for a name that fieldNames just listed. A JSON null
                // comes back as a null node, which isNull() detects.
                final JsonNode fieldNode = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "type": {
                            final ItemType fieldValue;
                            if (!fieldNode.isNull()) {
                                fieldValue = mItemTypeParser.parse(fieldNode);
                            } else {
                                fieldValue = null;
                            }
                            builder.type = fieldValue;
                            break;
                        }
                        case "id": {
                            final String fieldValue;
                            if (!fieldNode.isNull()) {
                                fieldValue = mStringParser.parse(fieldNode);
                            } else {
                                fieldValue = null;
                            }
                            builder.id = fieldValue;
                            break;
                        }
                        // As in the streaming path, a null version throws, the catch below logs
                        // it, and builder.version is left unassigned by this key.
                        case "version": {
                            final int fieldValue;
                            if (!fieldNode.isNull()) {
                                fieldValue = SimpleParsers.parsePrimitiveInt(fieldNode);
                            } else {
                                throw new JsonContractException("primitive field " + fieldName + " can't be null");
                            }
                            builder.version = fieldValue;
                            break;
                        }
                        case "blueprint": {
                            final Blueprint fieldValue;
                            if (!fieldNode.isNull()) {
                                fieldValue = mBlueprintParser.parse(fieldNode);
                            } else {
                                fieldValue = null;
                            }
                            builder.blueprint = fieldValue;
                            break;
                        }
                        case "metadata": {
                            final ImmutableMap<String, String> fieldValue;
                            if (!fieldNode.isNull()) {
                                fieldValue = mStringMapParser.parse(fieldNode);
                            } else {
                                fieldValue = null;
                            }
                            builder.metadata = fieldValue;
                            break;
                        }
                        case "analytics": {
                            final Analytics fieldValue;
                            if (!fieldNode.isNull()) {
                                fieldValue = mAnalyticsParser.parse(fieldNode);
                            } else {
                                fieldValue = null;
                            }
                            builder.analytics = fieldValue;
                            break;
                        }
                        case "debugAttributes": {
                            final String fieldValue;
                            if (!fieldNode.isNull()) {
                                fieldValue = mStringParser.parse(fieldNode);
                            } else {
                                fieldValue = null;
                            }
                            builder.debugAttributes = fieldValue;
                            break;
                        }
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    // Logged and not rethrown, as in the streaming path, so the iterator moves on
                    // to the next field name.
                    final String message = fieldName + " failed to parse when parsing ItemWithBlueprint so we may drop this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(e, message);
                }
            }

            // The same four required-field checks as in the streaming path, run once every field
            // has been visited.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");

            return builder.build();
        }
    }
}
