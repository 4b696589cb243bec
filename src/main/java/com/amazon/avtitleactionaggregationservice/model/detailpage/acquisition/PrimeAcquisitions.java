/*
 * Holds the optional lists of group-level suppressions and of offers, and builds them from JSON
 * either by streaming through a JsonParser or by reading a JsonNode tree. The Parser's constructor
 * makes one list parser per field, each wrapping the element type's own Parser with the same
 * ObjectMapper. Each parse method opens a trace, delegates to the matching parseInternal, and ends
 * the trace in finally. That method fills a local Builder, and build() wraps each nullable list in
 * an Optional. A field that fails with JsonContractException is reported and left unset, so the
 * other field can still be read.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition;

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

import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;

/** An object representation of the PrimeAcquisitions response jsonschema. */
public class PrimeAcquisitions {
    /** PrimeAcquisition suppressions that apply to all offers. */
    public final Optional<ImmutableList<PrimeAcquisitionGroupLevelSuppression>> suppression;
    /** Prime offers available for the title. */
    public final Optional<ImmutableList<PrimeAcquisition>> offers;

    /**
     * Each nullable builder list becomes its own Optional, so suppression can be present while
     * offers is absent, or the reverse.
     */
    private PrimeAcquisitions(@Nonnull final Builder builder) {
        suppression = Optional.fromNullable(builder.suppression);
        offers = Optional.fromNullable(builder.offers);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof PrimeAcquisitions))
        {
            return false;
        }
        final PrimeAcquisitions other = (PrimeAcquisitions)obj;
        // Both fields must match; Optional compares contents, so an absent list equals only
        // another absent one.
        return Objects.equal(suppression, other.suppression) &&
                Objects.equal(offers, other.offers);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, in the same order.
        return Objects.hashCode(suppression,
                offers);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("suppression", suppression)
                .add("offers", offers)
                .toString();
    }

    /** A builder for PrimeAcquisitions objects. */
    public static class Builder {
        @Nullable
        public ImmutableList<PrimeAcquisitionGroupLevelSuppression> suppression;
        /**
         * Left null when offers is missing, null or fails to parse; build() then gives an absent
         * Optional.
         */
        @Nullable
        public ImmutableList<PrimeAcquisition> offers;

        @Nonnull
        public PrimeAcquisitions build() {
            return new PrimeAcquisitions(this);
        }
    }

    /** A JsonParser for the PrimeAcquisitions response jsonschema. */
    public static class Parser extends JacksonJsonParserBase<PrimeAcquisitions> {
        private final ListParser<PrimeAcquisitionGroupLevelSuppression> mPrimeAcquisitionGroupLevelSuppressionListParser;
        private final ListParser<PrimeAcquisition> mPrimeAcquisitionListParser;

        /**
         * Parser constructor.
         *
         * @param objectMapper
         *            The ObjectMapper to use while parsing objects.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            // super must come first; the child parsers are then built once here with the same
            // ObjectMapper and reused by every parse call.
            super(objectMapper);
            mPrimeAcquisitionGroupLevelSuppressionListParser = ListParser.newParser(new PrimeAcquisitionGroupLevelSuppression.Parser(objectMapper));
            mPrimeAcquisitionListParser = ListParser.newParser(new PrimeAcquisition.Parser(objectMapper));
        }

        @Override
        @Nonnull
        public PrimeAcquisitions parse(@Nonnull final JsonParser parser) throws IOException,
                JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The labels Parse and ParseTree tell the two entry points apart; finally ends the
            // trace even when parsing throws.
            final Object trace = proxy.beginTrace("PrimeAcquisitions:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }
        }

        @Override
        @Nonnull
        public PrimeAcquisitions parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("PrimeAcquisitions:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }

        /** The internal implementation of parse used by #parse. */
        @Nonnull
        private PrimeAcquisitions parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The parser must already be on this object's opening token when the method is called.
            JsonValidator.checkEqual(START_OBJECT, parser.getCurrentToken(), parser);
            // Taken on START_OBJECT, so it is this object's context; after a failure inside a
            // list, the catch loop reads tokens until the parser is back at this level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (true)
            {
                JsonToken token = parser.nextToken();
                if (!JsonValidator.isInsideObject(token))
                {
                    break;
                }
                // Tokens other than field names are passed over without reading a value.
                if (token != FIELD_NAME)
                {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Moves onto the value; isNull is decided before the switch so a JSON null never
                // reaches a list parser.
                parser.nextToken();
                token = parser.getCurrentToken();
                final boolean isNull = (token == JsonToken.VALUE_NULL);

                try {
                    switch (fieldName)
                    {
                        case "suppression":
                            // A JSON null leaves suppression null and so absent; otherwise the
                            // list parser reads from the current token.
                            builder.suppression = isNull ? null : mPrimeAcquisitionGroupLevelSuppressionListParser.parse(parser);
                            break;

                        case "offers":
                            // Handled like suppression, so {"suppression":null,"offers":[...]}
                            // gives an absent suppression while offers is passed to its list
                            // parser.
                            builder.offers = isNull ? null : mPrimeAcquisitionListParser.parse(parser);
                            break;

                        default:
                            // Unknown fields are skipped whole; skipChildren leaves a scalar in
                            // place and jumps past a nested object or array, so the next field is
                            // read next.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    // Only the failing field is lost: if suppression fails, offers is still
                    // parsed, and the failed field keeps its earlier value, normally null.
                    proxy.exception(e, fieldName + " failed to parse when parsing " + "PrimeAcquisitions" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /** The internal implementation of parse used by #parse that takes a JsonNode instead of a JsonParser. */
        @Nonnull
        private PrimeAcquisitions parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            // The node's kind is checked before reading fields.
            JsonParsingUtils.throwIfNotObject(node, "PrimeAcquisitions");
            final Builder builder = new Builder();
            // The tree is already in memory, so unknown names are ignored without skipping.
            for (Iterator<String> iter = node.fieldNames(); iter.hasNext(); )
            {
                final String fieldName = iter.next();
                final JsonNode valueNode = node.get(fieldName);

                try {
                    switch (fieldName)
                    {
                        case "suppression":
                            builder.suppression = valueNode.isNull() ? null : mPrimeAcquisitionGroupLevelSuppressionListParser.parse(valueNode);
                            break;

                        case "offers":
                            builder.offers = valueNode.isNull() ? null : mPrimeAcquisitionListParser.parse(valueNode);
                            break;

                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    // Reported as in the streaming path; with no stream to resynchronise, the loop
                    // just goes to the next name.
                    proxy.exception(e, fieldName + " failed to parse when parsing " + "PrimeAcquisitions" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
    }
}
