/*
 * Wraps an optional list of SvodAcquisition entries under the key "offers" and builds it from
 * JSON, either from a streaming JsonParser or from a JsonNode tree. The Parser hands the array to
 * a ListParser over SvodAcquisition.Parser, so one call here recursively parses every acquisition
 * with its nested values. A JsonContractException that escapes the list parser is reported through
 * ServiceTypesProxy and leaves the list absent, while other keys are skipped.
 */
package com.amazon.avtitleactionaggregationservice.model.acquisitions;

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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SvodAcquisitions {
    /**
     * Absent when the key is missing, null, or the list parser threw. Optional.of an empty list is
     * a different value from absent for equals.
     */
    @Nonnull public final Optional<ImmutableList<SvodAcquisition>> offers;

    /**
     * Reads the builder once; reassigning builder.offers later does not affect this instance.
     */
    private SvodAcquisitions(final Builder builder) {
        this.offers = Optional.fromNullable(builder.offers);
    }

    // STATIC HELPER CLASSES

    public static class Builder {
        /**
         * Null means unset. A repeated "offers" key overwrites the list from an earlier
         * occurrence.
         */
        public ImmutableList<SvodAcquisition> offers;

        /**
         * @return A newly-constructed SvodAcquisitions object.
         */
        @Nonnull
        public SvodAcquisitions build() {
            // Each call returns a new SvodAcquisitions from the builder's current list.
            return new SvodAcquisitions(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<SvodAcquisitions> {
        private final ListParser<SvodAcquisition> mSvodAcquisitionListParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // The SvodAcquisition parser is built with the same ObjectMapper and wrapped once;
            // every parse call reuses it.
            mSvodAcquisitionListParser = ListParser.newParser(new SvodAcquisition.Parser(objectMapper));
        }

        /**
         * Must be entered on START_OBJECT; whatever the START_OBJECT check throws is outside the
         * try and reaches the caller.
         */
        private SvodAcquisitions parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured before the first field; the recovery loop in the catch block compares
            // against this exact context instance.
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Iterate over contents of JSON object
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // Only field names start a case; other tokens at this level are passed over.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                // Extract the field name
                final String fieldName = parser.getCurrentName();
                // Advance to the associated value
                parser.nextToken();
                final JsonToken currentToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "offers": {
                            @Nonnull final ImmutableList<SvodAcquisition> offers;

                            if (currentToken == JsonToken.VALUE_NULL) {
                                offers = null;
                            } else {
                                // The list parser consumes the whole array. If it throws, nothing
                                // is assigned and the list stays absent rather than holding the
                                // entries read so far.
                                offers = mSvodAcquisitionListParser.parse(parser);
                            }

                            builder.offers = offers;
                            break;
                        }
                        // skipChildren jumps past an unknown key's nested object or array, so
                        // nested "offers" keys inside it are never mistaken for this object's
                        // list.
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
                    // If the array failed midway, the skip loop above walked the parser out of the
                    // array back to this object's context before this report.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when " +
                            "parsing SvodAcquisitions so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // An empty object {} yields an instance whose offers is absent.
            return builder.build();
        }

        /**
         * Tree form; the array node is handed whole to the list parser, so a failure needs no
         * token skipping.
         */
        private SvodAcquisitions parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            // Called before the try, so whatever this check throws is not caught here.
            JsonParsingUtils.throwIfNotObject(tree, "SvodAcquisitions");
            final Builder builder = new Builder();
            final Iterator<String> fieldIter = tree.fieldNames();

            while (fieldIter.hasNext()) {
                // Extract the field name
                final String fieldName = fieldIter.next();
                final JsonNode node = tree.get(fieldName);

                try {
                    switch (fieldName) {
                        case "offers": {
                            @Nonnull final ImmutableList<SvodAcquisition> offers;

                            // isNull() is true only for an explicit JSON null; a missing key never
                            // reaches this switch.
                            if (node.isNull()) {
                                offers = null;
                            } else {
                                // The field is not null: process as usual
                                offers = mSvodAcquisitionListParser.parse(node);
                            }

                            builder.offers = offers;
                            break;
                        }
                        default:
                        {
                            // Unknown object tag, skip it
                            break;
                        }
                    }
                } catch (JsonContractException e) {
                    // After the report, builder.offers keeps its earlier value and iteration moves
                    // on to the next key.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when " +
                            "parsing SvodAcquisitions so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * The finally block ends the trace whether parseInternal returns or throws.
         */
        @Override
        public SvodAcquisitions parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stproxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = stproxy.beginTrace("SvodAcquisitions:Parse");

            try {
                return parseInternal(parser);
            } finally {
                stproxy.endTrace(traceHandle);
            }
        }

        /**
         * Same trace pattern under a separate name for tree parses.
         */
        @Override
        public SvodAcquisitions parse(final JsonNode tree)
                throws IOException, JsonContractException {
            final ServiceTypesProxy stproxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = stproxy.beginTrace("SvodAcquisitions:ParseTree");

            try {
                return parseInternal(tree);
            } finally {
                stproxy.endTrace(traceHandle);
            }
        }
    }

    @Override
    public boolean equals(@Nullable final Object other) {
        if (other == this) { return true; }
        if (!(other instanceof SvodAcquisitions)) { return false; }

        final SvodAcquisitions otherSvodAcquisitions = (SvodAcquisitions)other;
        // The single comparison of the offers Optionals decides equality; the list comparison
        // falls through to each SvodAcquisition's equals.
        return !(!Objects.equal(offers, otherSvodAcquisitions.offers));
    }

    @Override
    public int hashCode() {
        // Hashes the only field that equals compares, so equal objects get equal hash codes.
        return Objects.hashCode(offers);
    }

    @Override
    public String toString() {
        // Prints the offers Optional, which shows as Optional.absent() when no list was set.
        return MoreObjects.toStringHelper(this)
                .add("offers", offers).toString();
    }
}
