/*
 * Holds one channel schedule entry as six final Optional fields, built from a Builder whose public
 * nullable fields are wrapped by Optional.fromNullable, so a null builder field becomes
 * Optional.absent(). The nested Parser fills a Builder from either a streaming JsonParser or a
 * JsonNode tree. Each known property name is routed to its sub-parser, JSON null and a missing
 * name both leave the field absent, and unknown names are ignored. A JsonContractException on one
 * field is reported through ServiceTypesProxy and parsing continues, so a malformed field yields
 * an entry with that field absent instead of failing the whole object.
 */
package com.amazon.atv.schedule;

import com.amazon.atv.title.Title;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class ChannelScheduleEntry {
    public final Optional<String> titleRetrievalErrorMessage;

    public final Optional<ScheduleTime> time;

    public final Optional<Title> title;

    public final Optional<ImmutableList<String>> scheduleAttributes;

    public final Optional<String> titleId;

    public final Optional<String> titleAvailabilityStatus;

    /**
     * Private, so instances come only from Builder.build(); each field is read from the builder at
     * this moment, so reassigning builder fields afterwards does not change this entry.
     */
    private ChannelScheduleEntry(Builder data) {
        this.titleRetrievalErrorMessage = Optional.fromNullable(data.titleRetrievalErrorMessage);
        this.time = Optional.fromNullable(data.time);
        this.title = Optional.fromNullable(data.title);
        this.scheduleAttributes = Optional.fromNullable(data.scheduleAttributes);
        this.titleId = Optional.fromNullable(data.titleId);
        this.titleAvailabilityStatus = Optional.fromNullable(data.titleAvailabilityStatus);
    }

    /**
     * Mutable holder whose fields start null; build() may be called more than once, each call
     * making a new entry from the current field values.
     */
    public static class Builder {
        public String titleRetrievalErrorMessage;

        public ScheduleTime time;

        public Title title;

        public ImmutableList<String> scheduleAttributes;

        public String titleId;

        public String titleAvailabilityStatus;

        public ChannelScheduleEntry build() {
            return new ChannelScheduleEntry(this);
        }
    }

    /**
     * Keeps one sub-parser per field type; scheduleAttributes is read as a list of strings through
     * ListParser wrapping StringParser.INSTANCE.
     */
    public static class Parser extends JacksonJsonParserBase<ChannelScheduleEntry> {
        private final ScheduleTime.Parser mScheduleTimeParser;

        private final ListParser<String> mScheduleAttributeListParser;

        private final Title.Parser mTitleParser;

        private final SimpleParsers.StringParser mStringParser;

        private final SimpleParsers.StringParser mTitleAvailabilityStatusParser;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);

            mScheduleTimeParser = new ScheduleTime.Parser(objectMapper);
            mScheduleAttributeListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
            mTitleParser = new Title.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mTitleAvailabilityStatusParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Precondition: the parser must sit on the entry's START_OBJECT. Example: for
         * {"titleId":"a","time":null,"extra":[1,2]} the result has titleId "a", time absent, and
         * the array skipped.
         */
        private ChannelScheduleEntry parseInternal(JsonParser input) throws IOException, JsonParseException,
                JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, input.getCurrentToken(), input);
            // Kept so error recovery can compare the current context by identity and unwind to
            // exactly this object's level, even when a failure happened deep inside a nested
            // value.
            final JsonStreamContext objectContext = input.getParsingContext();

            while (true) {
                JsonToken token = input.nextToken();

                // The loop ends on the first token JsonValidator.isInsideObject rejects; the
                // builder is then built from whatever fields were set by that point.
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }

                // Tokens other than field names are passed over without error.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                String propertyName = input.getCurrentName();
                // Moves onto the value so each sub-parser starts positioned at the value's first
                // token.
                input.nextToken();
                JsonToken valueToken = input.getCurrentToken();

                try {
                    // A repeated property name overwrites the earlier value, since each case
                    // assigns the builder field again.
                    switch (propertyName) {
                        case "titleRetrievalErrorMessage":
                            builder.titleRetrievalErrorMessage = valueToken == JsonToken.VALUE_NULL ? null : mStringParser
                                    .parse(input);
                            break;

                        case "time":
                            // An explicit JSON null short-circuits before the sub-parser runs,
                            // giving the same absent Optional as a missing property.
                            builder.time = valueToken == JsonToken.VALUE_NULL ? null : mScheduleTimeParser.parse(input);
                            break;

                        case "title":
                            builder.title = valueToken == JsonToken.VALUE_NULL ? null : mTitleParser.parse(input);
                            break;

                        case "scheduleAttributes":
                            builder.scheduleAttributes = valueToken == JsonToken.VALUE_NULL ? null
                                    : mScheduleAttributeListParser.parse(input);
                            break;

                        case "titleId":
                            builder.titleId = valueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(input);
                            break;

                        case "titleAvailabilityStatus":
                            builder.titleAvailabilityStatus = valueToken == JsonToken.VALUE_NULL ? null : mTitleAvailabilityStatusParser
                                    .parse(input);
                            break;

                        default:
                            // Skips the whole value of an unknown property when it is an object or
                            // array; for a scalar it does nothing and the next nextToken call
                            // steps past it.
                            input.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (input.getParsingContext() != objectContext && input.nextToken() != null) { }
                    // The failed assignment never happened, so the field keeps its earlier value,
                    // null unless the property appeared before, and the entry is still built.
                    ServiceTypesProxy
                            .getInstance()
                            .exception(
                                    e,
                                    propertyName
                                            + " failed to parse when parsing ChannelScheduleEntry so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Tree form of the same parse: throwIfNotObject rejects a non-object node up front, then
         * each field is looked up by name. No skipping is needed because each value node is
         * already complete.
         */
        private ChannelScheduleEntry parseInternal(JsonNode input) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(input, "ChannelScheduleEntry");
            final Builder builder = new Builder();

            Iterator<String> fieldNames = input.fieldNames();

            while (fieldNames.hasNext()) {
                String propertyName = fieldNames.next();
                JsonNode valueNode = input.get(propertyName);

                try {
                    switch (propertyName) {
                        case "titleRetrievalErrorMessage":
                            builder.titleRetrievalErrorMessage = valueNode.isNull() ? null : mStringParser
                                    .parse(valueNode);
                            break;

                        case "time":
                            builder.time = valueNode.isNull() ? null : mScheduleTimeParser.parse(valueNode);
                            break;

                        case "title":
                            builder.title = valueNode.isNull() ? null : mTitleParser.parse(valueNode);
                            break;

                        case "scheduleAttributes":
                            builder.scheduleAttributes = valueNode.isNull() ? null : mScheduleAttributeListParser
                                    .parse(valueNode);
                            break;

                        case "titleId":
                            builder.titleId = valueNode.isNull() ? null : mStringParser.parse(valueNode);
                            break;

                        case "titleAvailabilityStatus":
                            builder.titleAvailabilityStatus = valueNode.isNull() ? null : mTitleAvailabilityStatusParser
                                    .parse(valueNode);
                            break;

                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    // No unwinding is needed here, because a failed sub-parse cannot leave a
                    // shared cursor mid-value.
                    ServiceTypesProxy
                            .getInstance()
                            .exception(
                                    e,
                                    propertyName
                                            + " failed to parse when parsing ChannelScheduleEntry so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * The finally block ends the "ChannelScheduleEntry:Parse" trace even when parseInternal
         * throws.
         */
        @Override
        public ChannelScheduleEntry parse(JsonParser input) throws IOException, JsonParseException,
                JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object trace = serviceTypesProxy.beginTrace("ChannelScheduleEntry:Parse");

            try {
                return parseInternal(input);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        /**
         * Traced under a separate "ParseTree" name, so tree and stream parses can be told apart.
         */
        @Override
        public ChannelScheduleEntry parse(JsonNode input) throws IOException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object trace = serviceTypesProxy.beginTrace("ChannelScheduleEntry:ParseTree");

            try {
                return parseInternal(input);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ChannelScheduleEntry)) {
            return false;
        }

        ChannelScheduleEntry that = (ChannelScheduleEntry) obj;
        // True only when all six Optionals match pairwise; any mismatch makes the negated
        // disjunction false.
        return !(Objects.equal(this.titleRetrievalErrorMessage, that.titleRetrievalErrorMessage) == false
                || Objects.equal(this.time, that.time) == false
                || Objects.equal(this.title, that.title) == false
                || Objects.equal(this.scheduleAttributes, that.scheduleAttributes) == false
                || Objects.equal(this.titleId, that.titleId) == false || Objects.equal(this.titleAvailabilityStatus,
                    that.titleAvailabilityStatus) == false);
    }

    @Override
    public int hashCode() {

        // Hashes the same six fields that equals compares, so equal entries hash alike.
        return Objects
                .hashCode(this.titleRetrievalErrorMessage, this.time, this.title, this.scheduleAttributes,
                        this.titleId, this.titleAvailabilityStatus);
    }

    @Override
    public String toString() {
        // Absent fields print as Optional.absent() rather than being omitted.
        return MoreObjects.toStringHelper(this)
                .add("titleRetrievalErrorMessage", this.titleRetrievalErrorMessage)
                .add("time", this.time)
                .add("title", this.title)
                .add("scheduleAttributes", this.scheduleAttributes)
                .add("titleId", this.titleId)
                .add("titleAvailabilityStatus", this.titleAvailabilityStatus)
                .toString();
    }

}
