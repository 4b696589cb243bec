/*
 * Turns a JSON object into an immutable value holding two optional lists, suppression entries and
 * offers. Two routes give the same result: a streaming route over a JsonParser and a tree route
 * over a JsonNode. Each route is wrapped in a trace span and fills a mutable Builder, which the
 * private constructor turns into Optional fields. A field that is missing, JSON null or fails its
 * contract check comes out absent instead of failing the whole object, and unknown keys are
 * ignored.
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

public class SvodAcquisitions {
    /**
     * Absent when the key is missing, its value is JSON null, or its list failed its contract
     * check.
     */
    public final Optional<ImmutableList<SvodAcquisitionGroupLevelSuppression>> suppression;

    public final Optional<ImmutableList<SvodAcquisition>> offers;

    /**
     * Both list parsers are created once from the same mapper and reused by the streaming and the
     * tree route.
     */
    public static class Parser extends JacksonJsonParserBase<SvodAcquisitions> {
        private final ListParser<SvodAcquisitionGroupLevelSuppression> mSvodAcquisitionGroupLevelSuppressionListParser;
        private final ListParser<SvodAcquisition> mSvodAcquisitionListParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            this.mSvodAcquisitionGroupLevelSuppressionListParser = ListParser.newParser(new SvodAcquisitionGroupLevelSuppression.Parser(mapper));
            this.mSvodAcquisitionListParser = ListParser.newParser(new SvodAcquisition.Parser(mapper));
        }

        @Override
        public SvodAcquisitions parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy mService = ServiceTypesProxy.getInstance();
            final String OPERATION_NAME = "SvodAcquisitions:Parse";
            // The span is ended in the finally block, so it closes even when parseInternal throws.
            final Object method = mService.beginTrace(OPERATION_NAME);
            try {
                return this.parseInternal(jsonParser);
            } finally {
                mService.endTrace(method);
            }
        }

        private SvodAcquisitions parseInternal(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            String fieldName = null;
            // The caller must have the parser positioned on the object's START_OBJECT token; this
            // check sits outside the per-field try, so anything it throws is not caught here.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Kept by identity so the recovery loop in the catch block can tell when the stream is
            // back at this object's level after a nested value failed.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            for (JsonToken token = jsonParser.nextToken(); JsonValidator.isInsideObject(token); token = jsonParser.nextToken()) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                fieldName = jsonParser.getCurrentName();
                // Moves from the field name onto its value, so valueToken and the parsers below
                // see the value, not the name.
                jsonParser.nextToken();
                final JsonToken valueToken = jsonParser.getCurrentToken();
                try {
                    switch (fieldName) {

                    case "suppression":
                        // A JSON null stores null, which the constructor turns into absent; a
                        // repeated key overwrites the earlier list, but a repeated key that fails
                        // leaves the earlier list in place.
                        builder.suppression = valueToken == JsonToken.VALUE_NULL ? null : this.mSvodAcquisitionGroupLevelSuppressionListParser.parse(jsonParser);
                        break;

                    case "offers":
                        builder.offers = valueToken == JsonToken.VALUE_NULL ? null : this.mSvodAcquisitionListParser.parse(jsonParser);
                        break;

                    default:
                        // For an unknown key whose value is an object or array this skips to its
                        // closing token, so the loop's next token is the following field name; for
                        // a scalar value it does nothing.
                        jsonParser.skipChildren();
                        break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    // Log the failed field and keep parsing the rest
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing SvodAcquisitions so we may drop this from the response (if field was required). Will try to continue parsing.");
                }

            }

            // Fields never set stay null; for example {"offers": [ ]} with a valid list yields
            // absent suppression and present offers.
            return builder.build();
        }

        @Override
        public SvodAcquisitions parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy mService = ServiceTypesProxy.getInstance();
            final String OPERATION_NAME = "SvodAcquisitions:ParseTree";
            final Object method = mService.beginTrace(OPERATION_NAME);
            try {
                return this.parseInternal(jsonNode);
            } finally {
                mService.endTrace(method);
            }
        }

        private SvodAcquisitions parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // Rejects a non-object node before the loop; this check is outside the per-field try,
            // so its failure reaches the caller.
            JsonParsingUtils.throwIfNotObject(jsonNode, "SvodAcquisitions");
            final Builder builder = new Builder();
            String key = null;
            JsonNode node = null;
            Iterator<String> fieldNamesItr = jsonNode.fieldNames();
            // The tree is already fully read, so unlike the streaming route nothing has to be
            // skipped or resynchronised after an unknown key or a failed field.
            while (fieldNamesItr.hasNext()) {
                key = fieldNamesItr.next();
                node = jsonNode.get(key);
                try {
                    switch (key) {

                    case "suppression":
                        builder.suppression = node.isNull() ? null : this.mSvodAcquisitionGroupLevelSuppressionListParser.parse(node);
                        break;

                    case "offers":
                        builder.offers = node.isNull() ? null : this.mSvodAcquisitionListParser.parse(node);
                        break;

                    default:
                        break;
                    }
                } catch (final JsonContractException e) {
                    // Log the failed field and keep parsing the rest
                    ServiceTypesProxy.getInstance().exception(e, key + " failed to parse when parsing SvodAcquisitions so we may drop this from the response (if field was required). Will try to continue parsing.");
                }

            }

            return builder.build();
        }

    }

    /**
     * Mutable holder whose public fields the parsers fill; build() works with any field left null.
     */
    public static class Builder {
        public ImmutableList<SvodAcquisitionGroupLevelSuppression> suppression;
        public ImmutableList<SvodAcquisition> offers;

        public SvodAcquisitions build() {
            return new SvodAcquisitions(this);
        }
    }

    /**
     * Optional.fromNullable maps each null builder field to absent, so missing, null and failed
     * fields all look the same to callers.
     */
    private SvodAcquisitions(final Builder builder) {
        this.suppression = Optional.fromNullable(builder.suppression);
        this.offers = Optional.fromNullable(builder.offers);

    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SvodAcquisitions)) {
            return false;
        }
        final SvodAcquisitions other = (SvodAcquisitions) obj;
        // Compares the Optional wrappers, so two instances with both fields absent are equal;
        // hashCode uses the same two fields to stay consistent with this.
        return Objects.equal(this.suppression, other.suppression)
                && Objects.equal(this.offers, other.offers);

    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                this.suppression,
                this.offers);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("suppression", this.suppression)
                .add("offers", this.offers)
                .toString();
    }

}
