/*
 * Describes a collection shown as a vertical list and reads it from JSON in two ways.
 * VerticalListV2 adds no state of its own: its constructor, equality and hash all defer to
 * CollectionV2, and its Builder only adds a build method. The Parser fills a Builder either from a
 * streaming JsonParser or from a JsonNode tree, and wraps each in a trace started before and ended
 * after parsing. Both paths send each known field to a sub-parser built once in the Parser's
 * constructor, log a field that breaks its contract and keep going, then check version and type
 * before building.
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
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * A {@link CollectionV2} presented as a vertical list.
 */
public class VerticalListV2 extends CollectionV2 {

    /**
     * Private, so instances come only from Builder.build, which passes itself here for
     * CollectionV2 to copy its fields.
     */
    private VerticalListV2(final VerticalListV2.Builder builder) {
        super(builder);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof VerticalListV2)) {
            return false;
        }
        final VerticalListV2 that = (VerticalListV2) object;
        // With no fields of its own, equality is CollectionV2's, but only once the other object is
        // known to be a VerticalListV2.
        return super.equals(object);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Wrapping the parent hash in Objects.hashCode changes the number but still gives equal
        // objects the same hash, since equal objects share the parent hash.
        return Objects.hashCode(super.hashCode());
    }

    /**
     * @return a {@link String} representing the object.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                          .toString();
    }

    /**
     * Builder for {@link VerticalListV2}.
     */
    public static class Builder extends CollectionV2.Builder {

        @Override
        public VerticalListV2 build() {
            return new VerticalListV2(this);
        }
    }

    /**
    * A {@link JacksonJsonParserBase} for parsing {@link VerticalListV2}.
    */
    public static class Parser extends JacksonJsonParserBase<VerticalListV2> {

        /**
         * Reads a JSON object whose keys are strings and whose values are arrays of actions, used
         * for itemTypeToActionMap.
         */
        private final MapParser<String, ImmutableList<Action>> mItemTypeToActionMapParser;
        /**
         * Keys here are parsed into CollectionActionType constants rather than left as strings.
         */
        private final MapParser<CollectionActionType, Action> mCollectionActionMapParser;
        private final Analytics.Parser mAnalyticsParser;
        private final SimpleParsers.StringParser mStringParser;
        private final Blueprint.Parser mBlueprintParser;
        private final ItemsBase.Parser mItemsBaseParser;

        /**
         * Each sub-parser is made once here and reused by every parse call on this Parser.
         */
        public Parser(final ObjectMapper parentMapper) {
            super(parentMapper);
            mItemTypeToActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, ListParser.newParser(new Action.Parser(parentMapper)));
            mCollectionActionMapParser = MapParser.newParser(EnumParser.newParser(CollectionActionType.class), new Action.Parser(parentMapper));
            mAnalyticsParser = new Analytics.Parser(parentMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mBlueprintParser = new Blueprint.Parser(parentMapper);
            mItemsBaseParser = new ItemsBase.Parser(parentMapper);
        }

        @Override
        public VerticalListV2 parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is ended in the finally block so it closes even when parsing throws.
            final Object timer = proxy.beginTrace("VerticalListV2:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(timer);
            }
        }

        private VerticalListV2 parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final VerticalListV2.Builder builder = new VerticalListV2.Builder();
            // Precondition: the parser must already sit on the object's opening brace; reading
            // starts from the current token, not the next one.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so that recovery from a failed field can recognise this object's own nesting
            // level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken token; JsonValidator.isInsideObject(token = parser.nextToken());) {
                // Only field names start work; other tokens met at this level are passed over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Moves onto the field's value so the null checks and sub-parsers below see the
                // value token, not the name.
                parser.nextToken();
                final JsonToken fieldValue = parser.getCurrentToken();
                try {
				// An explicit JSON null leaves the builder field null without calling any
				// sub-parser.
				switch(fieldName) {
				case "analytics": 
					builder.analytics = fieldValue == JsonToken.VALUE_NULL ? null : mAnalyticsParser.parse(parser);
					break;
				case "itemTypeToActionMap": 
					builder.itemTypeToActionMap = fieldValue == JsonToken.VALUE_NULL ? null : mItemTypeToActionMapParser.parse(parser);
					break;
				case "text": 
					builder.text = fieldValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
					break;
				case "subtext": 
					builder.subtext = fieldValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
					break;
				case "version": 
					// Unlike the other fields, a null version is an error: the exception thrown
					// here is caught below and logged, and parsing moves on with version
					// unchanged, so the check after the loop decides the outcome.
					if (fieldValue == JsonToken.VALUE_NULL) {
						throw new JsonContractException("primitive field version can't be null");
					}
					builder.version = SimpleParsers.parsePrimitiveInt(parser);
					break;
				case "blueprint": 
					builder.blueprint = fieldValue == JsonToken.VALUE_NULL ? null : mBlueprintParser.parse(parser);
					break;
				case "debugAttributes": 
					builder.debugAttributes = fieldValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
					break;
				case "id": 
					builder.id = fieldValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
					break;
				case "items": 
					builder.items = fieldValue == JsonToken.VALUE_NULL ? null : mItemsBaseParser.parse(parser);
					break;
				case "collectionActions": 
					builder.collectionActions = fieldValue == JsonToken.VALUE_NULL ? null : mCollectionActionMapParser.parse(parser);
					break;
				case "type": 
					builder.type = fieldValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
					break;
				default: 
					// Unknown fields are skipped whole: skipChildren jumps past a nested object or
					// array and leaves a scalar where it is, so the next loop step lands on the
					// following field.
					parser.skipChildren();
				}
			}
			catch (final JsonContractException exception) {
				// Skips what is left of the failed value, so the loop resumes at this object's own level.
				while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
				// Example: for {"version": null, "type": "x"} parsing fails at version, this
				// message names version, and the loop carries on to read type.
				final String errorMsg = fieldName + " failed to parse when parsing VerticalListV2 so we may drop this from the response (if field was required). Will try to continue parsing.";
				ServiceTypesProxy.getInstance().exception(exception, errorMsg);
			}
        }
        // Required fields are checked only after every field is read, so a field missing from the
        // JSON or dropped by the catch above is caught here.
        JsonParsingUtils.checkNotNull(builder.version, this, "version");
        JsonParsingUtils.checkNotNull(builder.type, this, "type");
        return builder.build();
    }

    /**
     * Same as the streaming parse, but over an already built tree and traced under its own name.
     */
    @Override
    public VerticalListV2 parse(final JsonNode node) throws IOException, JsonContractException {
        final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
        final Object timer = proxy.beginTrace("VerticalListV2:ParseTree");
        try {
            return parseInternal(node);
        } finally {
            proxy.endTrace(timer);
        }
    }

    private VerticalListV2 parseInternal(final JsonNode node) throws IOException, JsonContractException {
        // Rejects a non-object node up front, so the loop below can walk its field names.
        JsonParsingUtils.throwIfNotObject(node, "VerticalListV2");
        final VerticalListV2.Builder builder = new VerticalListV2.Builder();
        for (final Iterator<String> it = node.fieldNames(); it.hasNext();) {
            final String fieldName = it.next();
            final JsonNode field = node.get(fieldName);
            try {
				// Without a default branch, unknown fields are simply ignored; nothing needs
				// skipping because each field is its own node.
				switch(fieldName) {
				case "analytics":
					builder.analytics = field.isNull() ? null : mAnalyticsParser.parse(field);
					break;
				case "itemTypeToActionMap":
					builder.itemTypeToActionMap = field.isNull() ? null : mItemTypeToActionMapParser.parse(field);
					break;
				case "text":
					builder.text = field.isNull() ? null : mStringParser.parse(field);
					break;
				case "subtext":
					builder.subtext = field.isNull() ? null : mStringParser.parse(field);
					break;
				case "version":
					if (field.isNull()) {
						throw new JsonContractException("primitive field version can't be null");
					}
					builder.version = SimpleParsers.parsePrimitiveInt(field);
					break;
				case "blueprint":
					builder.blueprint = field.isNull() ? null : mBlueprintParser.parse(field);
					break;
				case "debugAttributes":
					builder.debugAttributes = field.isNull() ? null : mStringParser.parse(field);
					break;
				case "id":
					builder.id = field.isNull() ? null : mStringParser.parse(field);
					break;
				case "items":
					builder.items = field.isNull() ? null : mItemsBaseParser.parse(field);
					break;
				case "collectionActions":
					builder.collectionActions = field.isNull() ? null : mCollectionActionMapParser.parse(field);
					break;
				case "type":
					builder.type = field.isNull() ? null : mStringParser.parse(field);
					break;
				}
			}
			catch (final JsonContractException exception) {
				// No recovery loop is needed here: the failed field's node is dropped and the
				// iterator moves to the next name.
				final String errorMsg = fieldName + " failed to parse when parsing VerticalListV2 so we may drop this from the response (if field was required). Will try to continue parsing.";
				ServiceTypesProxy.getInstance().exception(exception, errorMsg);
			}
        }
        JsonParsingUtils.checkNotNull(builder.version, this, "version");
        JsonParsingUtils.checkNotNull(builder.type, this, "type");
        return builder.build();
    }
  }
}
