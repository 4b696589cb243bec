/*
 * Reads a JSON object holding TVOD offers and their group-level suppression rules into an
 * immutable value, either by streaming tokens or from an already parsed tree. Either parse path
 * fills a mutable Builder key by key and then calls build. The private constructor wraps each
 * builder field with Optional.fromNullable, so a key that is missing, JSON null, or failed to
 * parse ends up absent. A JsonContractException inside one field is reported through
 * ServiceTypesProxy and the remaining keys are still read, so the caller gets a partial result
 * instead of an exception. Element parsing is delegated to two list parsers that are built once
 * per Parser.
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

/**
 * This class represents TVOD offers and their group level suppression.
 */
public class TvodAcquisitions {

    /**
     * TVOD offers.
     * Optional, may be absent.
     */
    public final Optional<ImmutableList<TvodAcquisition>> offers;

    /**
     * Group level suppression criteria of offers.
     * Optional, may be absent.
     */
    public final Optional<ImmutableList<TvodAcquisitionGroupLevelSuppression>> suppression;


    /**
     * Builder fields default to null, so for example input {"offers":[...]} with no suppression
     * key yields offers present and suppression Optional.absent().
     */
    private TvodAcquisitions(final Builder builder) {
        this.offers = Optional.fromNullable(builder.offers);
        this.suppression = Optional.fromNullable(builder.suppression);
    }

    /**
     * Equality compares the two Optional fields, so two instances are equal when both lists are
     * absent on both sides or present with equal contents; hashCode below hashes the same two
     * fields to stay consistent with this.
     */
    @Override
    public boolean equals(final Object o) {
        if(o == this) {
            return true;
        }

        if(!(o instanceof TvodAcquisitions)) {
            return false;
        }

        final TvodAcquisitions casted = (TvodAcquisitions) o;
        return Objects.equal(offers, casted.offers)
                && Objects.equal(suppression, casted.suppression);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(offers,suppression);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("offers", offers)
                .add("suppression", suppression)
                .toString();
    }

    /**
     * Parser for {@link TvodAcquisitions}
     */
    public static class Parser extends JacksonJsonParserBase<TvodAcquisitions> {
        /**
         * Both list parsers are created once in the constructor and reused by every parse call
         * made on this Parser.
         */
        private final ListParser<TvodAcquisition>
                mTvodAcquisitionListParser;
        private final ListParser<TvodAcquisitionGroupLevelSuppression>
            mTvodAcquisitionGroupLevelSuppressionListParser;

        /**
         * The same mapper goes to the base class and to each element parser, so all nested parsing
         * shares one ObjectMapper.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mTvodAcquisitionListParser =
                    ListParser.newParser(new TvodAcquisition.Parser(mapper));
            mTvodAcquisitionGroupLevelSuppressionListParser =
                ListParser.newParser(new TvodAcquisitionGroupLevelSuppression.Parser(mapper));
        }

        /**
         * Precondition: the parser must already sit on the START_OBJECT token of this object,
         * which the check below enforces; the loop then consumes tokens until isInsideObject
         * reports the object is finished.
         */
        private TvodAcquisitions parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            String fieldName = null;
            final TvodAcquisitions.Builder builder = new TvodAcquisitions.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Taken right after the START_OBJECT check, this is the context of this object itself;
            // the error handler compares against it to find its way back to this level after a
            // failed field.
            final JsonStreamContext objectContext = jp.getParsingContext();
            // Tokens other than FIELD_NAME at this level fall into the default branch and are
            // ignored.
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                switch(jp.getCurrentToken()) {
                    case FIELD_NAME:
                        // Kept outside the try so the error message can name the field that
                        // failed.
                        fieldName = jp.getCurrentName();
                        // Steps from the field name onto its value, so the null check and each
                        // sub-parser see the value token rather than the name.
                        jp.nextToken();
                        final JsonToken currentToken = jp.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "offers":
                                    // An explicit JSON null sets the field back to null, and a
                                    // repeated key overwrites an earlier one; for example
                                    // "offers":[...] followed by "offers":null leaves offers
                                    // absent.
                                    builder.offers = currentToken != JsonToken.VALUE_NULL
                                            ? mTvodAcquisitionListParser.parse(jp)
                                            : null;
                            break;
                                case "suppression":
                                    builder.suppression = currentToken != JsonToken.VALUE_NULL
                                        ? mTvodAcquisitionGroupLevelSuppressionListParser.parse(jp)
                                        : null;
                                    break;
                                default:
                                    // Unknown keys are skipped: for an object or array value
                                    // skipChildren moves to the matching end token, and for a
                                    // scalar it does nothing since that single token is already
                                    // consumed.
                                    jp.skipChildren();
                                    break;
                            }
                        } catch (JsonContractException ex) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                            // Only JsonContractException is caught; the builder keeps what the
                            // field held before, so it ends up absent unless an earlier duplicate
                            // key had set it. IOException and JsonParseException still propagate
                            // to the caller.
                            final String message = fieldName
                                    + " failed to parse when parsing TvodAcquisitions"
                                    + " so we may drop this from the response (if field was"
                                    + " required). Will try to continue parsing.";
                            ServiceTypesProxy.getInstance().exception(ex, message);
                        }
                        break;
                    default:
                        break;
                }
            }
            return builder.build();
        }

        /**
         * Tree variant: the whole object is already in memory, so a failed field only needs to be
         * reported before the loop moves on, and unknown keys are simply not matched.
         */
        private TvodAcquisitions parseInternal(final JsonNode node)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "TvodAcquisitions");
            final TvodAcquisitions.Builder builder = new TvodAcquisitions.Builder();
            for (final Iterator<String> nodeIter = node.fieldNames(); nodeIter.hasNext(); ) {
                String fieldName = nodeIter.next();
                // A JSON null arrives as a node whose isNull is true rather than as a Java null,
                // which is what the checks below rely on.
                final JsonNode field = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "offers":
                            builder.offers = !field.isNull()
                                    ? mTvodAcquisitionListParser.parse(field)
                                    : null;
                            break;
                        case "suppression":
                            builder.suppression = !field.isNull()
                                ? mTvodAcquisitionGroupLevelSuppressionListParser.parse(field)
                                : null;
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException ex) {
                    final String message = fieldName
                            + " failed to parse when parsing TvodAcquisitions"
                            + " so we may drop this from the response (if field was"
                            + " required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(ex, message);
                }
            }
            return builder.build();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public TvodAcquisitions parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            // The trace is ended in finally so it closes even when parsing throws; its label
            // differs from the tree variant's so the two paths are traced separately.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("TvodAcquisitions:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(trace);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public TvodAcquisitions parse(final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("TvodAcquisitions:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }

    /**
     * Builder for <code>TvodAcquisitions</code>
     */
    public static class Builder {
        /**
         * Left null until a parser assigns it; build turns null into Optional.absent.
         */
        public ImmutableList<TvodAcquisition>
                offers;
        public ImmutableList<TvodAcquisitionGroupLevelSuppression>
                suppression;

        /**
         * Each call makes a new instance from the current field values; the instance holds the
         * list references taken at this moment, so reassigning builder fields afterwards does not
         * change it.
         */
        public TvodAcquisitions build() {
            return new TvodAcquisitions(this);
        }
    }
}
