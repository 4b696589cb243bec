/*
 * Builds immutable PlaceHolder values from JSON. A PlaceHolder adds an optional text and a
 * required placeHolderType string to the fields it inherits from Item. Parser reads either a
 * streaming JsonParser or a JsonNode tree into a Builder and logs and skips any field whose value
 * breaks the JSON contract. It then requires placeHolderType, type and version before calling
 * build(). Builder is only a mutable holder that the constructor copies once, so a built
 * PlaceHolder does not change.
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

public class PlaceHolder extends Item
{
    /**
     * Absent when the JSON omitted text or sent it as null.
     */
    public final Optional<String> text;
    /**
     * A free-form string rather than an enum. The constructor throws a NullPointerException naming
     * the field when the builder left it null.
     */
    public final String placeHolderType;
    
    /**
     * Runs the Item part of the build first, then wraps text with Optional.fromNullable and checks
     * placeHolderType with Preconditions.
     */
    private PlaceHolder(final PlaceHolder.Builder builder) {
        super(builder);
        this.text = Optional.fromNullable(builder.text);
        this.placeHolderType = Preconditions.checkNotNull(builder.placeHolderType, "Unexpected null field: placeHolderType");
    }
    
    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof PlaceHolder)) {
            return false;
        }
        final PlaceHolder placeHolder = (PlaceHolder)object;
        // Equal only when the Item part matches through super.equals and both the text Optionals
        // and placeHolderType match by content.
        return super.equals(object) && Objects.equal(this.text, placeHolder.text) && Objects.equal(this.placeHolderType, placeHolder.placeHolderType);
    }
    
    @Override
    public int hashCode() {
        // Combines the Item hash with the two fields that equals compares.
        return Objects.hashCode(super.hashCode(), this.text, this.placeHolderType);
    }
    
    @Override
    public String toString() {
        // Shows only the two PlaceHolder fields and leaves the inherited Item fields out of the
        // text.
        return MoreObjects.toStringHelper(this).add("text", this.text).add("placeHolderType", this.placeHolderType).toString();
    }
    
    /**
     * Public fields with no checks. placeHolderType must be set before build(), while text may
     * stay null. The parser also fills the inherited Item.Builder fields.
     */
    public static class Builder extends Item.Builder
    {
        public String text;
        public String placeHolderType;
        
        public PlaceHolder build() {
            return new PlaceHolder(this);
        }
    }
    
    /**
     * Child parsers are created once in the constructor and reused for every PlaceHolder this
     * instance reads.
     */
    public static class Parser extends JacksonJsonParserBase<PlaceHolder>
    {
        private final EnumParser<ItemType> mItemTypeParser;
        private final Analytics.Parser mAnalyticsParser;
        private final SimpleParsers.StringParser mStringParser;
        private final MapParser<String, String> mStringMapParser;
        
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mItemTypeParser = EnumParser.newParser(ItemType.class);
            this.mAnalyticsParser = new Analytics.Parser(objectMapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
            // metadata keys and values are both parsed as strings into an ImmutableMap.
            this.mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
        }
        
        /**
         * Streaming path. It requires the parser to be on the object's START_OBJECT token and
         * saves that object's parsing context, which the catch block uses to climb back to this
         * level after a nested failure.
         */
        private PlaceHolder parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            // Each pass handles one field name and its value. The loop stops once
            // JsonValidator.isInsideObject rejects the next token, and tokens that are not field
            // names are passed over.
            while (true) {
                final JsonToken nextToken = parser.nextToken();
                if (!JsonValidator.isInsideObject(nextToken)) {
                    break;
                }
                if (!JsonToken.FIELD_NAME.equals(nextToken)) {
                    continue;
                }
                final String currentName = parser.getCurrentName();
                // Steps onto the value token, so each case below reads the value from its first
                // token.
                parser.nextToken();
                final JsonToken currentToken = parser.getCurrentToken();
                try {
                    // One string holder is reused by the text, debugAttributes and placeHolderType
                    // cases. It is null at the start of every pass, so an explicit JSON null
                    // stores null and a later duplicate key replaces the earlier value.
                    String text = null;
                    switch (currentName) {
                        case "text": {
                            if (currentToken != JsonToken.VALUE_NULL) {
                                text = this.mStringParser.parse(parser);
                            }
                            builder.text = text;
                            continue;
                        }
                        case "analytics": {
                            Analytics analytics = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                analytics = this.mAnalyticsParser.parse(parser);
                            }
                            builder.analytics = analytics;
                            continue;
                        }
                        case "debugAttributes": {
                            if (currentToken != JsonToken.VALUE_NULL) {
                                text = this.mStringParser.parse(parser);
                            }
                            builder.debugAttributes = text;
                            continue;
                        }
                        case "metadata": {
                            ImmutableMap<String, String> map = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                map = this.mStringMapParser.parse(parser);
                            }
                            builder.metadata = map;
                            continue;
                        }
                        case "version": {
                            // An explicit null version is a contract error. For example,
                            // {"version":null} throws here while the parser is still on the null
                            // token at this object's level, so the skip loop in the catch does
                            // nothing. The error is logged, and the version check after the loop
                            // then rejects the object.
                            if (currentToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            continue;
                        }
                        case "placeHolderType": {
                            if (currentToken != JsonToken.VALUE_NULL) {
                                text = this.mStringParser.parse(parser);
                            }
                            builder.placeHolderType = text;
                            continue;
                        }
                        case "type": {
                            ItemType itemType = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                itemType = this.mItemTypeParser.parse(parser);
                            }
                            builder.type = itemType;
                            continue;
                        }
                        default: {
                            // Unknown fields are ignored. skipChildren passes over a nested object
                            // or array, and a scalar needs no skipping.
                            parser.skipChildren();
                            continue;
                        }
                    }
                }
                catch (JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Logs the failed field by name and keeps parsing. IOException and
                    // JsonParseException are not caught here and end the parse.
                    ServiceTypesProxy.getInstance().exception(ex, currentName + " failed to parse when parsing PlaceHolder so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // placeHolderType, type and version are required. text, analytics, debugAttributes and
            // metadata may be missing or null.
            JsonParsingUtils.checkNotNull(builder.placeHolderType, this, "placeHolderType");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }
        
        /**
         * Tree path with the same field mapping as the streaming path. throwIfNotObject rejects
         * non-object nodes first, and since the JsonNode is already fully parsed there are no
         * tokens to skip.
         */
        private PlaceHolder parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "PlaceHolder");
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = tree.fieldNames();
            while (fieldNames.hasNext()) {
                final String s = fieldNames.next();
                // isNull below is true only for an explicit JSON null; keys absent from the tree
                // are never visited.
                final JsonNode node = tree.get(s);
                try {
                    String text = null;
                    switch (s) {
                        case "text": {
                            if (!node.isNull()) {
                                text = this.mStringParser.parse(node);
                            }
                            builder.text = text;
                            continue;
                        }
                        case "analytics": {
                            Analytics analytics = null;
                            if (!node.isNull()) {
                                analytics = this.mAnalyticsParser.parse(node);
                            }
                            builder.analytics = analytics;
                            continue;
                        }
                        case "debugAttributes": {
                            if (!node.isNull()) {
                                text = this.mStringParser.parse(node);
                            }
                            builder.debugAttributes = text;
                            continue;
                        }
                        case "metadata": {
                            ImmutableMap<String, String> map = null;
                            if (!node.isNull()) {
                                map = this.mStringMapParser.parse(node);
                            }
                            builder.metadata = map;
                            continue;
                        }
                        case "version": {
                            // Same rule as the streaming path: a null version is logged as a
                            // contract error and then fails the required check after the loop.
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(node);
                            continue;
                        }
                        case "placeHolderType": {
                            if (!node.isNull()) {
                                text = this.mStringParser.parse(node);
                            }
                            builder.placeHolderType = text;
                            continue;
                        }
                        case "type": {
                            ItemType itemType = null;
                            if (!node.isNull()) {
                                itemType = this.mItemTypeParser.parse(node);
                            }
                            builder.type = itemType;
                            continue;
                        }
                        default: {
                            // Unknown keys are ignored without any skipping.
                            continue;
                        }
                    }
                }
                catch (JsonContractException ex) {
                    // Logs the failure and continues with the next key; the failed field stays as
                    // the builder had it.
                    ServiceTypesProxy.getInstance().exception(ex, s + " failed to parse when parsing PlaceHolder so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Same required fields as the streaming path: placeHolderType, type and version.
            JsonParsingUtils.checkNotNull(builder.placeHolderType, this, "placeHolderType");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }
        
        @Override
        public PlaceHolder parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            // Brackets the streaming parse with a PlaceHolder:Parse trace. endTrace sits in
            // finally, so the trace closes even when parsing throws.
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            final Object beginTrace = instance.beginTrace("PlaceHolder:Parse");
            try {
                return this.parseInternal(jsonParser);
            }
            finally {
                instance.endTrace(beginTrace);
            }
        }
        
        @Override
        public PlaceHolder parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            // Tree counterpart under the PlaceHolder:ParseTree label, closed the same way in
            // finally.
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            final Object beginTrace = instance.beginTrace("PlaceHolder:ParseTree");
            try {
                return this.parseInternal(jsonNode);
            }
            finally {
                instance.endTrace(beginTrace);
            }
        }
    }
}
