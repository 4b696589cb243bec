/*
 * Holds a group of widgets with a timing model and a list of timed item changes, on top of the
 * fields inherited from CollectionBase, and reads it from JSON. The nested Parser fills a fresh
 * Builder from either a streaming JsonParser or a JsonNode tree. Both paths accept fields in any
 * order and store JSON null as a null field, except for version, which rejects null. When a
 * field's value breaks its contract, they report it through ServiceTypesProxy and go on to the
 * next field. They then check the required fields and build. The private constructor rejects a
 * null partitionedChangeList, timingModel or widgets, so every built instance has all three set.
 */
package com.amazon.avod.xray;

import com.amazon.atv.discovery.Analytics;
import com.amazon.atv.discovery.Blueprint;
import com.amazon.atv.discovery.CollectionBase;
import com.amazon.atv.discovery.Widgets;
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
 * The three fields declared here are final and set once by the private constructor, so instances
 * are made only through Builder.build.
 */
public class TimeIndexedWidgetGroup extends CollectionBase {
    public final ImmutableList<TimedItemChanges> partitionedChangeList;
    public final TimingModel timingModel;
    public final Widgets widgets;


    /**
     * super(builder) copies the inherited fields first. Each checkNotNull then throws
     * NullPointerException with its message if the builder left that field null, for example after
     * a parse where timingModel was JSON null.
     */
    private TimeIndexedWidgetGroup(Builder builder) {
        super(builder);
        this.partitionedChangeList = Preconditions.checkNotNull(builder.partitionedChangeList, "Unexpected null field: partitionedChangeList");
        this.timingModel = Preconditions.checkNotNull(builder.timingModel, "Unexpected null field: timingModel");
        this.widgets = Preconditions.checkNotNull(builder.widgets, "Unexpected null field: widgets");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TimeIndexedWidgetGroup)) {
            return false;
        }
        TimeIndexedWidgetGroup other = (TimeIndexedWidgetGroup)o;

        // The instanceof test accepts subclasses. Equality also needs the inherited fields to
        // match as CollectionBase.equals compares them, not only the three declared here.
        return (super.equals(o)) && (Objects.equal(this.partitionedChangeList, other.partitionedChangeList)) && (Objects.equal(this.timingModel, other.timingModel)) && (Objects.equal(this.widgets, other.widgets));
    }

    @Override
    public int hashCode() {
        // Mixing in super.hashCode keeps the hash consistent with equals, which also defers to the
        // superclass.
        return Objects.hashCode(super.hashCode(), partitionedChangeList, timingModel, widgets);
    }

    @Override
    public String toString() {
        // Prints only the three fields declared here, not the inherited ones.
        return MoreObjects.toStringHelper(this)
                          .add("partitionedChangeList", partitionedChangeList)
                          .add("timingModel", timingModel)
                          .add("widgets", widgets)
                          .toString();
    }

    /**
     * Fields are public, mutable and start null. Inherited fields such as analytics, version or
     * type are set directly on the same builder. Calling build while partitionedChangeList,
     * timingModel or widgets is null throws NullPointerException.
     */
    public static class Builder extends CollectionBase.Builder {
        public ImmutableList<TimedItemChanges> partitionedChangeList;
        public TimingModel timingModel;
        public Widgets widgets;

        public TimeIndexedWidgetGroup build() {
            return new TimeIndexedWidgetGroup(this);
        }
    }

    /**
     * Holds one sub-parser per nested type, created once in the constructor and reused for every
     * parse. Per-parse state lives only in the Builder that each parseInternal call creates.
     */
    public static class Parser extends JacksonJsonParserBase<TimeIndexedWidgetGroup> {
        private final TimingModel.Parser mTimingModelParser;
        private final Widgets.Parser mWidgetsParser;
        private final ListParser<TimedItemChanges> mPartitionedChangeListParser;
        private final Analytics.Parser mAnalyticsParser;
        private final SimpleParsers.StringParser mStringParser;
        private final Blueprint.Parser mBlueprintParser;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            mTimingModelParser = new TimingModel.Parser(objectMapper);
            mWidgetsParser = new Widgets.Parser(objectMapper);
            // Wraps the TimedItemChanges parser, so each element of the JSON array is parsed by it
            // into the resulting ImmutableList.
            mPartitionedChangeListParser = ListParser.newParser(new TimedItemChanges.Parser(objectMapper));
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mBlueprintParser = new Blueprint.Parser(objectMapper);
        }

        /**
         * Precondition: the parser must already sit on this object's START_OBJECT token, otherwise
         * checkEqual fails before any field is read.
         */
        private TimeIndexedWidgetGroup parseInternal(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Remembers the context of this object so the catch below can unwind out of any nested
            // value and resume at this level.
            JsonStreamContext objectContext = jp.getParsingContext();

            // Advances one token at a time and acts only on field names. Each case must leave the
            // parser on the last token of its value, so that the next nextToken lands on the
            // following field name or on the object's end.
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                    String fieldName = jp.getCurrentName();
                    // Moves onto the value, so token is its first token: START_OBJECT,
                    // START_ARRAY, a scalar or VALUE_NULL.
                    jp.nextToken();
                    JsonToken token = jp.getCurrentToken();

                    try {
                        switch (fieldName) {

                            case "analytics":
                                Analytics parsedAnalyticsResult0;
                                // A JSON null leaves the field null. Nothing after the loop
                                // requires analytics, so null stays in the result.
                                if (token != JsonToken.VALUE_NULL) {
                                    parsedAnalyticsResult0 = mAnalyticsParser.parse(jp);
                                } else {
                                    parsedAnalyticsResult0 = null;
                                }
                                builder.analytics = parsedAnalyticsResult0;
                                break;
                            // Null is accepted at this step, but the checks after the loop and the
                            // constructor both treat a null partitionedChangeList as missing.
                            case "partitionedChangeList":
                                ImmutableList<TimedItemChanges> parsedPartitionedChangeListResult1;
                                if (token != JsonToken.VALUE_NULL) {
                                    parsedPartitionedChangeListResult1 = mPartitionedChangeListParser.parse(jp);
                                } else {
                                    parsedPartitionedChangeListResult1 = null;
                                }
                                builder.partitionedChangeList = parsedPartitionedChangeListResult1;
                                break;
                            case "version":
                                // version has no null form, so a JSON null throws
                                // JsonContractException. The catch reports it and version stays
                                // unset.
                                if (token == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                builder.version = SimpleParsers.parsePrimitiveInt(jp);
                                break;
                            case "timingModel":
                                TimingModel parsedTimingModelResult3;
                                if (token != JsonToken.VALUE_NULL) {
                                    parsedTimingModelResult3 = mTimingModelParser.parse(jp);
                                } else {
                                    parsedTimingModelResult3 = null;
                                }
                                builder.timingModel = parsedTimingModelResult3;
                                break;
                            case "blueprint":
                                Blueprint parsedBlueprintResult4;
                                if (token != JsonToken.VALUE_NULL) {
                                    parsedBlueprintResult4 = mBlueprintParser.parse(jp);
                                } else {
                                    parsedBlueprintResult4 = null;
                                }
                                builder.blueprint = parsedBlueprintResult4;
                                break;
                            case "debugAttributes":
                                String parsedDebugAttributesResult5;
                                if (token != JsonToken.VALUE_NULL) {
                                    parsedDebugAttributesResult5 = mStringParser.parse(jp);
                                } else {
                                    parsedDebugAttributesResult5 = null;
                                }
                                builder.debugAttributes = parsedDebugAttributesResult5;
                                break;
                            case "id":
                                String parsedIdResult6;
                                if (token != JsonToken.VALUE_NULL) {
                                    parsedIdResult6 = mStringParser.parse(jp);
                                } else {
                                    parsedIdResult6 = null;
                                }
                                builder.id = parsedIdResult6;
                                break;
                            case "widgets":
                                Widgets parsedWidgetsResult7;
                                if (token != JsonToken.VALUE_NULL) {
                                    parsedWidgetsResult7 = mWidgetsParser.parse(jp);
                                } else {
                                    parsedWidgetsResult7 = null;
                                }
                                builder.widgets = parsedWidgetsResult7;
                                break;
                            case "type":
                                String parsedTypeResult8;
                                if (token != JsonToken.VALUE_NULL) {
                                    parsedTypeResult8 = mStringParser.parse(jp);
                                } else {
                                    parsedTypeResult8 = null;
                                }
                                builder.type = parsedTypeResult8;
                                break;


                            // For an object or array, skipChildren moves to the matching end
                            // token; for a scalar it stays put. Either way the parser ends on the
                            // value's last token, as the loop needs.
                            default:  // {extra field}
                                jp.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // The failure is reported and parsing continues with the next field, so
                        // this object is not rejected here. Only the checks after the loop decide.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing TimeIndexedWidgetGroup so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }

                }
            }

            // These run after the whole object is consumed, so a required field counts the same
            // whether it was absent, null or failed to parse. For example, an object with type,
            // version, timingModel and widgets but no partitionedChangeList fails the first check.
            // analytics, blueprint, debugAttributes and id are not checked and may stay null.
            JsonParsingUtils.checkNotNull(builder.partitionedChangeList, this, "partitionedChangeList");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.timingModel, this, "timingModel");
            JsonParsingUtils.checkNotNull(builder.widgets, this, "widgets");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            // build repeats the null check for partitionedChangeList, timingModel and widgets
            // through Preconditions.
            return builder.build();
        }

        /**
         * Tree variant: it first rejects a node that is not an object, then walks the node's field
         * names. Each child is a complete subtree, so no token skipping is needed.
         */
        private TimeIndexedWidgetGroup parseInternal(JsonNode jn) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jn, "TimeIndexedWidgetGroup");
            Builder builder = new Builder();

            Iterator<String> propertyNames = jn.fieldNames();

            while (propertyNames.hasNext()) {
                String fieldName = propertyNames.next();
                JsonNode child = jn.get(fieldName);
                try {

                    // There is no default case, so unknown field names match nothing and are
                    // ignored.
                    switch (fieldName) {

                        case "analytics":
                            Analytics parsedAnalyticsResult9;
                            if (!child.isNull()) {
                                parsedAnalyticsResult9 = mAnalyticsParser.parse(child);
                            } else {
                                parsedAnalyticsResult9 = null;
                            }
                            builder.analytics = parsedAnalyticsResult9;
                            break;
                        case "partitionedChangeList":
                            ImmutableList<TimedItemChanges> parsedPartitionedChangeListResult10;
                            if (!child.isNull()) {
                                parsedPartitionedChangeListResult10 = mPartitionedChangeListParser.parse(child);
                            } else {
                                parsedPartitionedChangeListResult10 = null;
                            }
                            builder.partitionedChangeList = parsedPartitionedChangeListResult10;
                            break;
                        case "version":
                            // A JSON null arrives as a node whose isNull is true, while an absent
                            // field never reaches this switch.
                            if (child.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(child);
                            break;
                        case "timingModel":
                            TimingModel parsedTimingModelResult12;
                            if (!child.isNull()) {
                                parsedTimingModelResult12 = mTimingModelParser.parse(child);
                            } else {
                                parsedTimingModelResult12 = null;
                            }
                            builder.timingModel = parsedTimingModelResult12;
                            break;
                        case "blueprint":
                            Blueprint parsedBlueprintResult13;
                            if (!child.isNull()) {
                                parsedBlueprintResult13 = mBlueprintParser.parse(child);
                            } else {
                                parsedBlueprintResult13 = null;
                            }
                            builder.blueprint = parsedBlueprintResult13;
                            break;
                        case "debugAttributes":
                            String parsedDebugAttributesResult14;
                            if (!child.isNull()) {
                                parsedDebugAttributesResult14 = mStringParser.parse(child);
                            } else {
                                parsedDebugAttributesResult14 = null;
                            }
                            builder.debugAttributes = parsedDebugAttributesResult14;
                            break;
                        case "id":
                            String parsedIdResult15;
                            if (!child.isNull()) {
                                parsedIdResult15 = mStringParser.parse(child);
                            } else {
                                parsedIdResult15 = null;
                            }
                            builder.id = parsedIdResult15;
                            break;
                        case "widgets":
                            Widgets parsedWidgetsResult16;
                            if (!child.isNull()) {
                                parsedWidgetsResult16 = mWidgetsParser.parse(child);
                            } else {
                                parsedWidgetsResult16 = null;
                            }
                            builder.widgets = parsedWidgetsResult16;
                            break;
                        case "type":
                            String parsedTypeResult17;
                            if (!child.isNull()) {
                                parsedTypeResult17 = mStringParser.parse(child);
                            } else {
                                parsedTypeResult17 = null;
                            }
                            builder.type = parsedTypeResult17;
                            break;


                    }
                } catch (JsonContractException e) {
                    // Iteration over field names is not disturbed by a failed child, so reporting
                    // is enough before moving on.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing TimeIndexedWidgetGroup so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Same required set as the streaming path.
            JsonParsingUtils.checkNotNull(builder.partitionedChangeList, this, "partitionedChangeList");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.timingModel, this, "timingModel");
            JsonParsingUtils.checkNotNull(builder.widgets, this, "widgets");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        @Override
        public TimeIndexedWidgetGroup parse(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace starts before parsing and ends in finally, so it closes even when parsing
            // throws.
            final Object traceToken = proxy.beginTrace("TimeIndexedWidgetGroup:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        @Override
        public TimeIndexedWidgetGroup parse(JsonNode jn) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The name ParseTree keeps tree parses apart from streaming ones in traces.
            final Object traceToken = proxy.beginTrace("TimeIndexedWidgetGroup:ParseTree");
            try {
                return parseInternal(jn);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }
}
