/*
 * Turns a JSON object with an optional "offers" array of PrimeAcquisition objects into an
 * immutable value class. The nested Parser reads either a streaming JsonParser or a JsonNode tree,
 * and both paths fill a mutable Builder one key at a time before calling build(). build() wraps
 * each value in a Guava Optional. Unknown keys are ignored and a JSON null leaves the field
 * absent. A JsonContractException raised while reading "offers" is reported through
 * ServiceTypesProxy, and parsing then moves on to the following key. Each public parse method
 * wraps its work in a trace that it opens and closes on the same proxy.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.acquisition;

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

public class PrimeAcquisitions {
    /**
     * Absent when the key is missing, is JSON null, or its list failed to parse; callers cannot
     * tell these three cases apart.
     */
    public final Optional<ImmutableList<PrimeAcquisition>> offers;

    /**
     * Only reachable through Builder.build(), so every instance passes through
     * Optional.fromNullable and no field is ever null.
     */
    private PrimeAcquisitions(final Builder builder) {
        this.offers = Optional.fromNullable(builder.offers);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PrimeAcquisitions)) {
            return false;
        }
        final PrimeAcquisitions other = (PrimeAcquisitions) obj;
        // Optional compares its contents, so an object parsed from {"offers":null} equals one
        // parsed from {}: both hold an absent Optional.
        return Objects.equal(offers, other.offers);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(offers);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("offers", offers)
                .toString();
    }

    /**
     * Each instance creates its element parser once in the constructor and reuses it for every
     * parse call.
     */
    public static class Parser extends JacksonJsonParserBase<PrimeAcquisitions> {
        private final ListParser<PrimeAcquisition> mPrimeAcquisitionListParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // The PrimeAcquisition parser shares this parser's ObjectMapper, so nested objects are
            // read with the same mapper settings.
            this.mPrimeAcquisitionListParser = ListParser.newParser(new PrimeAcquisition.Parser(objectMapper));
        }

        private PrimeAcquisitions parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The caller must leave the parser positioned on the object's opening brace; the first
            // nextToken below then reads the first key.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so that error recovery can tell when the parser has climbed back out of a
            // partly read value to this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                if (token == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                    // The for-update calls nextToken again after the value has been handled, so
                    // the value reader must leave the parser on the value's last token, as
                    // skipChildren does below.
                    token = parser.nextToken();

                    // Token of the field's value
                    final JsonToken nextFieldToken = parser.getCurrentToken();

                    try {
                        switch(fieldName) {
                            case "offers":
                                // If "offers" appears twice, the later value overwrites the
                                // earlier one, and a later null clears it.
                                builder.offers = (nextFieldToken == JsonToken.VALUE_NULL ? null : mPrimeAcquisitionListParser.parse(parser));
                                break;

                            default:
                                // On a nested object or array this moves to its matching end
                                // token; on a scalar it does nothing, because the scalar is
                                // already the last token.
                                parser.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // After reporting, the builder keeps whatever it held before for this key,
                        // which is null unless an earlier duplicate key had set it.
                        ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing PrimeAcquisitions so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            return builder.build();
        }

        private PrimeAcquisitions parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Runs outside the try block, so whatever it throws leaves parse instead of being
            // logged and skipped.
            JsonParsingUtils.throwIfNotObject(node, "PrimeAcquisitions");

            final Builder builder = new Builder();

            final Iterator<String> fields = node.fieldNames();
            while (fields.hasNext()) {
                final String fieldName = fields.next();
                final JsonNode nodeForField = node.get(fieldName);

                try {
                    switch(fieldName) {
                        case "offers":
                            builder.offers = (nodeForField.isNull() ? null : mPrimeAcquisitionListParser.parse(nodeForField));
                            break;

                        default:
                            // Unknown keys need no skipping here because the tree is already fully
                            // built.
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // Unlike the streaming path, no tokens need to be drained, because a failure
                    // inside one field node cannot move the iteration over the other keys.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing PrimeAcquisitions so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public PrimeAcquisitions parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The "Parse" label separates streaming parses from tree parses, which use
            // "ParseTree".
            final Object traceToken = proxy.beginTrace("PrimeAcquisitions:Parse");
            try {
                return parseInternal(parser);
            } finally {
                // Runs on both success and exception, so every trace that is opened is also
                // closed.
                proxy.endTrace(traceToken);
            }
        }

        @Override
        public PrimeAcquisitions parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("PrimeAcquisitions:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }

    public static class Builder {
        /**
         * A public, mutable field; build() reads it at call time, so later changes to the builder
         * do not affect objects already built.
         */
        public ImmutableList<PrimeAcquisition> offers;

        public PrimeAcquisitions build() {
            return new PrimeAcquisitions(this);
        }
    }
}
