/*
 * Defines an immutable collection value that adds a list of IdBasedItem, a TimingModel and a list
 * of TimedItemChanges to the fields it inherits from CollectionBase. A Builder extending
 * CollectionBase.Builder collects the values, and a Parser fills it from a Jackson token stream or
 * a JsonNode tree. The Parser hands nested values to parsers for TimingModel, Analytics, Blueprint
 * and the two lists. It writes both the inherited fields and the new ones onto a single Builder.
 * Field failures are logged and parsing continues, then five fields are checked for null before
 * build() is called.
 */
package com.amazon.avod.xray;

import com.amazon.atv.discovery.Analytics;
import com.amazon.atv.discovery.Blueprint;
import com.amazon.atv.discovery.CollectionBase;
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
 * Inherited state is set through super(builder), and equals and hashCode both fold in the
 * superclass's result.
 */
public class TimeIndexedCollection extends CollectionBase {
    
    public final ImmutableList<IdBasedItem> items;
    public final TimingModel timingModel;
    public final ImmutableList<TimedItemChanges> partitionedChangeList;
    
    /**
     * This constructor null-checks only the three fields declared here. Whatever the inherited
     * fields require is left to super(builder).
     */
    private TimeIndexedCollection(final Builder builder) {
        super(builder);
        // Both lists are ImmutableList, so the stored collection cannot be altered through them
        // after construction.
        items = Preconditions.checkNotNull(builder.items, "Unexpected null field: items");
        timingModel = Preconditions.checkNotNull(builder.timingModel, "Unexpected null field: timingModel");
        partitionedChangeList = Preconditions.checkNotNull(builder.partitionedChangeList, "Unexpected null field: partitionedChangeList");
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof TimeIndexedCollection)) {
            return false;
        }
    
        final TimeIndexedCollection that = (TimeIndexedCollection) obj;
    
        // super.equals receives the same obj, so inherited fields take part in equality. hashCode
        // mirrors this by hashing super.hashCode() together with the three local fields.
        return super.equals(obj)
                && Objects.equal(this.items, that.items)
                && Objects.equal(this.timingModel, that.timingModel)
                && Objects.equal(this.partitionedChangeList, that.partitionedChangeList);
    }
    
    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), this.items, this.timingModel, this.partitionedChangeList);
    }
    
    @Override
    public String toString() {
        // Lists only the three fields declared here, so inherited fields do not appear in the
        // string.
        return MoreObjects.toStringHelper(this)
                .add("items", items)
                .add("timingModel", timingModel)
                .add("partitionedChangeList", partitionedChangeList)
                .toString();
    }
    
    /**
     * Parses a TimeIndexedCollection from a streaming parser or a JSON tree.
     */
    public static class Parser extends JacksonJsonParserBase<TimeIndexedCollection> {
        
        /**
         * Nested parsers are built once in the constructor from the same ObjectMapper and reused
         * for every object this Parser reads.
         */
        private final TimingModel.Parser mTimingModelParser;
        private final ListParser<IdBasedItem> mIdBasedItemListParser;
        private final ListParser<TimedItemChanges> mPartitionedChangeListParser;
        private final Analytics.Parser mAnalyticsParser;
        private final SimpleParsers.StringParser mStringParser;
        private final Blueprint.Parser mBlueprintParser;
        
    
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mTimingModelParser = new TimingModel.Parser(mapper);
            // ListParser wraps the element parser so that parse yields an ImmutableList of
            // IdBasedItem, as the builder field needs.
            mIdBasedItemListParser = ListParser.newParser(new IdBasedItem.Parser(mapper));
            mPartitionedChangeListParser = ListParser.newParser(new TimedItemChanges.Parser(mapper));
            mAnalyticsParser = new Analytics.Parser(mapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mBlueprintParser = new Blueprint.Parser(mapper);
        }

        /**
         * Precondition: the parser sits on this object's START_OBJECT token, which checkEqual
         * enforces. Fields are then read until JsonValidator.isInsideObject rejects the next
         * token.
         */
        private TimeIndexedCollection parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured so the catch block can climb back to this object's level when a nested
            // parser fails partway through its value.
            final JsonStreamContext objectContext = parser.getParsingContext();

            
            String fieldName;
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                //  Currently inside this object.
                if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                    fieldName = parser.getCurrentName();
                    // Moves onto the value, so each nested parser starts on the value's first
                    // token.
                    parser.nextToken();
                    final JsonToken currentToken = parser.getCurrentToken();
                    try {
                        switch(fieldName) {
                            case "items":
                                // An explicit JSON null stores null, even over a value an earlier
                                // duplicate key gave. Nested failures thrown as
                                // JsonContractException land in the catch below, possibly with the
                                // parser still deep inside the value.
                                builder.items =  currentToken == JsonToken.VALUE_NULL
                                        ? null
                                        : mIdBasedItemListParser.parse(parser);
                                continue;
                            case "analytics":
                                // analytics, blueprint, debugAttributes and id go into inherited
                                // builder fields and are not among the required checks below, so
                                // they may remain null.
                                builder.analytics =  currentToken == JsonToken.VALUE_NULL
                                        ? null
                                        : mAnalyticsParser.parse(parser);
                                continue;
                            case "timingModel":
                                builder.timingModel =  currentToken == JsonToken.VALUE_NULL
                                        ? null
                                        : mTimingModelParser.parse(parser);
                                continue;
                            case "version":
                                // version is read as a primitive int, so a null cannot be stored.
                                // Throwing sends it through the same catch as other failures and
                                // leaves builder.version as it was.
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                builder.version = SimpleParsers.parsePrimitiveInt(parser);
                                continue;
                            case "blueprint":
                                builder.blueprint =  currentToken == JsonToken.VALUE_NULL
                                        ? null
                                        : mBlueprintParser.parse(parser);
                                continue;
                            case "debugAttributes":
                                builder.debugAttributes =  currentToken == JsonToken.VALUE_NULL
                                        ? null
                                        : mStringParser.parse(parser);
                                continue;
                            case "id":
                                builder.id =  currentToken == JsonToken.VALUE_NULL
                                        ? null
                                        : mStringParser.parse(parser);
                                continue;
                            case "partitionedChangeList":
                                builder.partitionedChangeList =  currentToken == JsonToken.VALUE_NULL
                                        ? null
                                        : mPartitionedChangeListParser.parse(parser);
                                continue;
                            case "type":
                                builder.type =  currentToken == JsonToken.VALUE_NULL
                                        ? null
                                        : mStringParser.parse(parser);
                                continue;
                            default:
                                // For an unknown field, skipChildren jumps past a whole object or
                                // array value and leaves a scalar as it is, so the next token read
                                // is the following field name.
                                parser.skipChildren();
                                break;
                        }
                    
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // For example, if the second element of partitionedChangeList fails, the
                        // loop above reads on to that array's END_ARRAY. There the context is this
                        // object's again, and parsing resumes with the next field name.
                        final String message = fieldName + " failed to parse when parsing TimeIndexedCollection so we may drop this from the response (if field was required). Will try to continue parsing.";
                        ServiceTypesProxy.getInstance().exception(e, message);
                    }
                }
            }
            
            // Checked only after every field has been read. Five fields are required: items,
            // timingModel, version, partitionedChangeList and type.
            JsonParsingUtils.checkNotNull(builder.items, this, "items");
            JsonParsingUtils.checkNotNull(builder.timingModel, this, "timingModel");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.partitionedChangeList, this, "partitionedChangeList");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();

        }
        
        /**
         * Tree counterpart of the streaming method. The whole object is in memory, so a failed
         * child needs no token skipping before the next field.
         */
        private TimeIndexedCollection parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "TimeIndexedCollection");
            final Builder builder = new Builder();
            
            // Fields come in the node's own order, and an ObjectNode keeps one child per name, so
            // each field is parsed at most once here.
            final Iterator<String> fields = node.fieldNames();
            while (fields.hasNext()) {
                final String fieldName = fields.next();
                final JsonNode child = node.get(fieldName);
                try {
                    // There is no default branch: a name that matches no case falls out of the
                    // switch and is ignored, which plays the part of skipChildren in the streaming
                    // path.
                    switch(fieldName) {
                        case "items":
                            builder.items =  child.isNull()
                                    ? null
                                    : mIdBasedItemListParser.parse(child);
                            continue;
                        case "analytics":
                            builder.analytics =  child.isNull()
                                    ? null
                                    : mAnalyticsParser.parse(child);
                            continue;
                        case "timingModel":
                            builder.timingModel =  child.isNull()
                                    ? null
                                    : mTimingModelParser.parse(child);
                            continue;
                        case "version":
                            // Same rule as the streaming path: a null version becomes a contract
                            // failure that is logged, and builder.version keeps its earlier value.
                            if (child.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(child);
                            continue;
                        case "blueprint":
                            builder.blueprint =  child.isNull()
                                    ? null
                                    : mBlueprintParser.parse(child);
                            continue;
                        case "debugAttributes":
                            builder.debugAttributes =  child.isNull()
                                    ? null
                                    : mStringParser.parse(child);
                            continue;
                        case "id":
                            builder.id =  child.isNull()
                                    ? null
                                    : mStringParser.parse(child);
                            continue;
                        case "partitionedChangeList":
                            builder.partitionedChangeList =  child.isNull()
                                    ? null
                                    : mPartitionedChangeListParser.parse(child);
                            continue;
                        case "type":
                            builder.type =  child.isNull()
                                    ? null
                                    : mStringParser.parse(child);
                            continue;
                    }
                    
                } catch (JsonContractException e) {
                    // Logged the same way as in the streaming path, and the iterator moves
                    // straight on to the next field.
                    final String message = fieldName + " failed to parse when parsing TimeIndexedCollection so we may drop this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(e, message);
                }
            }
            
            // Same five required fields as the streaming path, so both inputs accept and reject
            // the same objects.
            JsonParsingUtils.checkNotNull(builder.items, this, "items");
            JsonParsingUtils.checkNotNull(builder.timingModel, this, "timingModel");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.partitionedChangeList, this, "partitionedChangeList");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();

        }
        
        @Override
        public TimeIndexedCollection parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The finally block closes the trace even when parsing throws, so every beginTrace is
            // matched by an endTrace.
            final Object token = proxy.beginTrace("TimeIndexedCollection:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }
        
        @Override
        public TimeIndexedCollection parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A separate label keeps tree parses apart from streaming parses in the trace.
            final Object token = proxy.beginTrace("TimeIndexedCollection:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }
    }

    /**
     * Builder for TimeIndexedCollection.
     */
    public static class Builder extends CollectionBase.Builder {
        
        /**
         * Only the three fields declared here. The inherited ones, such as version and type, live
         * in CollectionBase.Builder and are set directly by the Parser.
         */
        public ImmutableList<IdBasedItem> items;
        public TimingModel timingModel;
        public ImmutableList<TimedItemChanges> partitionedChangeList;
    
        /**
         * Builds a TimeIndexedCollection from this builder.
         */
        public TimeIndexedCollection build() {
            // Throws NullPointerException from the constructor if items, timingModel or
            // partitionedChangeList is null. Inherited fields are passed to super(builder).
            return new TimeIndexedCollection(this);
        }
    }
}
