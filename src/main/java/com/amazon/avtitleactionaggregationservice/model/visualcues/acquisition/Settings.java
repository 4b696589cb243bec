/*
 * Turns a JSON object with four optional settings (a date, two integers and a ContractPeriodType
 * enum) into an immutable value class. The nested Parser reads either a streaming JsonParser or a
 * JsonNode tree. Both paths dispatch on each key name to a typed sub-parser, store the result in a
 * mutable Builder and finish with build(), which wraps every value in a Guava Optional. A JSON
 * null or a missing key leaves the field absent, and unknown keys are ignored. A
 * JsonContractException on one key is reported through ServiceTypesProxy and drops only that key.
 * Both public parse methods run inside a trace opened and closed on the proxy.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.acquisition;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
import java.util.Date;
import java.util.Iterator;

public class Settings {
    /**
     * Each of these four fields is absent when its key is missing, null, or rejected by its
     * sub-parser.
     */
    public final Optional<Date> endsAfterDate;
    public final Optional<Integer> precedence;
    public final Optional<Integer> endsAfterNumberOfPeriod;
    public final Optional<ContractPeriodType> contractPeriodType;

    /**
     * Every field goes through Optional.fromNullable, so any field left unset on the builder
     * becomes Optional.absent().
     */
    private Settings(final Builder builder) {
        this.endsAfterDate = Optional.fromNullable(builder.endsAfterDate);
        this.precedence = Optional.fromNullable(builder.precedence);
        this.endsAfterNumberOfPeriod = Optional.fromNullable(builder.endsAfterNumberOfPeriod);
        this.contractPeriodType = Optional.fromNullable(builder.contractPeriodType);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Settings)) {
            return false;
        }
        final Settings other = (Settings) obj;
        // All four fields must match; for example, a precedence of 1 against an absent precedence
        // makes two otherwise identical objects unequal.
        return (Objects.equal(endsAfterDate, other.endsAfterDate)
             && Objects.equal(precedence, other.precedence)
             && Objects.equal(endsAfterNumberOfPeriod, other.endsAfterNumberOfPeriod)
             && Objects.equal(contractPeriodType, other.contractPeriodType));
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so objects that are equal also have
        // equal hash codes.
        return Objects.hashCode(endsAfterDate, precedence, endsAfterNumberOfPeriod, contractPeriodType);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("endsAfterDate", endsAfterDate)
                .add("precedence", precedence)
                .add("endsAfterNumberOfPeriod", endsAfterNumberOfPeriod)
                .add("contractPeriodType", contractPeriodType)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<Settings> {
        /**
         * The integer and date readers are shared singleton INSTANCE objects; one integer reader
         * serves both integer keys.
         */
        private final SimpleParsers.IntegerParser mIntegerParser;
        private final SimpleParsers.DateParser mDateTimeParser;
        private final EnumParser<ContractPeriodType> mContractPeriodTypeParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
            this.mDateTimeParser = SimpleParsers.DateParser.INSTANCE;
            // Built once for the ContractPeriodType class and reused for every
            // "contractPeriodType" value.
            this.mContractPeriodTypeParser = EnumParser.newParser(ContractPeriodType.class);
        }

        private Settings parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The caller must have advanced the parser to the START_OBJECT of a settings object
            // before calling.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so the recovery loop can compare contexts by identity and stop as soon as the
            // parser is back at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            // Only FIELD_NAME tokens are handled; every value is consumed inside the branch for
            // its key, so the loop's own nextToken lands on the next key.
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                if (token == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                    // Moves onto the value, so the sub-parser called below starts on the value's
                    // first token.
                    token = parser.nextToken();

                    // Token of the field's value
                    final JsonToken nextFieldToken = parser.getCurrentToken();
                    try {
                        switch(fieldName) {
                            case "endsAfterDate":
                                // The null check happens before the date reader is called, so a
                                // JSON null is never passed to it.
                                builder.endsAfterDate = (nextFieldToken == JsonToken.VALUE_NULL ? null : mDateTimeParser.parse(parser));
                                break;

                            case "precedence":
                                // "precedence" and "endsAfterNumberOfPeriod" share one reader but
                                // fill separate builder slots; a repeated key overwrites the
                                // earlier value.
                                builder.precedence = (nextFieldToken == JsonToken.VALUE_NULL ? null : mIntegerParser.parse(parser));
                                break;

                            case "endsAfterNumberOfPeriod":
                                builder.endsAfterNumberOfPeriod = (nextFieldToken == JsonToken.VALUE_NULL ? null : mIntegerParser.parse(parser));
                                break;

                            case "contractPeriodType":
                                // A name the enum reader does not accept raises
                                // JsonContractException, which the catch below reports; the field
                                // then stays absent unless an earlier duplicate key had set it.
                                builder.contractPeriodType = (nextFieldToken == JsonToken.VALUE_NULL ? null : mContractPeriodTypeParser.parse(parser));
                                break;

                            default:
                                // Unknown keys may hold objects or arrays; skipChildren jumps to
                                // their closing token so their inner keys are never mistaken for
                                // settings keys.
                                parser.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The key name goes into the reported message so the log shows which
                        // setting was dropped, and the loop then continues with the next key.
                        ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing Settings so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            return builder.build();
        }

        private Settings parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Runs before the try block, so whatever it throws is not caught here and leaves
            // parse.
            JsonParsingUtils.throwIfNotObject(node, "Settings");

            final Builder builder = new Builder();

            final Iterator<String> fields = node.fieldNames();
            while (fields.hasNext()) {
                final String fieldName = fields.next();
                final JsonNode nodeForField = node.get(fieldName);

                try {
                    switch(fieldName) {
                        case "endsAfterDate":
                            // nodeForField cannot be null because the name came from this node's
                            // own fieldNames(); isNull() therefore checks only for an explicit
                            // JSON null.
                            builder.endsAfterDate = (nodeForField.isNull() ? null : mDateTimeParser.parse(nodeForField));
                            break;

                        case "precedence":
                            builder.precedence = (nodeForField.isNull() ? null : mIntegerParser.parse(nodeForField));
                            break;

                        case "endsAfterNumberOfPeriod":
                            builder.endsAfterNumberOfPeriod = (nodeForField.isNull() ? null : mIntegerParser.parse(nodeForField));
                            break;

                        case "contractPeriodType":
                            builder.contractPeriodType = (nodeForField.isNull() ? null : mContractPeriodTypeParser.parse(nodeForField));
                            break;

                        default:
                            // Unknown keys are ignored; unlike the streaming path, nothing has to
                            // be consumed.
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // The builder slot for this key keeps its earlier value, which is null here,
                    // so the key ends up as Optional.absent().
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing Settings so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public Settings parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Opens the trace before any token is read, so the traced time covers nested enum and
            // date parsing as well.
            final Object traceToken = proxy.beginTrace("Settings:Parse");
            try {
                return parseInternal(parser);
            } finally {
                // Ends the trace even when a JsonParseException or IOException propagates.
                proxy.endTrace(traceToken);
            }
        }

        @Override
        public Settings parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Tree parses are labelled "ParseTree" so they can be told apart from streaming
            // parses.
            final Object traceToken = proxy.beginTrace("Settings:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }

    public static class Builder {
        /**
         * Public, mutable slots that the parser fills directly; a null here becomes an absent
         * Optional.
         */
        public Date endsAfterDate;
        public Integer precedence;
        public Integer endsAfterNumberOfPeriod;
        public ContractPeriodType contractPeriodType;

        /**
         * Each call creates a new Settings instance from the slots' current values, so one builder
         * can produce several snapshots.
         */
        public Settings build() {
            return new Settings(this);
        }
    }
}
