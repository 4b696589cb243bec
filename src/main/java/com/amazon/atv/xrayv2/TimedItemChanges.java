/*
 * Groups the xray changes for one time range: a list of TimedItemChange events, optional initial
 * item ids and the TimeRange they cover. The Parser builds one child parser per field in its
 * constructor, all from the same ObjectMapper, and reuses them. Streaming or tree input flows
 * field by field into a Builder, and per-field contract failures are reported through
 * ServiceTypesProxy and skipped. changesCollection and timeRange are then checked as required
 * before build(). initialItemIds is the only optional field, and missing or null input becomes
 * Optional.absent().
 */
package com.amazon.atv.xrayv2;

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
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A list of changes to xray state for a given time period.
 */
public class TimedItemChanges {
    /**
     * List of change events.
     */
    public final ImmutableList<TimedItemChange> changesCollection;

    /**
     * The initial list of item ids.
     */
    public final Optional<ImmutableList<String>> initialItemIds;

    /**
     * The time range that the changes represent.
     */
    public final TimeRange timeRange;

    /**
     * fromNullable turns a missing or null initialItemIds into absent, while an empty list stays
     * present. The other two fields throw NullPointerException when null.
     */
    private TimedItemChanges(@Nonnull final Builder builder) {
        changesCollection = Preconditions.checkNotNull(builder.changesCollection, "Unexpected null field: changesCollection");
        initialItemIds = Optional.fromNullable(builder.initialItemIds);
        timeRange = Preconditions.checkNotNull(builder.timeRange, "Unexpected null field: timeRange");
    }

    /**
     * Optional compares presence and content, so absent initial ids and a present empty list are
     * not equal. The change lists compare element by element through TimedItemChange.equals.
     */
    @Override
    public boolean equals(@Nullable final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TimedItemChanges)) {
            return false;
        }
        final TimedItemChanges other = (TimedItemChanges)obj;
        return Objects.equal(changesCollection, other.changesCollection)
            && Objects.equal(initialItemIds, other.initialItemIds)
            && Objects.equal(timeRange, other.timeRange);
    }

    /**
     * Hashes exactly the fields that equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(changesCollection,
                                initialItemIds,
                                timeRange);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("changesCollection", changesCollection)
            .add("initialItemIds", initialItemIds)
            .add("timeRange", timeRange)
            .toString();
    }

    /**
     * Parses TimedItemChanges objects by handing each field's value to a child parser held for the
     * lifetime of this instance.
     */
    public static class Parser extends JacksonJsonParserBase<TimedItemChanges> {
        private final ListParser<TimedItemChange> mTimedItemChangeListParser;

        private final ListParser<String> mInitialItemIdListParser;

        private final TimeRange.Parser mTimeRangeParser;

        /**
         * Child parsers are made once here. Wrapping TimedItemChange.Parser in a ListParser lets
         * changesCollection read an array of change objects.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);

            mTimedItemChangeListParser = ListParser.newParser(new TimedItemChange.Parser(objectMapper));
            mInitialItemIdListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
            mTimeRangeParser = new TimeRange.Parser(objectMapper);
        }

        /**
         * Expects the parser on START_OBJECT. Values collect in the builder and required fields
         * are checked only after the whole object is read, so field order is free and a repeated
         * field keeps its last good value.
         */
        private TimedItemChanges parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new TimedItemChanges.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Child parsers descend into the array or the TimeRange object and change the parsing
            // context. This reference lets the catch block climb back to this object's level after
            // a child fails midway.
            final JsonStreamContext objectContext = parser.getParsingContext();

            for (JsonToken jsonToken = parser.nextToken(); JsonValidator.isInsideObject(jsonToken); jsonToken =
                    parser.nextToken()) {
                if (jsonToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();

                // Positions the parser on the value token, which is where each child parser
                // starts.
                jsonToken = parser.nextToken();

                try {
                    final JsonToken fieldValue = parser.getCurrentToken();

                    switch (fieldName) {
                        case "changesCollection":
                            // If a JsonContractException escapes the list parser, the assignment
                            // never happens. changesCollection then keeps whatever an earlier
                            // occurrence of the field set, or stays null.
                            builder.changesCollection =
                                (fieldValue == JsonToken.VALUE_NULL) ? null : mTimedItemChangeListParser.parse(parser);
                            break;
                        case "initialItemIds":
                            builder.initialItemIds =
                                (fieldValue == JsonToken.VALUE_NULL) ? null : mInitialItemIdListParser.parse(parser);
                            break;
                        case "timeRange":
                            builder.timeRange =
                                (fieldValue == JsonToken.VALUE_NULL) ? null : mTimeRangeParser.parse(parser);
                            break;
                        default:
                            // Unknown fields are skipped whole, including any nested object or
                            // array.
                            parser.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reported, not rethrown, so later fields still parse. The required checks
                    // below decide whether the object is built.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing TimedItemChanges so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // initialItemIds is left out because its absence is allowed.
            JsonParsingUtils.checkNotNull(builder.changesCollection, this, "changesCollection");
            JsonParsingUtils.checkNotNull(builder.timeRange, this, "timeRange");

            return builder.build();
        }

        /**
         * Tree counterpart of the streaming method, with the same field rules. Each field is a
         * separate node, so a failed field needs no token skipping, and unknown names fall through
         * the empty default.
         */
        private TimedItemChanges parseInternal(@Nonnull final JsonNode tree)
            throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "TimedItemChanges");

            final Builder builder = new TimedItemChanges.Builder();

            for (Iterator<String> fieldIterator = tree.fieldNames(); fieldIterator.hasNext();) {
                final String fieldName = fieldIterator.next();
                final JsonNode fieldNode = tree.get(fieldName);

                try {
                    switch (fieldName) {
                        case "changesCollection":
                            // Here the child parsers take the field's node directly instead of a
                            // token stream.
                            builder.changesCollection = fieldNode.isNull() ? null : mTimedItemChangeListParser.parse(fieldNode);
                            break;
                        case "initialItemIds":
                            builder.initialItemIds = fieldNode.isNull() ? null : mInitialItemIdListParser.parse(fieldNode);
                            break;
                        case "timeRange":
                            builder.timeRange = fieldNode.isNull() ? null : mTimeRangeParser.parse(fieldNode);
                            break;
                        default:
                    }
                } catch (JsonContractException e) {
                    // Same log-and-continue handling as the streaming path.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing TimedItemChanges so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Same required fields as the streaming path.
            JsonParsingUtils.checkNotNull(builder.changesCollection, this, "changesCollection");
            JsonParsingUtils.checkNotNull(builder.timeRange, this, "timeRange");

            return builder.build();
        }

        /**
         * Streaming entry point. The trace is closed in finally even when parsing throws.
         */
        @Nonnull
        @Override
        public TimedItemChanges parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy st = ServiceTypesProxy.getInstance();
            final Object methodDecorator = st.beginTrace("TimedItemChanges:Parse");
            try {
                return parseInternal(parser);
            } finally {
                st.endTrace(methodDecorator);
            }
        }

        /**
         * Tree entry point, traced under a separate name.
         */
        @Nonnull
        @Override
        public TimedItemChanges parse(@Nonnull final JsonNode tree)
            throws IOException, JsonContractException  {
            final ServiceTypesProxy st = ServiceTypesProxy.getInstance();
            final Object methodDecorator = st.beginTrace("TimedItemChanges:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                st.endTrace(methodDecorator);
            }
        }
    }

    /**
     * Mutable holder filled by the parser. initialItemIds is a plain nullable list here and is
     * wrapped in Optional only by the constructor.
     */
    public static class Builder {
        /**
         * List of change events.
         */
        public ImmutableList<TimedItemChange> changesCollection;

        /**
         * The initial list of item ids.
         */
        public ImmutableList<String> initialItemIds;

        /**
         * The time range that the changes represent.
         */
        public TimeRange timeRange;

        /**
         * Builds a new instance from the current field values. It throws NullPointerException if
         * changesCollection or timeRange is null.
         */
        public TimedItemChanges build() {
            return new TimedItemChanges(this);
        }
    }
}
