/*
 * Models one change to xray state at a playback position and turns JSON into it. The nested Parser
 * reads either a streaming JsonParser or a JsonNode tree and copies each recognized field into a
 * mutable Builder. A JsonContractException on one field is reported through ServiceTypesProxy, and
 * parsing moves on to the next field. After all fields are read, required fields are checked and
 * Builder.build() calls the private constructor, which rejects a null itemId or changeType. Both
 * public parse methods wrap the internal work in a begin/end trace pair.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
import javax.annotation.Nullable;

/**
 * A single change event to the xray state at a specific playback position.
 */
public class TimedItemChange {
    /**
     * The playback position.
     */
    public final long timePosition;

    /**
     * The id of an xray item.
     */
    public final String itemId;

    /**
     * The type of change.
     */
    public final ItemChangeType changeType;

    /**
     * Reached only through Builder.build(). timePosition is copied as is, so a builder whose
     * position was never set yields 0. A null itemId or changeType throws NullPointerException
     * with the given message.
     */
    private TimedItemChange(@Nonnull final Builder builder) {
        timePosition = builder.timePosition;
        itemId = Preconditions.checkNotNull(builder.itemId, "Unexpected null field: itemId");
        changeType = Preconditions.checkNotNull(builder.changeType, "Unexpected null field: changeType");
    }

    /**
     * Value equality over all three fields. timePosition is boxed to Long for Objects.equal, so
     * two changes built separately at position 5000 with the same id and type are equal.
     */
    @Override
    public boolean equals(@Nullable final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TimedItemChange)) {
            return false;
        }
        final TimedItemChange other = (TimedItemChange)obj;
        return Objects.equal(timePosition, other.timePosition)
            && Objects.equal(itemId, other.itemId)
            && Objects.equal(changeType, other.changeType);
    }

    /**
     * Hashes the same three fields that equals compares, so equal instances have equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(timePosition,
                                itemId,
                                changeType);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("timePosition", timePosition)
            .add("itemId", itemId)
            .add("changeType", changeType)
            .toString();
    }

    /**
     * Turns JSON objects into TimedItemChange instances. Its only state is the two field parsers,
     * created with the instance and reused on every call.
     */
    public static class Parser extends JacksonJsonParserBase<TimedItemChange> {
        private final EnumParser<ItemChangeType> mItemChangeTypeParser = EnumParser.newParser(ItemChangeType.class);

        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Precondition: the parser sits on the object's START_OBJECT token. Values are gathered in
         * the builder and checked only after the loop, so field order in the input does not
         * matter. A field that appears twice keeps its last successfully parsed value.
         */
        private TimedItemChange parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new TimedItemChange.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so the catch block can tell when it has climbed back out of a half-read nested
            // value to this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            for (JsonToken jsonToken = parser.nextToken(); JsonValidator.isInsideObject(jsonToken); jsonToken =
                    parser.nextToken()) {
                if (jsonToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();

                // Moves onto the field's value so each branch below starts reading at the value
                // token.
                jsonToken = parser.nextToken();

                try {
                    final JsonToken fieldValue = parser.getCurrentToken();

                    switch (fieldName) {
                        case "timePosition":
                            // A JSON null cannot be stored in the primitive long, so it is raised
                            // as a contract error. The catch below logs it, and timePosition keeps
                            // its earlier value, or 0 if there was none.
                            if (fieldValue == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field timePosition can't be null");
                            }

                            builder.timePosition = SimpleParsers.parsePrimitiveLong(parser);
                            break;
                        case "itemId":
                            // An explicit null leaves itemId null, which the required-field check
                            // after the loop then reports.
                            builder.itemId = (fieldValue == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        case "changeType":
                            builder.changeType = (fieldValue == JsonToken.VALUE_NULL) ? null : mItemChangeTypeParser.parse(parser);
                            break;
                        default:
                            // skipChildren jumps past a nested object or array so its inner field
                            // names are not read as fields of this object. It does nothing for a
                            // scalar.
                            parser.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reporting instead of rethrowing lets the remaining fields still be read. A
                    // required field lost this way is still caught by the checks after the loop.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing TimedItemChange so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Runs only after every field is read. timePosition is a primitive long boxed for this
            // call, so it is never null here, and a missing position reaches build() as 0.
            JsonParsingUtils.checkNotNull(builder.timePosition, this, "timePosition");
            JsonParsingUtils.checkNotNull(builder.itemId, this, "itemId");
            JsonParsingUtils.checkNotNull(builder.changeType, this, "changeType");

            return builder.build();
        }

        /**
         * Same field rules as the streaming version, applied to an already built tree. Each field
         * is its own node, so a failed field needs no token skipping, and unknown names fall
         * through the empty default.
         */
        private TimedItemChange parseInternal(@Nonnull final JsonNode tree)
            throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "TimedItemChange");

            final Builder builder = new TimedItemChange.Builder();

            for (Iterator<String> fieldIterator = tree.fieldNames(); fieldIterator.hasNext();) {
                final String fieldName = fieldIterator.next();
                final JsonNode fieldNode = tree.get(fieldName);

                try {
                    switch (fieldName) {
                        case "timePosition":
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field timePosition can't be null");
                            }

                            builder.timePosition = SimpleParsers.parsePrimitiveLong(fieldNode);
                            break;
                        case "itemId":
                            builder.itemId = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                            break;
                        case "changeType":
                            builder.changeType = fieldNode.isNull() ? null : mItemChangeTypeParser.parse(fieldNode);
                            break;
                        default:
                    }
                } catch (JsonContractException e) {
                    // Log and continue, as in the streaming path.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing TimedItemChange so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.timePosition, this, "timePosition");
            JsonParsingUtils.checkNotNull(builder.itemId, this, "itemId");
            JsonParsingUtils.checkNotNull(builder.changeType, this, "changeType");

            return builder.build();
        }

        /**
         * Entry point for streaming input. endTrace sits in finally, so the trace is closed even
         * when parsing throws.
         */
        @Nonnull
        @Override
        public TimedItemChange parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy st = ServiceTypesProxy.getInstance();
            final Object methodDecorator = st.beginTrace("TimedItemChange:Parse");
            try {
                return parseInternal(parser);
            } finally {
                st.endTrace(methodDecorator);
            }
        }

        /**
         * Entry point for tree input, traced under its own name so the two paths can be told
         * apart.
         */
        @Nonnull
        @Override
        public TimedItemChange parse(@Nonnull final JsonNode tree)
            throws IOException, JsonContractException  {
            final ServiceTypesProxy st = ServiceTypesProxy.getInstance();
            final Object methodDecorator = st.beginTrace("TimedItemChange:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                st.endTrace(methodDecorator);
            }
        }
    }

    /**
     * Mutable holder that the parser fills field by field. Nothing is validated until build(), and
     * an unset timePosition stays 0.
     */
    public static class Builder {
        /**
         * The playback position.
         */
        public long timePosition;

        /**
         * The id of an xray item.
         */
        public String itemId;

        /**
         * The type of change.
         */
        public ItemChangeType changeType;

        /**
         * Each call makes a new instance from the builder's current field values. It throws
         * NullPointerException if itemId or changeType is null.
         */
        public TimedItemChange build() {
            return new TimedItemChange(this);
        }
    }
}
