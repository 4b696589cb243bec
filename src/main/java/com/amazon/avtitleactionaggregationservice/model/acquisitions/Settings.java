/*
 * Holds four optional contract settings (a period type, an end date, a precedence and a period
 * count) and builds them from JSON, either from a streaming Jackson JsonParser or from an already
 * built JsonNode tree. Both routes write each recognised key into the mutable Builder and then
 * call build, which wraps every value in a Guava Optional. A missing key, an explicit JSON null
 * and a value whose parse failed therefore all end up as Optional.absent(). A
 * JsonContractException on one field is reported through ServiceTypesProxy and parsing carries on
 * with the next key, so one bad value does not lose the rest. Unknown keys are ignored.
 */
package com.amazon.avtitleactionaggregationservice.model.acquisitions;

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
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Settings {
    /**
     * Absent when the key was missing, null, or EnumParser could not map it; callers cannot tell
     * these cases apart.
     */
    @Nonnull public final Optional<ContractPeriodType> contractPeriodType;
    @Nonnull public final Optional<java.util.Date> endsAfterDate;
    /**
     * Both integer fields are read by the same IntegerParser instance, so they accept exactly the
     * same JSON forms.
     */
    @Nonnull public final Optional<Integer> precedence;
    @Nonnull public final Optional<Integer> endsAfterNumberOfPeriod;

    /**
     * Reads the builder once. Reassigning Builder fields afterwards does not change this instance,
     * because each field is wrapped into a final Optional here.
     */
    private Settings(final Builder builder) {
        this.contractPeriodType = Optional.fromNullable(builder.contractPeriodType);
        this.endsAfterDate = Optional.fromNullable(builder.endsAfterDate);
        this.precedence = Optional.fromNullable(builder.precedence);
        this.endsAfterNumberOfPeriod = Optional.fromNullable(builder.endsAfterNumberOfPeriod);
    }

    // STATIC HELPER CLASSES

    public static class Builder {
        /**
         * Null means unset. The parser writes null for an explicit JSON null, and a repeated key
         * overwrites the value written for an earlier one.
         */
        public ContractPeriodType contractPeriodType;
        public java.util.Date endsAfterDate;
        public Integer precedence;
        public Integer endsAfterNumberOfPeriod;

        /**
         * @return A newly-constructed Settings object.
         */
        @Nonnull
        public Settings build() {
            // Can be called more than once; each call yields a separate Settings built from the
            // builder's values at that moment.
            return new Settings(this);
        }
    }

    /**
     * One parser per value type is created in the constructor and reused for every object this
     * Parser reads.
     */
    public static class Parser extends JacksonJsonParserBase<Settings> {
        private final SimpleParsers.IntegerParser mIntegerParser;
        private final EnumParser<ContractPeriodType> mContractPeriodTypeParser;
        private final SimpleParsers.DateParser mDateTimeParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
            mContractPeriodTypeParser = EnumParser.newParser(ContractPeriodType.class);
            mDateTimeParser = SimpleParsers.DateParser.INSTANCE;
        }

        /**
         * Must be entered with the parser already on the object's START_OBJECT token. It consumes
         * the object's tokens up to its end, so the caller must not advance first.
         */
        private Settings parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // This check is outside the per-field try, so whatever it throws reaches the caller
            // instead of being logged and skipped.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured before the first field is read; the recovery loop in the catch block
            // compares against this exact context instance.
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Iterate over contents of JSON object
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // Only field names start a case. After a value has been fully read, the next token
                // is normally the following field name.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                // Extract the field name
                final String fieldName = parser.getCurrentName();
                // Advance to the associated value
                parser.nextToken();
                // Read after advancing, so each case tests the value token for VALUE_NULL, not the
                // field name.
                final JsonToken currentToken = parser.getCurrentToken();

                try {
                    // In every case, a JSON null stores null in the builder and any other token
                    // goes to the matching parser. That parser must leave the parser on the
                    // value's last token so the loop's nextToken lands on the next key.
                    switch (fieldName) {
                        case "contractPeriodType": {
                            @Nonnull final ContractPeriodType contractPeriodType;

                            if (currentToken == JsonToken.VALUE_NULL) {
                                contractPeriodType = null;
                            } else {
                                // If EnumParser throws JsonContractException, the assignment below
                                // is skipped and builder.contractPeriodType keeps its earlier
                                // value, which is null unless the key appeared before.
                                contractPeriodType = mContractPeriodTypeParser.parse(parser);
                            }

                            builder.contractPeriodType = contractPeriodType;
                            break;
                        }
                        case "endsAfterDate": {
                            @Nonnull final java.util.Date endsAfterDate;

                            if (currentToken == JsonToken.VALUE_NULL) {
                                endsAfterDate = null;
                            } else {
                                endsAfterDate = mDateTimeParser.parse(parser);
                            }

                            builder.endsAfterDate = endsAfterDate;
                            break;
                        }
                        case "precedence": {
                            @Nonnull final Integer precedence;

                            if (currentToken == JsonToken.VALUE_NULL) {
                                precedence = null;
                            } else {
                                precedence = mIntegerParser.parse(parser);
                            }

                            builder.precedence = precedence;
                            break;
                        }
                        case "endsAfterNumberOfPeriod": {
                            @Nonnull final Integer endsAfterNumberOfPeriod;

                            if (currentToken == JsonToken.VALUE_NULL) {
                                endsAfterNumberOfPeriod = null;
                            } else {
                                endsAfterNumberOfPeriod = mIntegerParser.parse(parser);
                            }

                            builder.endsAfterNumberOfPeriod = endsAfterNumberOfPeriod;
                            break;
                        }
                        // skipChildren jumps to the matching end token when the value is an object
                        // or array and leaves a scalar in place. Without it, in
                        // {"x":{"precedence":1}} the inner tokens would be read by this loop as if
                        // precedence belonged to Settings.
                        default:
                        {
                            // Unknown object tag, skip it
                            parser.skipChildren();
                            break;
                        }
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // For a scalar value that failed, the context already equals objectContext, so
                    // the skip loop above does nothing. That loop also stops at end of input,
                    // where nextToken returns null.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when " +
                            "parsing Settings so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // An object is returned even when every field failed; an empty JSON object {} gives
            // four absent Optionals.
            return builder.build();
        }

        /**
         * Tree form. Every value is already materialised, so no token skipping is needed for
         * unknown keys or after a failure.
         */
        private Settings parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            // Called before the try, so whatever this check throws is not caught here.
            JsonParsingUtils.throwIfNotObject(tree, "Settings");
            final Builder builder = new Builder();
            final Iterator<String> fieldIter = tree.fieldNames();

            while (fieldIter.hasNext()) {
                // Extract the field name
                final String fieldName = fieldIter.next();
                // Looked up by each name that fieldNames() yields, so each key present in the tree
                // is visited once.
                final JsonNode node = tree.get(fieldName);

                try {
                    switch (fieldName) {
                        case "contractPeriodType": {
                            @Nonnull final ContractPeriodType contractPeriodType;

                            // isNull() is true only for an explicit JSON null; a missing key never
                            // reaches this switch.
                            if (node.isNull()) {
                                contractPeriodType = null;
                            } else {
                                // The field is not null: process as usual
                                contractPeriodType = mContractPeriodTypeParser.parse(node);
                            }

                            builder.contractPeriodType = contractPeriodType;
                            break;
                        }
                        case "endsAfterDate": {
                            @Nonnull final java.util.Date endsAfterDate;

                            if (node.isNull()) {
                                endsAfterDate = null;
                            } else {
                                // The field is not null: process as usual
                                endsAfterDate = mDateTimeParser.parse(node);
                            }

                            builder.endsAfterDate = endsAfterDate;
                            break;
                        }
                        case "precedence": {
                            @Nonnull final Integer precedence;

                            if (node.isNull()) {
                                precedence = null;
                            } else {
                                // The field is not null: process as usual
                                precedence = mIntegerParser.parse(node);
                            }

                            builder.precedence = precedence;
                            break;
                        }
                        case "endsAfterNumberOfPeriod": {
                            @Nonnull final Integer endsAfterNumberOfPeriod;

                            if (node.isNull()) {
                                endsAfterNumberOfPeriod = null;
                            } else {
                                // The field is not null: process as usual
                                endsAfterNumberOfPeriod = mIntegerParser.parse(node);
                            }

                            builder.endsAfterNumberOfPeriod = endsAfterNumberOfPeriod;
                            break;
                        }
                        // No skipChildren is needed here, because nothing is being streamed.
                        default:
                        {
                            // Unknown object tag, skip it
                            break;
                        }
                    }
                } catch (JsonContractException e) {
                    // After the report, the builder field for this key keeps its earlier value,
                    // and the loop moves on to the next key from the iterator.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when " +
                            "parsing Settings so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * The finally block ends the trace whether parseInternal returns or throws, so every
         * beginTrace is paired with an endTrace.
         */
        @Override
        public Settings parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stproxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = stproxy.beginTrace("Settings:Parse");

            try {
                return parseInternal(parser);
            } finally {
                stproxy.endTrace(traceHandle);
            }
        }

        /**
         * Same trace pattern under a different name, so tree parses and stream parses are traced
         * separately.
         */
        @Override
        public Settings parse(final JsonNode tree)
                throws IOException, JsonContractException {
            final ServiceTypesProxy stproxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = stproxy.beginTrace("Settings:ParseTree");

            try {
                return parseInternal(tree);
            } finally {
                stproxy.endTrace(traceHandle);
            }
        }
    }

    /**
     * Equality compares all four Optionals, and an absent value equals only another absent one.
     * For example, precedence Optional.of(1) against Optional.absent() makes two Settings unequal
     * even when the other three fields match.
     */
    @Override
    public boolean equals(@Nullable final Object other) {
        if (other == this) { return true; }
        if (!(other instanceof Settings)) { return false; }

        final Settings otherSettings = (Settings)other;
        // The negated OR of negations is true exactly when all four Objects.equal checks hold;
        // evaluation stops at the first field that differs.
        return !(!Objects.equal(contractPeriodType, otherSettings.contractPeriodType)
                || !Objects.equal(endsAfterDate, otherSettings.endsAfterDate)
                || !Objects.equal(precedence, otherSettings.precedence)
                || !Objects.equal(endsAfterNumberOfPeriod, otherSettings.endsAfterNumberOfPeriod));
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, in the same order, so equal objects
        // get equal hash codes.
        return Objects.hashCode(contractPeriodType, endsAfterDate, precedence, endsAfterNumberOfPeriod);
    }

    @Override
    public String toString() {
        // Each value is printed through Optional's own toString, so an unset field shows as
        // Optional.absent() rather than null.
        return MoreObjects.toStringHelper(this)
                .add("contractPeriodType", contractPeriodType)
                .add("endsAfterDate", endsAfterDate)
                .add("precedence", precedence)
                .add("endsAfterNumberOfPeriod", endsAfterNumberOfPeriod).toString();
    }
}
