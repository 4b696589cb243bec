/*
 * Holds three optional settings read from JSON: an integer endsAfterNumberOfPeriod, a
 * ContractPeriodType and an integer precedence. Parser fills a Builder field by field from either
 * a streaming JsonParser positioned on an object start or a JsonNode tree, and Builder.build wraps
 * each value in Optional. Unknown keys are skipped and explicit nulls stay absent. A value that
 * fails with JsonContractException is logged and left unset while parsing goes on. Both public
 * parse methods run inside a trace that is ended even when parsing throws.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition.ContractPeriodType;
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

public class Settings {

    /**
     * Empty when the key was missing, held JSON null or failed to parse; afterwards these cases
     * look the same.
     */
    public final Optional<Integer> endsAfterNumberOfPeriod;

    public final Optional<ContractPeriodType> contractPeriodType;

    public final Optional<Integer> precedence;


    /**
     * Reads the builder's fields at call time, so each build call snapshots them into a new
     * instance, with null becoming an absent Optional.
     */
    private Settings(final Builder builder) {
        endsAfterNumberOfPeriod = Optional.fromNullable(builder.endsAfterNumberOfPeriod);
        contractPeriodType = Optional.fromNullable(builder.contractPeriodType);
        precedence = Optional.fromNullable(builder.precedence);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Settings)) {
            return false;
        }

        final Settings other = (Settings) o;

        return (Objects.equal(endsAfterNumberOfPeriod, other.endsAfterNumberOfPeriod)) &&
                (Objects.equal(contractPeriodType, other.contractPeriodType)) &&
                (Objects.equal(precedence, other.precedence));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(endsAfterNumberOfPeriod, contractPeriodType, precedence);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("endsAfterNumberOfPeriod", endsAfterNumberOfPeriod)
                .add("contractPeriodType", contractPeriodType)
                .add("precedence", precedence)
                .toString();
    }

    /**
     * Public fields default to null; the parser assigns them, and a key repeated in the stream
     * overwrites the earlier value.
     */
    public static class Builder {
        public Integer endsAfterNumberOfPeriod;
        public ContractPeriodType contractPeriodType;
        public Integer precedence;

        public Settings build() {
            return new Settings(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<Settings> {

        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * The enum parser is built once per Parser and the integer parser is a shared INSTANCE;
         * both are reused for every field and call.
         */
        private final EnumParser<ContractPeriodType> mContractPeriodTypeParser = EnumParser.newParser(ContractPeriodType.class);
        private final SimpleParsers.IntegerParser mIntegerParser = SimpleParsers.IntegerParser.INSTANCE;

        private Settings parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonToken nextToken;
            // Precondition: the caller has already moved jp onto this object's START_OBJECT;
            // checkEqual rejects any other current token before anything is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Kept by identity so the catch block can tell when the stream is back at this
            // object's own nesting level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            // One token per pass until JsonValidator.isInsideObject reports the object has ended;
            // tokens other than FIELD_NAME fall through the switch untouched.
            while (JsonValidator.isInsideObject(nextToken = jp.nextToken())) {
                switch (nextToken) {
                    case FIELD_NAME:
                        final String fieldName = jp.getCurrentName();
                        // Steps onto the value so fieldToken can be checked for VALUE_NULL and
                        // each parser or skipChildren starts at the value's first token.
                        nextToken = jp.nextToken();
                        final JsonToken fieldToken = jp.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "endsAfterNumberOfPeriod":
                                    // JSON null maps to null and so to an absent Optional instead
                                    // of a parse error; for example {"endsAfterNumberOfPeriod":
                                    // null} leaves that field empty without calling the integer
                                    // parser.
                                    builder.endsAfterNumberOfPeriod = fieldToken == JsonToken.VALUE_NULL ? null : mIntegerParser.parse(jp);
                                    break;
                                case "contractPeriodType":
                                    builder.contractPeriodType = fieldToken == JsonToken.VALUE_NULL ? null : mContractPeriodTypeParser.parse(jp);
                                    break;
                                case "precedence":
                                    builder.precedence = fieldToken == JsonToken.VALUE_NULL ? null : mIntegerParser.parse(jp);
                                    break;
                                default:
                                    // For an unknown key holding an object or array this jumps to
                                    // its matching end token; for a scalar it stays put, so the
                                    // next nextToken reads the following key.
                                    jp.skipChildren();
                                    continue;
                            }
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                            // Only logged: the builder field keeps its earlier value, normally
                            // null, and parsing moves on to the next key. IOException and
                            // JsonParseException are not caught and end the whole parse.
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Settings so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                }
            }
            return builder.build();
        }

        /**
         * Same mapping over a tree: the node must be an object, then every field name is visited
         * with the same null handling and per-field logging.
         */
        private Settings parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "Settings");
            final Builder builder = new Builder();
            for (final Iterator<String> iterator = node.fieldNames(); iterator.hasNext(); ) {
                final String fieldName = iterator.next();
                final JsonNode fieldNode = node.get(fieldName);
                try {
                    // There is no default branch, so unknown names simply fall out of the switch;
                    // nothing needs skipping in a tree.
                    switch (fieldName) {
                        case "endsAfterNumberOfPeriod":
                            builder.endsAfterNumberOfPeriod = fieldNode.isNull() ? null : mIntegerParser.parse(fieldNode);
                            break;
                        case "contractPeriodType":
                            builder.contractPeriodType = fieldNode.isNull() ? null : mContractPeriodTypeParser.parse(fieldNode);
                            break;
                        case "precedence":
                            builder.precedence = fieldNode.isNull() ? null : mIntegerParser.parse(fieldNode);
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Settings so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * The finally block ends the "Settings:Parse" trace even when parseInternal throws, and
         * the exception still reaches the caller.
         */
        @Override
        public Settings parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("Settings:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(trace);
            }
        }

        @Override
        public Settings parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("Settings:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }

    }


}
