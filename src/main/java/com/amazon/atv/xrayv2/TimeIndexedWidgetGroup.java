/*
 * Holds one parsed widget group: its widgets, a timing model and a list of timed item changes,
 * along with the fields kept by CollectionBase. Parser builds it from JSON in two ways, streaming
 * over a JsonParser or walking a JsonNode tree already in memory. Both paths fill a mutable
 * Builder field by field. A field whose value breaks its contract is logged and left unset, and
 * parsing goes on. Required fields are then checked and build() is called, all inside a trace
 * begun and ended through ServiceTypesProxy.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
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

public class TimeIndexedWidgetGroup extends CollectionBase {

    /**
     * Each element is read by TimedItemChanges.Parser through the ListParser made in Parser. The
     * constructor rejects null, but an empty list passes.
     */
    public final ImmutableList<TimedItemChanges> partitionedChangeList;
    public final Widgets widgets;
    public final TimingModel timingModel;

    private TimeIndexedWidgetGroup(final TimeIndexedWidgetGroup.Builder builder) {
        // super(builder) runs first, so the CollectionBase fields come from the same builder. Each
        // required field is then checked, so building with widgets, timingModel or
        // partitionedChangeList unset throws NullPointerException with that field's name in the
        // message.
        super(builder);
        widgets = Preconditions.checkNotNull(builder.widgets, "Unexpected null field: widgets");
        timingModel = Preconditions.checkNotNull(builder.timingModel, "Unexpected null field: timingModel");
        partitionedChangeList = Preconditions.checkNotNull(builder.partitionedChangeList, "Unexpected null field: partitionedChangeList");
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof TimeIndexedWidgetGroup)) {
            return false;
        }

        final TimeIndexedWidgetGroup casted = ((TimeIndexedWidgetGroup) obj);
        // super.equals must also hold, so two groups are equal only if the base-class fields and
        // the three fields declared here all match. hashCode below mixes the same values, so equal
        // groups hash alike.
        return super.equals(obj) &&
                Objects.equal(this.widgets, casted.widgets) &&
                Objects.equal(this.timingModel, casted.timingModel) &&
                Objects.equal(this.partitionedChangeList, casted.partitionedChangeList);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(),
                this.widgets,
                this.timingModel,
                this.partitionedChangeList);
    }

    @Override
    public String toString() {
        // Only the three fields declared in this class are printed; base-class fields such as id
        // or type do not appear.
        return MoreObjects.toStringHelper(this)
                .add("widgets", this.widgets)
                .add("timingModel", this.timingModel)
                .add("partitionedChangeList", this.partitionedChangeList)
                .toString();
    }

    /**
     * Fields are public and unchecked until build(). Each build() reads the builder's current
     * values, so changing a field after a build affects only later builds.
     */
    public static class Builder extends CollectionBase.Builder {
        public ImmutableList<TimedItemChanges> partitionedChangeList;
        public TimingModel timingModel;
        public Widgets widgets;
        
        public TimeIndexedWidgetGroup build() {
            return new TimeIndexedWidgetGroup(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<TimeIndexedWidgetGroup> {
        private final TimingModel.Parser mTimingModelParser;
        private final Widgets.Parser mWidgetsParser;
        private final ListParser<TimedItemChanges> mPartitionedChangeListParser;
        private final Analytics.Parser mAnalyticsParser;
        private final Blueprint.Parser mBlueprintParser;
        private final SimpleParsers.StringParser mStringParser;
        /**
         * The child parsers are created once here and reused for every field and every call, so
         * one Parser instance serves many documents through the same ObjectMapper.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mTimingModelParser = new TimingModel.Parser(objectMapper);
            mWidgetsParser = new Widgets.Parser(objectMapper);
            mPartitionedChangeListParser = ListParser.newParser(new TimedItemChanges.Parser(objectMapper));
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mBlueprintParser = new Blueprint.Parser(objectMapper);

            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private TimeIndexedWidgetGroup parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final TimeIndexedWidgetGroup.Builder builder = new TimeIndexedWidgetGroup.Builder();
            // The stream must already be on this object's START_OBJECT, so callers hand it over at
            // the value, not before it. The context saved next marks the level that error recovery
            // in the catch returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                JsonToken token = parser.getCurrentToken();
                // Tokens that are not field names are passed over. Nested values are consumed by
                // the child parsers or by skipChildren, so each turn normally lands on the next
                // key.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                String id = parser.getCurrentName();
                // Moves from the key to its value, so the child parsers below start on the value's
                // first token.
                parser.nextToken();

                com.fasterxml.jackson.core.JsonToken current = parser.getCurrentToken();
                try {
                    switch (id) {
                        case "analytics" :
                            // An explicit JSON null stores null without calling the child parser.
                            // analytics, blueprint, debugAttributes and id are not among the
                            // required checks after the loop. A key seen twice keeps its last
                            // value.
                            builder.analytics = ((current == JsonToken.VALUE_NULL) ? null : mAnalyticsParser.parse(parser));
                            break;
                        case "widgets":
                            builder.widgets = ((current == JsonToken.VALUE_NULL) ? null : mWidgetsParser.parse(parser));
                            break;
                        case "blueprint" :
                            builder.blueprint = ((current == JsonToken.VALUE_NULL) ? null : mBlueprintParser.parse(parser));
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = ((current == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser));
                            break;
                        case "version":
                            // version cannot take null, so a JSON null becomes a
                            // JsonContractException, which the catch below logs. The builder keeps
                            // whatever version it already had.
                            if (current == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        case "timingModel":
                            builder.timingModel = ((current == JsonToken.VALUE_NULL) ? null : mTimingModelParser.parse(parser));
                            break;
                        case "type":
                            builder.type = ((current == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser));
                            break;
                        case "partitionedChangeList":
                            builder.partitionedChangeList = ((current == JsonToken.VALUE_NULL) ? null : mPartitionedChangeListParser.parse(parser));
                            break;
                        case "id":
                            builder.id = ((current == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser));
                            break;
                        default:
                            // Unknown keys are ignored. skipChildren jumps over a whole object or
                            // array value and does nothing for a scalar, leaving the stream ready
                            // for the next key.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Only JsonContractException is caught: the field is logged, left as it was,
                    // and the loop goes on to the next key. IOException and JsonParseException are
                    // not caught and still end the whole parse.
                    ServiceTypesProxy.getInstance().exception(e, id + " failed to parse when parsing TimeIndexedWidgetGroup so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // These checks run only after every key is read, so an absent key, an explicit null
            // and a logged failure all meet them the same way. For example, {"widgets":null}
            // leaves builder.widgets null, and that is met here rather than stopping the loop.
            JsonParsingUtils.checkNotNull(builder.widgets, this, "widgets");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.timingModel, this, "timingModel");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.partitionedChangeList, this, "partitionedChangeList");

            return builder.build();
        }

        /**
         * Follows the same field rules as the streaming path, but over a tree already in memory. A
         * failed field needs no token skipping; the next name from fieldNames() is simply taken.
         */
        private TimeIndexedWidgetGroup parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "TimeIndexedWidgetGroup");

            final Builder builder = new Builder();

            for (Iterator<String> it = tree.fieldNames(); it.hasNext();) {
                String id = it.next();
                JsonNode node = tree.get(id);
                try {
                    switch (id) {
                        case "analytics" :
                            builder.analytics = (node.isNull() ? null : mAnalyticsParser.parse(node));
                            break;
                        case "widgets":
                            builder.widgets = (node.isNull() ? null : mWidgetsParser.parse(node));
                            break;
                        case "blueprint" :
                            builder.blueprint = (node.isNull() ? null : mBlueprintParser.parse(node));
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = (node.isNull() ? null : mStringParser.parse(node));
                            break;
                        case "version":
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(node);
                            break;
                        case "timingModel":
                            builder.timingModel = (node.isNull() ? null : mTimingModelParser.parse(node));
                            break;
                        case "type":
                            builder.type = (node.isNull() ? null : mStringParser.parse(node));
                            break;
                        case "partitionedChangeList":
                            builder.partitionedChangeList = (node.isNull() ? null : mPartitionedChangeListParser.parse(node));
                            break;
                        case "id":
                            builder.id = (node.isNull() ? null : mStringParser.parse(node));
                            break;
                        default:
                            // Unknown keys are ignored; nothing is being streamed, so there is
                            // nothing to skip.
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, id + " failed to parse when parsing TimeIndexedWidgetGroup so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.widgets, this, "widgets");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.timingModel, this, "timingModel");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.partitionedChangeList, this, "partitionedChangeList");

            return builder.build();
        }

        @Override
        public TimeIndexedWidgetGroup parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The label separates streaming parses from tree parses, which use
            // TimeIndexedWidgetGroup:ParseTree, in traces.
            Object handle = serviceTypesProxy.beginTrace("TimeIndexedWidgetGroup:Parse");

            try {
                return parseInternal(parser);
            } finally {
                // finally ends the trace even when parseInternal throws, so every begun trace is
                // closed.
                serviceTypesProxy.endTrace(handle);
            }
        }

        @Override
        public TimeIndexedWidgetGroup parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object handle = serviceTypesProxy.beginTrace("TimeIndexedWidgetGroup:ParseTree");

            try {
                return parseInternal(tree);
            } finally {
                serviceTypesProxy.endTrace(handle);
            }
        }
    }
}
