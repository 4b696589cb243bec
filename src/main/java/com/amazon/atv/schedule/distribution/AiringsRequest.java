/*
 * Describes a request for airings by a start time, an end time and a count of upcoming airings,
 * and reads it from JSON. All three values are primitives copied from a Builder, so a field the
 * JSON leaves out keeps Java's default of 0. Parser reads from either a streaming JsonParser or a
 * JsonNode tree. For each known field, an explicit null is turned into a JsonContractException,
 * which the same loop catches, reports and moves past, so that field also stays 0. After the loop,
 * both paths call JsonParsingUtils.checkNotNull for startTime and endTime, then build. Public
 * parse calls are wrapped in a trace closed in finally.
 */
package com.amazon.atv.schedule.distribution;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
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

import java.io.IOException;
import java.util.Iterator;

/**
 * A request for airings
 */
public class AiringsRequest {

    /**
     * The start time from which airings need to be returned.
     */
    public final long startTime;

    /**
     * The end time till which airings are to be returned.
     */
    public final long endTime;

    /**
     * Number of upcoming airings requested.
     */
    public final int numberOfUpcomingAirings;

    /**
     * Copies the three values as given; no range or order check is made here, so a negative count,
     * or an endTime before startTime, is kept as is.
     */
    private AiringsRequest(final Builder builder) {
        startTime = builder.startTime;
        endTime = builder.endTime;
        numberOfUpcomingAirings = builder.numberOfUpcomingAirings;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AiringsRequest)) {
            return false;
        }
        final AiringsRequest that = (AiringsRequest) obj;
        // Objects.equal boxes each primitive, so this compares all three fields by value.
        return Objects.equal(startTime, that.startTime)
                && Objects.equal(endTime, that.endTime)
                && Objects.equal(numberOfUpcomingAirings, that.numberOfUpcomingAirings);
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares.
        return Objects.hashCode(startTime, endTime, numberOfUpcomingAirings);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("startTime", startTime)
                .add("endTime", endTime)
                .add("numberOfUpcomingAirings", numberOfUpcomingAirings)
                .toString();
    }

    /**
     * Fields start at 0 and stay 0 unless set, so a field that was never set cannot be told apart
     * from one set to 0.
     */
    public static class Builder {
        public long startTime;

        public long endTime;

        public int numberOfUpcomingAirings;

        public AiringsRequest build() {
            return new AiringsRequest(this);
        }
    }

    /**
     * From json
     */
    public static class Parser extends JacksonJsonParserBase<AiringsRequest> {


        /**
         * Constructor
         */
        public Parser(final ObjectMapper mapper) {
            // No field parsers are held; primitives are read through static SimpleParsers methods.
            super(mapper);

        }

        private AiringsRequest parseInternal(final JsonParser parser) throws IOException, JsonParseException,
                JsonContractException {
            final Builder builder = new Builder();
            // The parser must be on the object's opening token; the context captured next is the
            // level the catch block returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (JsonValidator.isInsideObject(parser.nextToken())) {

                final JsonToken token = parser.getCurrentToken();

                // Skips tokens that are not names, so each field is handled starting from its
                // name.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Moves to the value token, which both the null check and the readers use.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "startTime":
                            if (fieldToken == JsonToken.VALUE_NULL) {
                                // A null cannot go into a primitive, so it is raised as a contract
                                // error; the catch below reports it and startTime stays 0. For a
                                // null scalar the parser is already at the object's level, so the
                                // recovery loop reads nothing more. e.g.
                                // {"startTime":null,"endTime":5} builds startTime 0, endTime 5,
                                // count 0.
                                throw new JsonContractException("primitive field startTime can't be null");
                            }  else  {
                                // Reads the value as a long into the builder.
                                builder.startTime = SimpleParsers.parsePrimitiveLong(parser);
                            }
                            break;
                        case "endTime":
                            if (fieldToken == JsonToken.VALUE_NULL) {
                                // Same null rule: a null endTime is reported and endTime stays 0.
                                throw new JsonContractException("primitive field endTime can't be null");
                            }  else  {
                                builder.endTime = SimpleParsers.parsePrimitiveLong(parser);
                            }
                            break;
                        case "numberOfUpcomingAirings":
                            if (fieldToken == JsonToken.VALUE_NULL) {
                                // A null count is reported the same way and leaves the count at 0.
                                throw new JsonContractException("primitive field numberOfUpcomingAirings can't be null");
                            }  else  {
                                // The count is read as an int.
                                builder.numberOfUpcomingAirings = SimpleParsers.parsePrimitiveInt(parser);
                            }
                            break;
                        default:
                            // Unknown fields are skipped together with any nested content, so the
                            // loop stays at this level.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reports the failing field by name and keeps parsing, so one bad value does
                    // not stop the others from being read.
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                            + " failed to parse when parsing AiringsRequest so we may drop this from the response (if field was" +
                            " required). Will try to continue parsing.");
                }
            }
            // Runs only after every field has been read; it is handed startTime and endTime, while
            // numberOfUpcomingAirings gets no such call.
            JsonParsingUtils.checkNotNull(builder.startTime, this, "startTime");
            JsonParsingUtils.checkNotNull(builder.endTime, this, "endTime");
            return builder.build();
        }

        private AiringsRequest parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            // The tree path checks for an object up front; each field node is then read
            // independently.
            JsonParsingUtils.throwIfNotObject(tree, "AiringsRequest");
            final Builder builder = new Builder();

            for (Iterator<String> fieldNameItr = tree.fieldNames(); fieldNameItr.hasNext();) {
                final String fieldName = fieldNameItr.next();
                final JsonNode fieldNode = tree.get(fieldName);
                try {
                    switch (fieldName) {
                        case "startTime":
                            // Same null rule as the streaming path: a contract error, reported by
                            // the catch, with the field left at 0.
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field startTime can't be null");
                            }  else  {
                                builder.startTime = SimpleParsers.parsePrimitiveLong(fieldNode);
                            }
                            break;
                        case "endTime":
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field endTime can't be null");
                            }  else  {
                                builder.endTime = SimpleParsers.parsePrimitiveLong(fieldNode);
                            }
                            break;
                        case "numberOfUpcomingAirings":
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field numberOfUpcomingAirings can't be null");
                            }  else  {
                                // Reads the count node as an int.
                                builder.numberOfUpcomingAirings = SimpleParsers.parsePrimitiveInt(fieldNode);
                            }
                            break;
                        default:
                            // Unknown names are ignored.
                            break;
                    }
                } catch (JsonContractException e) {
                    // No draining is needed in a tree; the field is reported and the next name is
                    // read.
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                            + " failed to parse when parsing AiringsRequest so we may drop this from the response (if field was" +
                            " required). Will try to continue parsing.");
                }
            }
            // Same post-loop calls as the streaming path, using the values the loop left in the
            // builder.
            JsonParsingUtils.checkNotNull(builder.startTime, this, "startTime");
            JsonParsingUtils.checkNotNull(builder.endTime, this, "endTime");
            return builder.build();
        }

        @Override
        public AiringsRequest parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is closed in finally, even when an error is thrown.
            final Object token = proxy.beginTrace("AiringsRequest:Parse");
            try {
                return parseInternal(parser);
            } finally { proxy.endTrace(token); }
        }

        @Override
        public AiringsRequest parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A separate label marks the tree path.
            final Object token = proxy.beginTrace("AiringsRequest:ParseTree");
            try {
                return parseInternal(tree);
            } finally { proxy.endTrace(token); }
        }
    }
}
