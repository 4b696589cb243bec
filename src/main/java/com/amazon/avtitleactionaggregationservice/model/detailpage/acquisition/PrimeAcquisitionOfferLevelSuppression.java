/*
 * Holds one optional offer-level suppression reason and builds it from JSON, either by streaming
 * through a JsonParser or by reading a JsonNode tree. Both public parse methods wrap the matching
 * parseInternal in a trace that a finally block always ends. Each parseInternal sets fields on a
 * new Builder, and build() turns the nullable reason into an Optional. A JsonContractException on
 * a field is reported, that field stays unset, and the remaining fields are still read.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;

/** An object representation of the PrimeAcquisitionOfferLevelSuppression response jsonschema. */
public class PrimeAcquisitionOfferLevelSuppression {
    /** The reason for the suppression. */
    public final Optional<PrimeAcquisitionOfferLevelSuppressionReason> reason;

    /**
     * The reason is captured at construction, with null becoming Optional.absent(); modifying the
     * builder afterwards does not affect this object.
     */
    private PrimeAcquisitionOfferLevelSuppression(@Nonnull final Builder builder) {
        reason = Optional.fromNullable(builder.reason);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof PrimeAcquisitionOfferLevelSuppression))
        {
            return false;
        }
        final PrimeAcquisitionOfferLevelSuppression other = (PrimeAcquisitionOfferLevelSuppression)obj;
        // Equality depends on the reason alone; two instances with no reason, or with the same
        // constant, compare equal.
        return Objects.equal(reason, other.reason);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(reason);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("reason", reason)
                .toString();
    }

    /** A builder for PrimeAcquisitionOfferLevelSuppression objects. */
    public static class Builder {
        @Nullable
        public PrimeAcquisitionOfferLevelSuppressionReason reason;

        @Nonnull
        public PrimeAcquisitionOfferLevelSuppression build() {
            return new PrimeAcquisitionOfferLevelSuppression(this);
        }
    }

    /** A JsonParser for the PrimeAcquisitionOfferLevelSuppression response jsonschema. */
    public static class Parser extends JacksonJsonParserBase<PrimeAcquisitionOfferLevelSuppression> {
        /**
         * One enum parser per Parser instance, shared by all calls, since each call makes its own
         * Builder.
         */
        private final EnumParser<PrimeAcquisitionOfferLevelSuppressionReason> mPrimeAcquisitionOfferLevelSuppressionReasonParser =
                EnumParser.newParser(PrimeAcquisitionOfferLevelSuppressionReason.class);

        /**
         * Parser constructor.
         *
         * @param objectMapper
         *            The ObjectMapper to use while parsing objects.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        @Override
        @Nonnull
        public PrimeAcquisitionOfferLevelSuppression parse(@Nonnull final JsonParser parser) throws IOException,
                JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Parse and ParseTree label the streaming and tree entry points separately, and the
            // trace is ended even if parsing throws.
            final Object trace = proxy.beginTrace("PrimeAcquisitionOfferLevelSuppression:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }
        }

        @Override
        @Nonnull
        public PrimeAcquisitionOfferLevelSuppression parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("PrimeAcquisitionOfferLevelSuppression:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }

        /** The internal implementation of parse used by #parse. */
        @Nonnull
        private PrimeAcquisitionOfferLevelSuppression parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Requires the parser to be sitting on the object's opening token before reading
            // starts.
            JsonValidator.checkEqual(START_OBJECT, parser.getCurrentToken(), parser);
            // Must be taken while on START_OBJECT so it is this object's context; the catch loop
            // uses it, by reference, as the level to return to.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (true)
            {
                JsonToken token = parser.nextToken();
                if (!JsonValidator.isInsideObject(token))
                {
                    break;
                }
                // Only a field name starts a field; other tokens are passed over without reading a
                // value.
                if (token != FIELD_NAME)
                {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Advances to the value; checking for null first keeps a JSON null away from the
                // enum parser.
                parser.nextToken();
                token = parser.getCurrentToken();
                final boolean isNull = (token == JsonToken.VALUE_NULL);

                try {
                    switch (fieldName)
                    {
                        case "reason":
                            // A JSON null leaves reason null, giving an absent Optional; any other
                            // value goes to the enum parser at the current token.
                            builder.reason = isNull ? null : mPrimeAcquisitionOfferLevelSuppressionReasonParser.parse(parser);
                            break;

                        default:
                            // Fields other than reason are skipped: a nested object or array is
                            // jumped over whole, a scalar needs nothing. For
                            // {"meta":[1,2],"reason":"DEVICE_RESTRICTED"}, meta is skipped and
                            // reason is set.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    // After the report the builder keeps its earlier reason, normally null, and
                    // the loop continues with the next field.
                    proxy.exception(e, fieldName + " failed to parse when parsing " + "PrimeAcquisitionOfferLevelSuppression" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /** The internal implementation of parse used by #parse that takes a JsonNode instead of a JsonParser. */
        @Nonnull
        private PrimeAcquisitionOfferLevelSuppression parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            // The node's kind is checked before any field lookups.
            JsonParsingUtils.throwIfNotObject(node, "PrimeAcquisitionOfferLevelSuppression");
            final Builder builder = new Builder();
            // Field names come from the tree, so unknown ones are just ignored with no skipping
            // needed.
            for (Iterator<String> iter = node.fieldNames(); iter.hasNext(); )
            {
                final String fieldName = iter.next();
                final JsonNode valueNode = node.get(fieldName);

                try {
                    switch (fieldName)
                    {
                        case "reason":
                            builder.reason = valueNode.isNull() ? null : mPrimeAcquisitionOfferLevelSuppressionReasonParser.parse(valueNode);
                            break;

                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    // No stream position to repair here; the failure is reported and the next
                    // field name is taken.
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(e, fieldName + " failed to parse when parsing " + "PrimeAcquisitionOfferLevelSuppression" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
    }
}
