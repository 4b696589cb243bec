/*
 * Models a recommendation explanation made of two required strings, source and itemId, read from
 * JSON given either as a token stream or as a tree. The Parser fills a Builder field by field,
 * reports a field whose value throws JsonContractException, and moves on. After the loop it runs a
 * required check on both strings, then builds; the constructor checks both for null once more
 * through Preconditions.checkNotNull. Keys other than source and itemId are ignored on both paths.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * This is a model object
 */
public class Explanation {

    /** ID source of a Recommendation */
    public final String source;

    /** Item ID of a Recommendation */
    public final String itemId;

    /**
     * Preconditions.checkNotNull throws NullPointerException with the given message, so build()
     * fails unless both fields are set; an empty string passes.
     */
    private Explanation(final Builder builder) {
        this.source = Preconditions.checkNotNull(builder.source, "Unexpected null field: source");
        this.itemId = Preconditions.checkNotNull(builder.itemId, "Unexpected null field: itemId");
    }

    @Override
    public boolean equals(final Object o) {
        // Equality and hashCode use only the two strings, so two explanations with the same source
        // and itemId are interchangeable as map keys.
        if (o == this) {
            return true;
        } else if (!(o instanceof Explanation)) {
            return false;
        }

        final Explanation x = (Explanation) o;
        return Objects.equal(this.source, x.source) &&
                Objects.equal(this.itemId, x.itemId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.source, this.itemId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("source", this.source)
                .add("itemId", this.itemId)
                .toString();
    }

    /**
     * Builder class for the Explanation model.
     */
    public static class Builder  {
        /** See the associated field in {@link Explanation} for documentation. */
        public String source;

        /** See the associated field in {@link Explanation} for documentation. */
        public String itemId;

        /**
         * Each call makes a new Explanation from the builder's current fields and throws if either
         * is still null.
         */
        public Explanation build() {
            return new Explanation(this);
        }
    }

    /**
     * Per-model Parser class for the Explanation model.
     */
    public static class Parser extends JacksonJsonParserBase<Explanation> {
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            // One stateless string parser instance serves both fields.
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Precondition: the parser must already be on the START_OBJECT of the explanation, as
         * checked below.
         */
        private Explanation parseInternal(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // This is the context of the explanation object itself, taken before the first
            // nextToken; the catch below advances until the parser is back in it.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();

            for (JsonToken t = jsonParser.nextToken(); JsonValidator.isInsideObject(t); t = jsonParser.nextToken()) {
                switch (t) {
                    case FIELD_NAME:
                        final String fieldName = jsonParser.getCurrentName();
                        // Steps onto the value, so the null test and the string parser both see
                        // the value token.
                        jsonParser.nextToken();
                        final JsonToken fieldValueToken = jsonParser.getCurrentToken();
                        
                        try {
                            switch (fieldName)
                            {
                                case "source":
                                    // An explicit null stores null. For example, with
                                    // {"source":null,"itemId":"i"}, source is still null when the
                                    // required checks run after the loop.
                                    builder.source = (fieldValueToken != JsonToken.VALUE_NULL) ? this.mStringParser.parse(jsonParser) : null;
                                    break;
                                case "itemId":
                                    builder.itemId = (fieldValueToken != JsonToken.VALUE_NULL) ? this.mStringParser.parse(jsonParser) : null;
                                    break;

                                default:
                                    // Unknown key: skipChildren passes over a nested object or
                                    // array and leaves a scalar in place, so the next nextToken
                                    // reaches the following field.
                                    jsonParser.skipChildren();
                                    break;
                            }
                        } catch (JsonContractException jsonContractException) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                            // The failed assignment never happens, so the builder keeps any
                            // earlier value of that field, and a repeated key with a bad second
                            // value keeps the first.
                            ServiceTypesProxy.getInstance().exception(
                                    jsonContractException,
                                    fieldName + " failed to parse when parsing Explanation so we may drop this from the response (if field was required). " +
                                            "Will try to continue parsing.");
                        }
                        break;

                    default:
                        continue;
                }
            }

            // Check required fields
            JsonParsingUtils.checkNotNull(builder.source, this, "source");
            // Both checks run after the loop, so the two keys may appear in any order.
            JsonParsingUtils.checkNotNull(builder.itemId, this, "itemId");

            return builder.build();
        }

        private Explanation parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object before any field is read, naming
            // Explanation in the failure.
            JsonParsingUtils.throwIfNotObject(jsonNode, "Explanation");
            final Builder builder = new Builder();

            for (final Iterator<String> it = jsonNode.fieldNames(); it.hasNext(); ) {
                final String fieldName = it.next();
                final JsonNode fieldValue = jsonNode.get(fieldName);
                
                try {
                    switch (fieldName)
                    {
                        case "source":
                            // isNull() is true only for an explicit JSON null, which stores null
                            // and then meets the required check.
                            builder.source = (!fieldValue.isNull()) ? this.mStringParser.parse(fieldValue) : null;
                            break;
                        case "itemId":
                            builder.itemId = (!fieldValue.isNull()) ? this.mStringParser.parse(fieldValue) : null;
                            break;

                        default:
                            // continue skips unknown keys straight to the next field name.
                            continue;
                    }
                } catch (JsonContractException jsonContractException) {
                    ServiceTypesProxy.getInstance().exception(
                            jsonContractException,
                            fieldName + " failed to parse when parsing Explanation so we may drop this from the response (if field was required). " +
                                    "Will try to continue parsing.");
                }
            }

            // Check required fields
            JsonParsingUtils.checkNotNull(builder.source, this, "source");
            JsonParsingUtils.checkNotNull(builder.itemId, this, "itemId");

            return builder.build();
        }

        @Override
        public Explanation parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            // The trace ends in finally, so it closes on both return and exception.
            final Object traceObject = ServiceTypesProxy.getInstance().beginTrace("Explanation:Parse");
            try {
                return this.parseInternal(jsonParser);
            } finally {
                ServiceTypesProxy.getInstance().endTrace(traceObject);
            }
        }

        @Override
        public Explanation parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final Object traceObject = ServiceTypesProxy.getInstance().beginTrace("Explanation:ParseTree");
            try {
                return this.parseInternal(jsonNode);
            } finally {
                ServiceTypesProxy.getInstance().endTrace(traceObject);
            }
        }
    }
}
