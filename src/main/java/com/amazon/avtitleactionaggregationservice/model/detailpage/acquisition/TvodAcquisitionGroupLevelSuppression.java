/*
 * Wraps one optional TvodAcquisitionGroupLevelSuppressionReason in an immutable value and reads it
 * from JSON through a streaming parser or from a tree node. Both parse paths store a recognised
 * reason in a Builder and call build, which turns a null reason into an absent Optional. Each
 * public parse runs inside a trace begun and ended through ServiceTypesProxy. A reason that throws
 * JsonContractException is reported to the proxy and left absent, and parsing carries on.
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

/**
 * Instances come only from Builder.build, since the constructor is private.
 */
public class TvodAcquisitionGroupLevelSuppression {

    /**
     * Absent when the key was missing, was an explicit null, or failed to parse.
     */
    public final Optional<TvodAcquisitionGroupLevelSuppressionReason> reason;

    private TvodAcquisitionGroupLevelSuppression(Builder builder) {
        reason = Optional.fromNullable(builder.reason);
    }

    /**
     * Two instances are equal exactly when their Optional reasons are equal, so two absent reasons
     * match.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TvodAcquisitionGroupLevelSuppression)) {
            return false;
        }
        final TvodAcquisitionGroupLevelSuppression other = (TvodAcquisitionGroupLevelSuppression) obj;
        return Objects.equal(reason, other.reason);
    }

    /**
     * Hashes the one field equals compares, so the two stay consistent.
     */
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

    /**
     * The enum parser is created once per Parser instance and reused across calls.
     */
    public static class Parser extends JacksonJsonParserBase<TvodAcquisitionGroupLevelSuppression> {
        private final EnumParser<TvodAcquisitionGroupLevelSuppressionReason> mTvodAcquisitionGroupLevelSuppressionReasonParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mTvodAcquisitionGroupLevelSuppressionReasonParser = EnumParser.newParser(TvodAcquisitionGroupLevelSuppressionReason.class);
        }

        /**
         * Precondition: the parser must sit on this object's START_OBJECT; parsing stops at the
         * first token isInsideObject rejects.
         */
        private TvodAcquisitionGroupLevelSuppression parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final TvodAcquisitionGroupLevelSuppression.Builder builder = new TvodAcquisitionGroupLevelSuppression.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // The context is kept so a failed reason value can be skipped back to this object's
            // level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (true) {
                final JsonToken token = parser.nextToken();
                if (!(JsonValidator.isInsideObject(token))) {
                    return builder.build();
                } else if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Steps from the key onto its value; fieldToken is that value's first token.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();

                try {
                    switch(fieldName) {
                        case "reason":
                            // {"reason": null} skips the enum parser and leaves the reason absent;
                            // a repeated reason key overwrites the earlier one.
                            builder.reason = fieldToken == JsonToken.VALUE_NULL ? null : mTvodAcquisitionGroupLevelSuppressionReasonParser.parse(parser);
                            continue;
                        default:
                            // Unknown keys are skipped whole, including nested objects or arrays,
                            // so their inner keys are not read as this object's.
                            parser.skipChildren();
                            continue;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reported rather than rethrown, so the object is still returned, with the
                    // reason keeping any earlier value and otherwise absent.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing TvodAcquisitionGroupLevelSuppression " +
                                "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
        }

        /**
         * Tree variant: throwIfNotObject rejects non-object nodes up front, and no token skipping
         * is needed after a failure.
         */
        private TvodAcquisitionGroupLevelSuppression parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "TvodAcquisitionGroupLevelSuppression");

            final TvodAcquisitionGroupLevelSuppression.Builder builder = new TvodAcquisitionGroupLevelSuppression.Builder();

            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldNode = node.get(fieldName);

                try {
                    switch(fieldName) {
                        case "reason":
                            // An explicit null node gives the same absent reason as a missing key.
                            builder.reason = fieldNode.isNull() ? null : mTvodAcquisitionGroupLevelSuppressionReasonParser.parse(fieldNode);
                            continue;
                        default:
                            // Any key other than reason is ignored.
                            continue;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing TvodAcquisitionGroupLevelSuppression " +
                                "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Returned after every key is visited, even if the reason failed.
            return builder.build();
        }

        @Override
        public TvodAcquisitionGroupLevelSuppression parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("TvodAcquisitionGroupLevelSuppression:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }
        }

        @Override
        public TvodAcquisitionGroupLevelSuppression parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("TvodAcquisitionGroupLevelSuppression:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }
    /**
     * Mutable staging object; a null reason becomes absent at build, and each build returns a new
     * instance.
     */
    public static class Builder {
        public TvodAcquisitionGroupLevelSuppressionReason reason;

        public TvodAcquisitionGroupLevelSuppression build() {
            return new TvodAcquisitionGroupLevelSuppression(this);
        }
    }
}
