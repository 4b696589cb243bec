/*
 * Holds an optional list of suppressed benefits and an optional offer-level suppression reason,
 * and builds that value from JSON, either from a streaming Jackson parser or from a JsonNode tree.
 * Each parse path fills a mutable Builder by key and calls build(), which wraps each field in an
 * Optional, so a missing, null or failed field becomes absent. A value that breaks its contract is
 * reported through ServiceTypesProxy and dropped, and parsing then continues with the next key.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avtitleactionaggregationservice.model.detailpage.Benefit;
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

public class SvodAcquisitionOfferLevelSuppression {

    /**
     * Absent when "suppressedBenefits" was missing, was null, or failed to parse; a present list
     * may still be empty.
     */
    public final Optional<ImmutableList<Benefit>> suppressedBenefits;
    public final Optional<SvodAcquisitionOfferLevelSuppressionReason> reason;

    /**
     * Reachable only through Builder.build(); fromNullable maps each null builder field to absent,
     * so the public fields themselves are never null.
     */
    private SvodAcquisitionOfferLevelSuppression(final Builder builder) {
        suppressedBenefits = Optional.fromNullable(builder.suppressedBenefits);
        reason = Optional.fromNullable(builder.reason);
    }

    /**
     * The parsers write these public fields directly, and build() may be called repeatedly to
     * produce separate instances from the current values.
     */
    public static class Builder {
        public ImmutableList<Benefit> suppressedBenefits;
        public SvodAcquisitionOfferLevelSuppressionReason reason;

        public SvodAcquisitionOfferLevelSuppression build() {
          return new SvodAcquisitionOfferLevelSuppression(this);
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SvodAcquisitionOfferLevelSuppression)) {
           return false;
        }
        final SvodAcquisitionOfferLevelSuppression other = (SvodAcquisitionOfferLevelSuppression) o;
        // Compares the wrapped Optionals, so an absent reason equals only another absent reason,
        // and hashCode uses the same two fields.
        return (Objects.equal(suppressedBenefits, other.suppressedBenefits) &&
                Objects.equal(reason, other.reason));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(suppressedBenefits, reason);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("suppressedBenefits", suppressedBenefits)
                .add("reason", reason)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<SvodAcquisitionOfferLevelSuppression> {

        @Override
        public SvodAcquisitionOfferLevelSuppression parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            // The trace opened here is always closed in finally, including when parseInternal
            // throws.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("SvodAcquisitionOfferLevelSuppression:Parse");
            final SvodAcquisitionOfferLevelSuppression instance;
            try {
                instance = parseInternal(jp);
            } finally {
                proxy.endTrace(traceToken);
            }
            return instance;
        }
    
        private SvodAcquisitionOfferLevelSuppression parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {

            final SvodAcquisitionOfferLevelSuppression.Builder builder = new SvodAcquisitionOfferLevelSuppression.Builder();

            // jp must already sit on the object's START_OBJECT token; nothing is consumed before
            // this check.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Remembered so that, after a failed value, the parser can be advanced back to this
            // object's depth.
            final JsonStreamContext objectContext = jp.getParsingContext();

            while (JsonValidator.isInsideObject(jp.nextToken())) {
                // Field values are consumed inside the switch, so normally only field names arrive
                // here; any other token is passed over.
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Steps from the key to its value, so the sub-parser starts on that value's first
                // token.
                jp.nextToken();
                final JsonToken nextToken = jp.getCurrentToken();

                try {
                    // Because each key is handled as it arrives, a duplicated key lets the later
                    // value replace the earlier one, unless the later one fails.
                    switch (fieldName) {
                        case "suppressedBenefits":
                            builder.suppressedBenefits = (nextToken == JsonToken.VALUE_NULL) ? null : mBenefitListParser.parse(jp);
                            break;
                        case "reason":
                            builder.reason = (nextToken == JsonToken.VALUE_NULL) ? null : mSvodAcquisitionOfferLevelSuppressionReasonParser.parse(jp);
                            break;
                        default:
                            // Unknown keys are dropped: for {"note":[1,2],"reason":null}, "note"
                            // arrives on START_ARRAY and skipChildren moves to its END_ARRAY.
                            // "reason" then hits VALUE_NULL, and the reason stays absent.
                            jp.skipChildren();
                    }
                } catch (JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // After the failure is reported, the loop continues with the next key, and the
                    // failed field keeps its previous builder value, normally null.
                    ServiceTypesProxy.getInstance()
                            .exception(jce,
                                    fieldName + " failed to parse when parsing SvodAcquisitionOfferLevelSuppression so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public SvodAcquisitionOfferLevelSuppression parse(final JsonNode rootNode) throws IOException, JsonContractException {
            // Tree-mode entry, traced as ":ParseTree" and closed in finally like the streaming
            // path.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("SvodAcquisitionOfferLevelSuppression:ParseTree");
            final SvodAcquisitionOfferLevelSuppression instance;
            try {
                instance = parseInternal(rootNode);
            } finally {
                proxy.endTrace(traceToken);
            }
            return instance;
        }
    
        private SvodAcquisitionOfferLevelSuppression parseInternal(final JsonNode rootNode) throws IOException, JsonContractException {

            // Fails before any field is read if the root node is not a JSON object.
            JsonParsingUtils.throwIfNotObject(rootNode, "SvodAcquisitionOfferLevelSuppression");
            final SvodAcquisitionOfferLevelSuppression.Builder builder = new SvodAcquisitionOfferLevelSuppression.Builder();
            final Iterator<String> fieldNames = rootNode.fieldNames();

            // Walks the keys in the node's own order; keys not listed in the switch fall through
            // to the empty default and are ignored.
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode node = rootNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "suppressedBenefits":
                            builder.suppressedBenefits = node.isNull() ? null : mBenefitListParser.parse(node);
                            break;
                        case "reason":
                            builder.reason = node.isNull() ? null : mSvodAcquisitionOfferLevelSuppressionReasonParser.parse(node);
                            break;
                        default:
                    }
                } catch (JsonContractException jce) {
                    // There is no stream to resynchronize here, so the failure is only reported
                    // and the next key is read.
                    ServiceTypesProxy.getInstance()
                            .exception(jce,
                                    fieldName + " failed to parse when parsing SvodAcquisitionOfferLevelSuppression so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Wraps a Benefit parser built with the same mapper in a ListParser, so suppressedBenefits
         * is read as a list of Benefit values.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mBenefitListParser = ListParser.newParser(new Benefit.Parser(mapper));
        }

        /**
         * This field initializer runs right after super(mapper) and before the rest of the
         * constructor body, so the enum parser exists before any parse method can be called.
         */
        private final EnumParser<SvodAcquisitionOfferLevelSuppressionReason> mSvodAcquisitionOfferLevelSuppressionReasonParser = EnumParser.newParser(SvodAcquisitionOfferLevelSuppressionReason.class);
        private final ListParser<Benefit> mBenefitListParser;

    }

}
