/*
 * Holds an optional group-level suppression reason and an optional list of suppressed benefits,
 * and builds that value from JSON, either from a streaming Jackson parser or from a parsed
 * JsonNode tree. Both parse paths fill a mutable Builder one field at a time and finish with
 * build(), which wraps each field in an Optional. A missing key, a JSON null and a value that
 * fails to parse all end up absent. A field that breaks its contract is reported through
 * ServiceTypesProxy, and the rest of the object is still read.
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

public class SvodAcquisitionGroupLevelSuppression {

    /**
     * Absent when the JSON had no "reason" key, had it as null, or held a value that failed to
     * parse.
     */
    public final Optional<SvodAcquisitionGroupLevelSuppressionReason> reason;
    public final Optional<ImmutableList<Benefit>> suppressedBenefits;

    /**
     * Only reached through Builder.build(); Optional.fromNullable turns a null builder field into
     * absent, so neither final field of the built object is ever null.
     */
    private SvodAcquisitionGroupLevelSuppression(final Builder builder) {
        reason = Optional.fromNullable(builder.reason);
        suppressedBenefits = Optional.fromNullable(builder.suppressedBenefits);
    }

    /**
     * The parsers fill this holder one field at a time, and any field left null becomes absent;
     * build() can be called again to make another instance from the current values.
     */
    public static class Builder {
        public SvodAcquisitionGroupLevelSuppressionReason reason;
        public ImmutableList<Benefit> suppressedBenefits;

        public SvodAcquisitionGroupLevelSuppression build() {
          return new SvodAcquisitionGroupLevelSuppression(this);
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SvodAcquisitionGroupLevelSuppression)) {
           return false;
        }
        final SvodAcquisitionGroupLevelSuppression other = (SvodAcquisitionGroupLevelSuppression) o;
        // The Optionals are compared as they are, so two instances with both fields absent are
        // equal, while a present but empty benefit list differs from an absent one.
        return (Objects.equal(reason, other.reason) &&
                Objects.equal(suppressedBenefits, other.suppressedBenefits));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(reason, suppressedBenefits);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("reason", reason)
                .add("suppressedBenefits", suppressedBenefits)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<SvodAcquisitionGroupLevelSuppression> {

        @Override
        public SvodAcquisitionGroupLevelSuppression parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            // The trace is ended in the finally block even when parseInternal throws; the ":Parse"
            // name tells it apart from the tree path's ":ParseTree".
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("SvodAcquisitionGroupLevelSuppression:Parse");
            final SvodAcquisitionGroupLevelSuppression instance;
            try {
                instance = parseInternal(jp);
            } finally {
                proxy.endTrace(traceToken);
            }
            return instance;
        }
    
        private SvodAcquisitionGroupLevelSuppression parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {

            final SvodAcquisitionGroupLevelSuppression.Builder builder = new SvodAcquisitionGroupLevelSuppression.Builder();

            // The caller must leave jp on the object's START_OBJECT token, and the check runs
            // before any token is consumed.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so the recovery loop can tell when the parser is back at this object's own
            // depth.
            final JsonStreamContext objectContext = jp.getParsingContext();

            while (JsonValidator.isInsideObject(jp.nextToken())) {
                // Only a FIELD_NAME starts a field; any other token that reaches here is passed
                // over.
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Moves onto the value so the null check and the sub-parsers see its first token,
                // such as START_ARRAY for a benefit list or VALUE_NULL.
                jp.nextToken();
                final JsonToken nextToken = jp.getCurrentToken();

                try {
                    // A repeated key is read again and the later value overwrites the earlier one,
                    // unless the later one fails, which leaves the earlier value in place.
                    switch (fieldName) {
                        case "reason":
                            builder.reason = (nextToken == JsonToken.VALUE_NULL) ? null : mSvodAcquisitionGroupLevelSuppressionReasonParser.parse(jp);
                            break;
                        case "suppressedBenefits":
                            builder.suppressedBenefits = (nextToken == JsonToken.VALUE_NULL) ? null : mBenefitListParser.parse(jp);
                            break;
                        default:
                            // For {"extra":{"a":[1]},"suppressedBenefits":null}, "extra" lands
                            // here on START_OBJECT, and skipChildren jumps to its matching
                            // END_OBJECT. The next pass reads "suppressedBenefits", whose
                            // VALUE_NULL leaves that builder field null. On a scalar value,
                            // skipChildren does nothing.
                            jp.skipChildren();
                    }
                } catch (JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failure is reported and parsing carries on; the failed field keeps
                    // whatever the builder already held, which is null unless the key appeared
                    // earlier.
                    ServiceTypesProxy.getInstance()
                            .exception(jce,
                                    fieldName + " failed to parse when parsing SvodAcquisitionGroupLevelSuppression so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public SvodAcquisitionGroupLevelSuppression parse(final JsonNode rootNode) throws IOException, JsonContractException {
            // Tree counterpart of the streaming parse, traced under its own name and closed in
            // finally the same way.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("SvodAcquisitionGroupLevelSuppression:ParseTree");
            final SvodAcquisitionGroupLevelSuppression instance;
            try {
                instance = parseInternal(rootNode);
            } finally {
                proxy.endTrace(traceToken);
            }
            return instance;
        }
    
        private SvodAcquisitionGroupLevelSuppression parseInternal(final JsonNode rootNode) throws IOException, JsonContractException {

            JsonParsingUtils.throwIfNotObject(rootNode, "SvodAcquisitionGroupLevelSuppression");
            final SvodAcquisitionGroupLevelSuppression.Builder builder = new SvodAcquisitionGroupLevelSuppression.Builder();
            // Keys are visited in the node's own order, and an unknown key simply falls through
            // the switch, since a tree node needs no skipping.
            final Iterator<String> fieldNames = rootNode.fieldNames();

            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode node = rootNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "reason":
                            builder.reason = node.isNull() ? null : mSvodAcquisitionGroupLevelSuppressionReasonParser.parse(node);
                            break;
                        case "suppressedBenefits":
                            builder.suppressedBenefits = node.isNull() ? null : mBenefitListParser.parse(node);
                            break;
                        default:
                    }
                } catch (JsonContractException jce) {
                    // Unlike the streaming path, there is no token position to repair, so the
                    // failure is only reported.
                    ServiceTypesProxy.getInstance()
                            .exception(jce,
                                    fieldName + " failed to parse when parsing SvodAcquisitionGroupLevelSuppression so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * The Benefit parser shares this mapper and is wrapped in a ListParser, so
         * suppressedBenefits is read as a list of Benefit values.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mBenefitListParser = ListParser.newParser(new Benefit.Parser(mapper));
            mSvodAcquisitionGroupLevelSuppressionReasonParser = EnumParser.newParser(SvodAcquisitionGroupLevelSuppressionReason.class);
        }

        private final EnumParser<SvodAcquisitionGroupLevelSuppressionReason> mSvodAcquisitionGroupLevelSuppressionReasonParser;
        private final ListParser<Benefit> mBenefitListParser;

    }

}
