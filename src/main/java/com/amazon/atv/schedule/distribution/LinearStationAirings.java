/*
 * Holds one station together with its list of airings, read from JSON into two Guava Optionals
 * that are absent when a key is missing or set to null. The nested Parser accepts either a
 * streaming Jackson parser or an already built JsonNode tree. Both routes fill a Builder one field
 * at a time and call build once, after the last field. A value that fails to parse is reported to
 * ServiceTypesProxy and left unset, and parsing carries on with the next field. Each public parse
 * call is wrapped in a trace begin and end pair.
 */
package com.amazon.atv.schedule.distribution;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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

public class LinearStationAirings {
    /**
     * Optional.fromNullable turns a null builder field into Optional.absent(), so callers never
     * see a null reference in either field.
     */
    private LinearStationAirings(final Builder builder) {
        linearAirings = Optional.fromNullable(builder.linearAirings);
        station = Optional.fromNullable(builder.station);
    }

    /**
     * Holds an ImmutableList, so a built instance cannot be changed through this field.
     */
    public final Optional<ImmutableList<LinearAiring>> linearAirings;
    public final Optional<LinearStation> station;

    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof LinearStationAirings)) {
            return false;
        }
        final LinearStationAirings other = (LinearStationAirings) object;
        // Compares the Optionals themselves, so two instances with both fields absent are equal;
        // hashCode uses the same two fields, which keeps the two methods consistent.
        return Objects.equal(linearAirings, other.linearAirings) &&
               Objects.equal(station, other.station);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(linearAirings, station);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("linearAirings", linearAirings)
                .add("station", station)
               .toString();
    }

    public static class Parser extends JacksonJsonParserBase<LinearStationAirings> {
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            // Both child parsers are created once with the same mapper and reused for every parse
            // call on this Parser; the ListParser wrapper makes the "linearAirings" value read as
            // a list of LinearAiring.
            mLinearAiringListParser = ListParser.newParser(new LinearAiring.Parser(mapper));
            mLinearStationParser = new LinearStation.Parser(mapper);
        }

        private final ListParser<LinearAiring> mLinearAiringListParser;
        private final LinearStation.Parser mLinearStationParser;

        private LinearStationAirings parseInternal(
                final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // Precondition: the caller must leave the parser on this object's START_OBJECT token
            // before calling parse.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Records the object's own nesting level, which the recovery loop in the catch block
            // compares against.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // Any token that is not a field name is passed over without being read.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Steps onto the field's value, so the null check and the child parser both start
                // at its first token.
                parser.nextToken();
                final JsonToken token = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "linearAirings":
                            // An explicit JSON null leaves the field null, which gives the same
                            // absent Optional as a missing key; if the key appears twice, the
                            // later value overwrites the earlier one.
                            builder.linearAirings = token == JsonToken.VALUE_NULL ? null : mLinearAiringListParser.parse(parser);
                            break;
                        case "station":
                            builder.station = token == JsonToken.VALUE_NULL ? null : mLinearStationParser.parse(parser);
                            break;
                        default:
                            // Ignores unknown keys: for an object or array value this skips to its
                            // matching end token, and for a scalar it does nothing, so the next
                            // nextToken call moves past it.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failed assignment never ran, so the builder field keeps whatever it held
                    // before, which is null unless an earlier duplicate key had set it.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing LinearStationAirings so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        private LinearStationAirings parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Runs this type's object check on the node before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "LinearStationAirings");
            final Builder builder = new Builder();

            // A tree needs no skipping for unknown keys and no recovery after a failure, because
            // each field value is a separate node.
            final Iterator<String> fieldNameIterator = node.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String fieldName = fieldNameIterator.next();
                final JsonNode fieldValueNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "linearAirings":
                            // Follows the same rule as the streaming route: a JSON null and a
                            // missing key both end up absent.
                            builder.linearAirings = fieldValueNode.isNull() ? null : mLinearAiringListParser.parse(fieldValueNode);
                            break;
                        case "station":
                            builder.station = fieldValueNode.isNull() ? null : mLinearStationParser.parse(fieldValueNode);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Reports the failure and moves on to the next name, leaving this field as it
                    // was.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing LinearStationAirings so we may drop "
                                    + "this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public LinearStationAirings parse(
                final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The label ends in ":Parse" here and in ":ParseTree" in the JsonNode overload, so
            // traces show which route ran.
            final Object token = proxy.beginTrace("LinearStationAirings:Parse");
            try {
                return parseInternal(parser);
            } finally {
                // Sits in a finally block, so the trace is ended even when parseInternal throws.
                proxy.endTrace(token);
            }
        }

        @Override
        public LinearStationAirings parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("LinearStationAirings:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }
    }

    /**
     * Public mutable fields that the parsers fill directly; build reads them at the moment of the
     * call, so each call returns a new instance holding the fields' values at that time.
     */
    public static class Builder {
        public ImmutableList<LinearAiring> linearAirings;
        public LinearStation station;

        public LinearStationAirings build() {
            return new LinearStationAirings(this);
        }
    }
}
