/*
 * Models a content item that pairs a required id and Blueprint with optional maps of text,
 * accessibility text, images and link actions, and reads it from JSON with a nested Parser. The
 * Parser offers two entry points, streaming tokens and an already-built tree; each wraps its
 * private parseInternal in a trace and fills one Builder field by field. A field whose value fails
 * to parse is logged and left unset, so parsing carries on with the next field. Once every field
 * is read, id, type, version and blueprint are checked. Only then is build() called, and it turns
 * absent optional maps into Optional values.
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
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class BlueprintedItem extends Item {

    /**
     * Null optional maps become absent Optionals through Optional.fromNullable, while a null id or
     * blueprint makes Preconditions throw NullPointerException; the Parser checks both before
     * calling build(), so parsed input reaches this point with them set.
     */
    protected BlueprintedItem(final BlueprintedItem.Builder builder) {
        super(builder);
        textMap = Optional.fromNullable(builder.textMap);
        accessibilityMap = Optional.fromNullable(builder.accessibilityMap);
        id = Preconditions.checkNotNull(builder.id, "Unexpected null field: id");
        imageMap = Optional.fromNullable(builder.imageMap);
        linkActionMap = Optional.fromNullable(builder.linkActionMap);
        blueprint = Preconditions.checkNotNull(builder.blueprint, "Unexpected null field: blueprint");
    }

    /**
     * Holds mutable public fields that the Parser fills one JSON field at a time; type, version,
     * analytics, debugAttributes and metadata are set on it too, through the inherited
     * Item.Builder fields.
     */
    public static class Builder extends Item.Builder {
        public ImmutableMap<String, String> textMap;
        public ImmutableMap<String, String> accessibilityMap;
        public String id;
        public ImmutableMap<String, Image> imageMap;
        public ImmutableMap<String, NavigationalActionBase> linkActionMap;
        public Blueprint blueprint;

        public BlueprintedItem build() {
            return new BlueprintedItem(this);
        }
    }

    /**
     * Absent when the JSON omitted the field or gave it null; present otherwise, even when the map
     * is empty.
     */
    public final Optional<ImmutableMap<String, String>> textMap;

    public final Optional<ImmutableMap<String, String>> accessibilityMap;

    public final String id;

    public final Optional<ImmutableMap<String, Image>> imageMap;

    public final Optional<ImmutableMap<String, NavigationalActionBase>> linkActionMap;

    public final Blueprint blueprint;

    /**
     * Inherited state is compared first through super.equals; Optional fields compare equal when
     * both are absent or both hold equal maps.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof BlueprintedItem)) {
            return false;
        }

        final BlueprintedItem other = (BlueprintedItem)obj;
        return super.equals(obj)
                && Objects.equal(textMap, other.textMap)
                && Objects.equal(accessibilityMap, other.accessibilityMap)
                && Objects.equal(id, other.id)
                && Objects.equal(imageMap, other.imageMap)
                && Objects.equal(linkActionMap, other.linkActionMap)
                && Objects.equal(blueprint, other.blueprint);
    }

    /**
     * Mixes super.hashCode() in with the same six fields that equals compares, so objects that are
     * equal also hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(),
                textMap,
                accessibilityMap,
                id,
                imageMap,
                linkActionMap,
                blueprint);
    }

    /**
     * Lists only the six fields declared here; inherited fields such as type and version do not
     * appear.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("textMap", textMap)
                .add("accessibilityMap", accessibilityMap)
                .add("id", id)
                .add("imageMap", imageMap)
                .add("linkActionMap", linkActionMap)
                .add("blueprint", blueprint)
                .toString();
    }

    /**
     * Parser for BlueprintedItem.
     */
    public static class Parser extends JacksonJsonParserBase<BlueprintedItem> {
        /**
         * Child parsers are created once per Parser and reused on every parse call; the nested
         * ones share the ObjectMapper passed to the constructor.
         */
        private final Blueprint.Parser mBlueprintParser;
        private final EnumParser<ItemType> mItemTypeParser;
        private final SimpleParsers.StringParser mStringParser;
        private final MapParser<String, String> mTextMapParser;
        private final MapParser<String, String> mStringMapParser;
        private final MapParser<String, Image> mImageMapParser;
        private final MapParser<String, NavigationalActionBase> mLinkActionMapParser;
        private final Analytics.Parser mAnalyticsParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mItemTypeParser = EnumParser.newParser(ItemType.class);
            mTextMapParser = MapParser.newParser(
                    SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mImageMapParser = MapParser.newParser(
                    SimpleParsers.StringParser.INSTANCE, new Image.Parser(objectMapper));
            mLinkActionMapParser = MapParser.newParser(
                    SimpleParsers.StringParser.INSTANCE, new NavigationalActionBase.Parser(objectMapper));
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            // Built the same way as mTextMapParser, with string keys and string values; it is the
            // one used for metadata.
            mStringMapParser = MapParser.newParser(
                    SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mBlueprintParser = new Blueprint.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Streaming entry point: the parser must sit on the object's START_OBJECT token, and on
         * return it has read through the object's closing token, unless a later step throws.
         */
        private BlueprintedItem parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            ImmutableMap<String, String> textMap;
            ImmutableMap<String, String> accessibilityMap;
            String id;
            ImmutableMap<String, Image> imageMap;
            ImmutableMap<String, NavigationalActionBase> linkActionMap;
            Blueprint blueprint;
            ItemType type;
            Analytics analytics;
            String debugAttributes;
            ImmutableMap<String, String> metadata;

            final BlueprintedItem.Builder builder = new BlueprintedItem.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // The object's own context is captured so that recovery after a failed field can tell
            // when the parser is back at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // Only field names start a new field; any other token at this level is passed
                // over.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Moves from the field name onto its value, so every branch below starts on the
                // value's first token.
                parser.nextToken();
                final JsonToken token = parser.getCurrentToken();

                try {
                    // Each case overwrites the builder field, so a repeated key keeps its last
                    // value: {"id":"a","id":"b"} yields id "b".
                    switch (fieldName) {
                        case "textMap":
                            textMap = token == JsonToken.VALUE_NULL ? null : mTextMapParser.parse(parser);
                            builder.textMap = textMap;
                            break;
                        case "accessibilityMap":
                            accessibilityMap = token == JsonToken.VALUE_NULL ? null : mTextMapParser.parse(parser);
                            builder.accessibilityMap = accessibilityMap;
                            break;
                        case "id":
                            id = token == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            builder.id = id;
                            break;
                        case "imageMap":
                            imageMap = token == JsonToken.VALUE_NULL ? null : mImageMapParser.parse(parser);
                            builder.imageMap = imageMap;
                            break;
                        case "linkActionMap":
                            linkActionMap = token == JsonToken.VALUE_NULL ? null : mLinkActionMapParser.parse(parser);
                            builder.linkActionMap = linkActionMap;
                            break;
                        case "blueprint":
                            blueprint = token == JsonToken.VALUE_NULL ? null : mBlueprintParser.parse(parser);
                            builder.blueprint = blueprint;
                            break;
                        case "type":
                            type = token == JsonToken.VALUE_NULL ? null : mItemTypeParser.parse(parser);
                            builder.type = type;
                            break;
                        // Unlike the other fields, an explicit null is rejected here; the
                        // exception is caught below, so it only logs and leaves version unset.
                        case "version":
                            if (token == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        case "analytics":
                            analytics = token == JsonToken.VALUE_NULL ? null : mAnalyticsParser.parse(parser);
                            builder.analytics = analytics;
                            break;
                        case "debugAttributes":
                            debugAttributes = token == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            builder.debugAttributes = debugAttributes;
                            break;
                        case "metadata":
                            metadata = token == JsonToken.VALUE_NULL ? null : mStringMapParser.parse(parser);
                            builder.metadata = metadata;
                            break;
                        default:
                            // Unknown fields are skipped whole, nested objects or arrays included,
                            // so the next loop step lands on the following field name or the
                            // closing brace.
                            parser.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The field keeps whatever value it had before, usually none, and the loop
                    // goes on; if the field is required, the checks after the loop decide whether
                    // the whole item fails.
                    final String failedMsg = fieldName + " failed to parse when parsing BlueprintedItem so we may drop "
                            + "this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(e, failedMsg);
                }
            }

            // Required fields are checked only after the whole object is read, so their order in
            // the JSON does not matter.
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");

            return builder.build();
        }

        /**
         * Tree entry point: the same field mapping as the streaming path, applied to a node that
         * must already be a JSON object.
         */
        private BlueprintedItem parseInternal(final JsonNode serviceObjectNode)
                throws IOException, JsonContractException {
            ImmutableMap<String, String> textMap;
            ImmutableMap<String, String> accessibilityMap;
            String id;
            ImmutableMap<String, Image> imageMap;
            ImmutableMap<String, NavigationalActionBase> linkActionMap;
            Blueprint blueprint;
            ItemType type;
            Analytics analytics;
            String debugAttributes;
            ImmutableMap<String, String> metadata;

            JsonParsingUtils.throwIfNotObject(serviceObjectNode, "BlueprintedItem");

            final BlueprintedItem.Builder builder = new BlueprintedItem.Builder();

            Iterator<String> fieldNames = serviceObjectNode.fieldNames();

            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // Unlike the streaming path, no position has to be managed here; each value is a
                // self-contained node.
                final JsonNode fieldNode = serviceObjectNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "textMap":
                            textMap = fieldNode.isNull() ? null : mTextMapParser.parse(fieldNode);
                            builder.textMap = textMap;
                            break;
                        case "accessibilityMap":
                            accessibilityMap = fieldNode.isNull() ? null : mTextMapParser.parse(fieldNode);
                            builder.accessibilityMap = accessibilityMap;
                            break;
                        case "id":
                            id = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                            builder.id = id;
                            break;
                        case "imageMap":
                            imageMap = fieldNode.isNull() ? null : mImageMapParser.parse(fieldNode);
                            builder.imageMap = imageMap;
                            break;
                        case "linkActionMap":
                            linkActionMap = fieldNode.isNull() ? null : mLinkActionMapParser.parse(fieldNode);
                            builder.linkActionMap = linkActionMap;
                            break;
                        case "blueprint":
                            blueprint = fieldNode.isNull() ? null : mBlueprintParser.parse(fieldNode);
                            builder.blueprint = blueprint;
                            break;
                        case "type":
                            type = fieldNode.isNull() ? null : mItemTypeParser.parse(fieldNode);
                            builder.type = type;
                            break;
                        case "version":
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(fieldNode);
                            break;
                        case "analytics":
                            analytics = fieldNode.isNull() ? null : mAnalyticsParser.parse(fieldNode);
                            builder.analytics = analytics;
                            break;
                        case "debugAttributes":
                            debugAttributes = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                            builder.debugAttributes = debugAttributes;
                            break;
                        case "metadata":
                            metadata = fieldNode.isNull() ? null : mStringMapParser.parse(fieldNode);
                            builder.metadata = metadata;
                            break;
                        default:
                            // Unknown names need no skipping in a tree, so they are simply
                            // ignored.
                            break;
                    }
                } catch (final JsonContractException e) {
                    final String failedMsg = fieldName + " failed to parse when parsing BlueprintedItem so we may drop "
                            + "this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(e, failedMsg);
                }
            }

            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");

            return builder.build();
        }

        /**
         * The trace is ended in finally, so it is closed whether parseInternal returns or throws.
         */
        @Override
        public BlueprintedItem parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            final Object traceObject = serviceTypes.beginTrace("BlueprintedItem:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypes.endTrace(traceObject);
            }
        }

        @Override
        public BlueprintedItem parse(final JsonNode serviceObjectNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            // Uses a separate trace label from the streaming parse, so the two paths can be told
            // apart.
            final Object traceObject = serviceTypes.beginTrace("BlueprintedItem:ParseTree");
            try {
                return parseInternal(serviceObjectNode);
            } finally {
                serviceTypes.endTrace(traceObject);
            }
        }
    }
}
