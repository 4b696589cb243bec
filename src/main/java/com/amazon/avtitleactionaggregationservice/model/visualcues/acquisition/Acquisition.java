/*
 * Holds up to three groups of acquisitions, one each for SVOD, TVOD and Prime, and each group is
 * optional. The Parser reads a JSON object from a token stream or a JsonNode tree. It hands each
 * known field's value to the matching nested type's parser and stores the result on a mutable
 * Builder. build() wraps each value in an Optional, so an omitted field and a JSON null both come
 * out absent. A field that breaks its contract is reported through ServiceTypesProxy and left
 * unset, and parsing goes on with the remaining fields.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.acquisition;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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

/**
 * Groups the optional SVOD, TVOD and Prime acquisitions.
 */
public class Acquisition {
    /**
     * Each group is absent when its field was missing, null or failed to parse.
     */
    public final Optional<SvodAcquisitions> svodAcquisitions;
    public final Optional<TvodAcquisitions> tvodAcquisitions;
    public final Optional<PrimeAcquisitions> primeAcquisitions;

    private Acquisition(Acquisition.Builder builder) {
        // fromNullable maps null builder values to absent, so none of these final fields is null.
        this.svodAcquisitions = Optional.fromNullable(builder.svodAcquisitions);
        this.tvodAcquisitions = Optional.fromNullable(builder.tvodAcquisitions);
        this.primeAcquisitions = Optional.fromNullable(builder.primeAcquisitions);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Acquisition)) {
            return false;
        }
        final Acquisition that = (Acquisition) other;
        // Returns false at the first group that differs; present groups are compared with that
        // type's own equals.
        return !Objects.equal(this.svodAcquisitions, that.svodAcquisitions) ? false :
                !Objects.equal(this.tvodAcquisitions, that.tvodAcquisitions) ? false :
                        !Objects.equal(this.primeAcquisitions, that.primeAcquisitions) ? false :
                                true;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, which keeps hash codes equal for equal instances.
        return Objects.hashCode(svodAcquisitions, tvodAcquisitions, primeAcquisitions);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("svodAcquisitions", this.svodAcquisitions)
                .add("tvodAcquisitions", this.tvodAcquisitions)
                .add("primeAcquisitions", this.primeAcquisitions)
                .toString();
    }

    /**
     * The parser assigns these public fields directly, and build() keeps the references as they
     * are.
     */
    public static class Builder {
        public SvodAcquisitions svodAcquisitions;
        public TvodAcquisitions tvodAcquisitions;
        public PrimeAcquisitions primeAcquisitions;

        /**
         * Can be called again after changing fields; each call yields a new instance.
         */
        public Acquisition build() {
            return new Acquisition(this);
        }
    }

    /**
     * Holds one nested parser per group and reuses all three for every object it parses.
     */
    public static class Parser extends JacksonJsonParserBase<Acquisition> {
        private final SvodAcquisitions.Parser mSvodAcquisitionsParser;
        private final TvodAcquisitions.Parser mTvodAcquisitionsParser;
        private final PrimeAcquisitions.Parser mPrimeAcquisitionsParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            // Each nested parser is built from the same mapper this parser was given.
            this.mTvodAcquisitionsParser = new TvodAcquisitions.Parser(mapper);
            this.mSvodAcquisitionsParser = new SvodAcquisitions.Parser(mapper);
            this.mPrimeAcquisitionsParser = new PrimeAcquisitions.Parser(mapper);
        }

        /**
         * Parses the stream when the START_OBJECT token is the current token.
         * Otherwise, throws a JsonContractException.
         *
         * @param parser the JsonParser to use
         * @return Acquisition
         * @throws JsonParseException    if the JSON is not valid
         * @throws JsonContractException if the JSON does not fulfill the contract imposed by reflecting the JSON fields
         * @throws IOException           if an IOException occurs during parsing
         */
        private Acquisition parseInternal(final JsonParser parser) throws JsonParseException, JsonContractException, IOException {
            // Starts with all groups null; only fields that are present and parsed get set.
            Acquisition.Builder acquisitionBuilder = new Acquisition.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so that, when a nested parser fails partway through its value, recovery can
            // advance until the stream is back at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Steps onto the field's value, so the nested parser starts at that value's first
                // token.
                parser.nextToken();
                final JsonToken jToken = parser.getCurrentToken();
                try {
                    // A name repeated in the object is parsed again, and the later value replaces
                    // the earlier one.
                    switch (fieldName) {
                        case "svodAcquisitions":
                            // A JSON null is never passed to the nested parser; the group stays
                            // null, and build() makes it absent.
                            acquisitionBuilder.svodAcquisitions = jToken == JsonToken.VALUE_NULL ? null : mSvodAcquisitionsParser.parse(parser);
                            break;
                        case "tvodAcquisitions":
                            acquisitionBuilder.tvodAcquisitions = jToken == JsonToken.VALUE_NULL ? null : mTvodAcquisitionsParser.parse(parser);
                            break;
                        case "primeAcquisitions":
                            acquisitionBuilder.primeAcquisitions = jToken == JsonToken.VALUE_NULL ? null : mPrimeAcquisitionsParser.parse(parser);
                            break;
                        default:
                            // Skips the whole nested object or array of an unknown field; a scalar
                            // needs no skipping.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Only JsonContractException is recovered from; a JsonParseException or
                    // IOException still ends the whole parse. The failed group keeps its prior
                    // builder value.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Acquisition so we"
                            + " may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // The result may have any subset of the three groups present, including none.
            return acquisitionBuilder.build();
        }

        /**
         * Parses the JsonNode when it is an object.
         * Otherwise, throws a JsonContractException.
         *
         * @param node the JsonNode to use
         * @return Acquisition
         * @throws JsonContractException if the JSON does not fulfill the contract imposed by reflecting the JSON fields
         * @throws IOException           if an IOException occurs during parsing
         */
        private Acquisition parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // A non-object node fails before the builder is created.
            JsonParsingUtils.throwIfNotObject(node, "Acquisition");
            Acquisition.Builder acquisitionBuilder = new Acquisition.Builder();
            for (Iterator<String> iterator = node.fieldNames(); iterator.hasNext(); ) {
                final String fieldName = iterator.next();
                final JsonNode jsonNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "svodAcquisitions":
                            acquisitionBuilder.svodAcquisitions = jsonNode.isNull() ? null : mSvodAcquisitionsParser.parse(jsonNode);
                            break;
                        case "tvodAcquisitions":
                            acquisitionBuilder.tvodAcquisitions = jsonNode.isNull() ? null : mTvodAcquisitionsParser.parse(jsonNode);
                            break;
                        case "primeAcquisitions":
                            acquisitionBuilder.primeAcquisitions = jsonNode.isNull() ? null : mPrimeAcquisitionsParser.parse(jsonNode);
                            break;
                        // Unknown names are ignored; a tree needs no skipping.
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    // A failure in one group leaves the other groups unaffected, whatever their
                    // order in the object.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Acquisition so we"
                            + " may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return acquisitionBuilder.build();
        }

        @Override
        public Acquisition parse(final JsonParser parser) throws JsonParseException, JsonContractException, IOException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The finally block ends the trace even if parseInternal throws, so every trace that
            // begins here is closed.
            final Object token = proxy.beginTrace("Acquisition:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public Acquisition parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Traced under a separate label from the stream path.
            final Object token = proxy.beginTrace("Acquisition:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }
    }
}
