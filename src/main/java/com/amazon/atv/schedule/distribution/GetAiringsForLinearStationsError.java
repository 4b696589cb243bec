/*
 * Pairs an optional CSSException with an optional station id, and provides a parser that reads
 * this pair from JSON. The public parse methods wrap the private parseInternal overloads in trace
 * spans named after the input form. The streaming overload walks one object's tokens and the tree
 * overload walks a node's fields. Both copy the "error" and "stationId" values into a Builder,
 * whose build wraps them in Optionals. Bad field values are reported through ServiceTypesProxy and
 * dropped, so the rest of the object still loads.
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

public class GetAiringsForLinearStationsError {
    /**
     * Absent for a missing key, a JSON null or a value that failed to parse.
     */
    public final Optional<CSSException> error;
    /**
     * Kept as the raw string read from JSON, with no format checked here.
     */
    public final Optional<String> stationId;

    /**
     * Only Builder.build calls this private constructor, and fromNullable turns null builder
     * fields into absent values.
     */
    private GetAiringsForLinearStationsError(Builder builder) {
        error = Optional.fromNullable(builder.error);
        stationId = Optional.fromNullable(builder.stationId);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof GetAiringsForLinearStationsError)) {
            return false;
        }

        GetAiringsForLinearStationsError other = (GetAiringsForLinearStationsError) obj;
        // Equal only when both Optionals match, so an absent error equals only another absent
        // error.
        return Objects.equal(error, other.error)
                && Objects.equal(stationId, other.stationId);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal records always hash alike.
        return Objects.hashCode(error, stationId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                          .add("error", error)
                          .add("stationId", stationId)
                          .toString();
    }

    /**
     * Builder for {@link GetAiringsForLinearStationsError}.
     */
    public static class Builder {
        /**
         * Stays null until a parse sets it, and a null here becomes absent in the built record.
         */
        public CSSException error;
        public String stationId;

        public GetAiringsForLinearStationsError build() {
            return new GetAiringsForLinearStationsError(this);
        }
    }

    /**
     * Parser for {@link GetAiringsForLinearStationsError}.
     */
    public static class Parser extends JacksonJsonParserBase<GetAiringsForLinearStationsError> {

        /**
         * Created once per Parser and reused for every nested "error" value this parser reads.
         */
        private final CSSException.Parser mCSSExceptionParser;
        private final SimpleParsers.StringParser mStationIdParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mCSSExceptionParser = new CSSException.Parser(objectMapper);
            mStationIdParser = SimpleParsers.StringParser.INSTANCE;
        }

        private GetAiringsForLinearStationsError parseInternal(JsonParser jp) throws IOException,
                                                            JsonParseException,
                                                            JsonContractException {
            final Builder builder = new Builder();

            // The parser must sit on START_OBJECT. The context saved next is the level the
            // recovery loop in the catch block returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            String curKey;
            JsonToken token;

            // For {"stationId":"s1","error":{...}}, the loop stores "s1", hands the nested object
            // to mCSSExceptionParser, and then moves on to the next key.
            while (JsonValidator.isInsideObject(token = jp.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                curKey = jp.getCurrentName();
                token = jp.nextToken();

                final JsonToken valueToken = jp.getCurrentToken();
                try {
                    switch (curKey) {
                        case "error":
                            // If the nested parser throws partway into the object, the loop in the
                            // catch block steps back out of its nested levels before the next key
                            // is read.
                            builder.error = (valueToken == JsonToken.VALUE_NULL) ? null : mCSSExceptionParser.parse(jp);
                            break;
                        case "stationId":
                            builder.stationId = (valueToken == JsonToken.VALUE_NULL) ? null : mStationIdParser.parse(jp);
                            break;
                        // skipChildren leaves the parser at the end of an unknown object or array,
                        // so its inner keys are never matched as this object's keys.
                        default: jp.skipChildren(); /* ignored */
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failed field keeps its earlier value, which is null unless a duplicate
                    // key set it before.
                    ServiceTypesProxy.getInstance().exception(e, curKey + " failed to parse when parsing GetAiringsForLinearStationsError so we may drop this from the response " +
                                                          "(if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        private GetAiringsForLinearStationsError parseInternal(final JsonNode rootNode) throws IOException,
                                                            JsonContractException {
            // A root that is not an object throws here and ends the parse, rather than being
            // logged.
            JsonParsingUtils.throwIfNotObject(rootNode, "GetAiringsForLinearStationsError");
            final Builder builder = new Builder();

            for (Iterator<String> itr = rootNode.fieldNames(); itr.hasNext();) {
                final String curKey = itr.next();
                final JsonNode valueNode = rootNode.get(curKey);

                try {
                    switch (curKey) {
                        case "error":
                            // Same null rule as the streaming path: a JSON null is stored as
                            // absent without calling the nested parser.
                            builder.error = (valueNode.isNull()) ? null : mCSSExceptionParser.parse(valueNode);
                            break;
                        case "stationId":
                            builder.stationId = (valueNode.isNull()) ? null : mStationIdParser.parse(valueNode);
                            break;
                        // The whole tree is already in memory, so unknown keys are simply passed
                        // over.
                        default: /* ignored */
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, curKey + " failed to parse when parsing GetAiringsForLinearStationsError so we may drop this from the response " +
                                                          "(if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public GetAiringsForLinearStationsError parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceHandle = proxy.beginTrace("GetAiringsForLinearStationsError:Parse");
            try {
                return parseInternal(jp);
            } finally {
                // Ending the trace in finally closes the span on both return and exception.
                proxy.endTrace(traceHandle);
            }
        }

        @Override
        public GetAiringsForLinearStationsError parse(JsonNode rootNode) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The ParseTree label keeps timings for the node path apart from those for the
            // streaming Parse label.
            Object traceHandle = proxy.beginTrace("GetAiringsForLinearStationsError:ParseTree");
            try {
                return parseInternal(rootNode);
            } finally {
                proxy.endTrace(traceHandle);
            }

        }
    }

}
