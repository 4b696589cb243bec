/*
 * Models a text link as an immutable value that adds a required display string to the fields it
 * inherits from LinkItem, and reads it from JSON in two ways: by streaming tokens from a
 * JsonParser or by walking a JsonNode tree that is already built. Both readers fill a mutable
 * Builder one field at a time and hand nested values to sub-parsers that the Parser creates once
 * in its constructor and reuses on every call. A field whose value breaks the contract is reported
 * through ServiceTypesProxy and left unset, so the rest of the object can still be read. Only
 * after every field has been seen are link, type, text and version checked, and then build()
 * creates the instance. The public parse overloads wrap each read in a named trace.
 */
package com.amazon.atv.discovery;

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
 * Represents a link displayed as text
 */
public class TextLink extends LinkItem {

    /**
     * The text to display
     */
    public final String text; // (required)

    /**
     * Reached only through Builder.build(). LinkItem's constructor receives the same builder
     * first, and then text is read from it. A null text throws a NullPointerException with the
     * message below, so a Builder filled by hand without text fails at build() even though the
     * parsers check text earlier.
     */
    private TextLink(
            final Builder builder) {
        super(builder);
        this.text = Preconditions.checkNotNull(builder.text, "Unexpected null field: text");
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(final Object other) {
        // Identity returns true at once. Null or any non-TextLink fails the instanceof test.
        // Otherwise the objects must match on whatever LinkItem.equals compares and also have
        // equal text.
        if (other == this) {
            return true;
        }
        if (!(other instanceof TextLink)) {
            return false;
        }
        final TextLink o = (TextLink) other;
        return
            super.equals(other) &&
            Objects.equal(text, o.text);
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // Guava's Objects.hashCode folds its values the way Arrays.hashCode does, starting from 1
        // and multiplying by 31 before adding each value. With a LinkItem hash s and a text hash
        // t, the result is 31 * (31 + s) + t = 961 + 31s + t. Equal objects share s and t, so they
        // hash alike.
        return Objects.hashCode(
            super.hashCode(),
            text);
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        // Lists text alone, so no inherited field appears in the output.
        return MoreObjects.toStringHelper(this)
            .add("text", this.text)
            .toString();
    }

    /**
     * Builder for TextLink.
     *
     */
    public static class Builder extends LinkItem.Builder {
        /** 
         * The text to display.
         */
        public String text;

        /**
         *
         * @return Newly built instance of TextLink
         */
        public TextLink build() {
            // Each call creates a new TextLink from the builder's current field values, so the
            // builder can be changed and built again. A missing text shows up here as the
            // constructor's NullPointerException.
            return new TextLink(this);
        }
    };

    /**
     * Parser for TextLink
     *
     */
    public static class Parser extends JacksonJsonParserBase<TextLink> {
        /**
         * All sub-parsers are built once in the constructor and shared by both parseInternal
         * overloads. Each parse keeps its state in a local Builder, not in these fields.
         */
        private final NavigationalAction.Parser mNavigationalActionParser;
        private final EnumParser<ItemType> mItemTypeParser;
        /**
         * Reads metadata keys and values with the same shared string parser instance that
         * mStringParser holds.
         */
        private final MapParser<String, String> mStringMapParser;
        private final Analytics.Parser mAnalyticsParser;
        private final SimpleParsers.StringParser mStringParser;

        /**
         * Constructs a new instance.
         */
        public Parser(final ObjectMapper objectMapper) {
            // The nested object parsers receive the same ObjectMapper as the base class. The enum,
            // map and string parsers are built without it.
            super(objectMapper);
            mNavigationalActionParser = new NavigationalAction.Parser(objectMapper);
            mItemTypeParser = EnumParser.newParser(ItemType.class);
            mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * The caller must leave the parser on the START_OBJECT token of a TextLink, and checkEqual
         * compares the current token against that before anything is read. Field names are matched
         * exactly and may come in any order. A repeated name overwrites the earlier value, because
         * each case assigns the builder field directly.
         */
        private TextLink parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final TextLink.Builder builder = new TextLink.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured so that the error handler can tell when it has climbed back out of a nested
            // value to this object's own level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            // The loop runs while JsonValidator.isInsideObject accepts the token just read. Each
            // case must leave the parser on the last token of its value, so that the next
            // nextToken() lands on the following field name.
            for(JsonToken tok = parser.nextToken();
                    JsonValidator.isInsideObject(tok);
                    tok = parser.nextToken()) {
                if (tok != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Moves from the field name onto its value. Each case then sees the value's first
                // token in tok, and the sub-parsers start on that token.
                tok = parser.nextToken();
                try {
                    switch (fieldName) {
                        case "link": {

                            final NavigationalAction parsed;
                            // A JSON null leaves link null on the builder. The required-field
                            // check after the loop then rejects it.
                            if (tok == JsonToken.VALUE_NULL) {
                                parsed = null;
                            } else {
                                parsed = mNavigationalActionParser.parse(parser);
                            }
                            builder.link = parsed;
                            break;
                        }
                        case "type": {

                            final ItemType parsed;
                            if (tok == JsonToken.VALUE_NULL) {
                                parsed = null;
                            } else {
                                parsed = mItemTypeParser.parse(parser);
                            }
                            builder.type = parsed;
                            break;
                        }
                        case "text": {

                            final String parsed;
                            if (tok == JsonToken.VALUE_NULL) {
                                parsed = null;
                            } else {
                                parsed = mStringParser.parse(parser);
                            }
                            builder.text = parsed;
                            break;
                        }
                        case "version": {

                            // version has no null form. A JSON null becomes a
                            // JsonContractException, which the catch below logs, and
                            // builder.version is never assigned from this field.
                            if (tok == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        }
                        case "selected": {

                            // selected rejects null the same way. Because selected is not among
                            // the fields checked after the loop, losing it costs only that one
                            // value.
                            if (tok == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field selected can't be null");
                            }
                            builder.selected = SimpleParsers.parsePrimitiveBoolean(parser);
                            break;
                        }
                        case "metadata": {

                            final ImmutableMap<String,String> parsed;
                            // A null metadata object is stored as null, not as an empty map.
                            if (tok == JsonToken.VALUE_NULL) {
                                parsed = null;
                            } else {
                                parsed = mStringMapParser.parse(parser);
                            }
                            builder.metadata = parsed;
                            break;
                        }
                        case "analytics": {

                            final Analytics parsed;
                            if (tok == JsonToken.VALUE_NULL) {
                                parsed = null;
                            } else {
                                parsed = mAnalyticsParser.parse(parser);
                            }
                            builder.analytics = parsed;
                            break;
                        }
                        case "debugAttributes": {

                            final String parsed;
                            if (tok == JsonToken.VALUE_NULL) {
                                parsed = null;
                            } else {
                                parsed = mStringParser.parse(parser);
                            }
                            builder.debugAttributes = parsed;
                            break;
                        }
                        // skipChildren consumes a whole object or array up to its closing token
                        // and does nothing for a scalar. Either way the parser ends on the last
                        // token of the value, which keeps the loop aligned.
                        default: {
                            // Unknown fields are skipped.
                            parser.skipChildren();
                        }
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Example: in {"analytics": {bad}, "version": 3}, the nested failure leaves
                    // the context inside analytics. The skip loop reads until the END_OBJECT of
                    // analytics puts the context back at TextLink's level, and the for loop then
                    // reads "version" and stores 3. A failure on a scalar value needs no skipping,
                    // because the context is already objectContext.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing TextLink so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            final TextLink typeToReturn;
            // These checks run only after the loop, because JSON may list fields in any order.
            // link, type, text and version must be set. selected, metadata, analytics and
            // debugAttributes may be absent.
            JsonParsingUtils.checkNotNull(builder.link, this, "link");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            typeToReturn = builder.build();
            return typeToReturn;

        }

        /**
         * Reads the same eight field names from a tree. jsonNode is first passed to
         * throwIfNotObject with the type name. Because the tree is already complete, no token
         * position has to be repaired after a failure.
         */
        private TextLink parseInternal(final JsonNode jsonNode)
                throws IOException, JsonContractException {

            JsonParsingUtils.throwIfNotObject(jsonNode, "TextLink");
            final TextLink.Builder builder = new TextLink.Builder();
            final Iterator<String> fields = jsonNode.fieldNames();

            while (fields.hasNext()) {
                final String fieldName = fields.next();
                // get cannot return null here, because the name came from this node's own
                // iteration. A JSON null arrives as a node whose isNull() is true.
                final JsonNode node = jsonNode.get(fieldName);
                try {
                    switch (fieldName) {
                        case "link": {

                            final NavigationalAction parsed;
                            if (node.isNull()) {
                                parsed = null;
                            } else {
                                parsed = mNavigationalActionParser.parse(node);
                            }
                            builder.link = parsed;
                            break;
                        }
                        case "type": {

                            final ItemType parsed;
                            if (node.isNull()) {
                                parsed = null;
                            } else {
                                parsed = mItemTypeParser.parse(node);
                            }
                            builder.type = parsed;
                            break;
                        }
                        case "text": {

                            final String parsed;
                            if (node.isNull()) {
                                parsed = null;
                            } else {
                                parsed = mStringParser.parse(node);
                            }
                            builder.text = parsed;
                            break;
                        }
                        case "version": {

                            if (node.isNull()) {
                                // As in the stream reader, a null version raises a contract error
                                // that is logged and not stored.
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(node);
                            break;
                        }
                        case "selected": {

                            if (node.isNull()) {
                                throw new JsonContractException("primitive field selected can't be null");
                            }
                            builder.selected = SimpleParsers.parsePrimitiveBoolean(node);
                            break;
                        }
                        case "metadata": {

                            final ImmutableMap<String,String> parsed;
                            if (node.isNull()) {
                                parsed = null;
                            } else {
                                parsed = mStringMapParser.parse(node);
                            }
                            builder.metadata = parsed;
                            break;
                        }
                        case "analytics": {

                            final Analytics parsed;
                            if (node.isNull()) {
                                parsed = null;
                            } else {
                                parsed = mAnalyticsParser.parse(node);
                            }
                            builder.analytics = parsed;
                            break;
                        }
                        case "debugAttributes": {

                            final String parsed;
                            if (node.isNull()) {
                                parsed = null;
                            } else {
                                parsed = mStringParser.parse(node);
                            }
                            builder.debugAttributes = parsed;
                            break;
                        }
                        // Unknown names are ignored outright, since nothing in a tree has to be
                        // consumed.
                        default: {
                        }
                    }
                } catch (final JsonContractException e) {
                    // The failed field stays unset and iteration moves on to the next name.
                    // Whether the object still builds depends on the checks below.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing TextLink so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            final TextLink typeToReturn;
            JsonParsingUtils.checkNotNull(builder.link, this, "link");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.text, this, "text");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            typeToReturn = builder.build();
            return typeToReturn;

        }

        /**
         * Opens a trace labelled for the streaming path and closes it in finally, so the trace
         * ends whether parseInternal returns or throws.
         */
        @Override
        public TextLink parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("TextLink:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }
        }

        /**
         * Follows the same pattern with its own label, so traces can tell tree parsing apart from
         * stream parsing.
         */
        @Override
        public TextLink parse(final JsonNode jsonNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("TextLink:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }
}
