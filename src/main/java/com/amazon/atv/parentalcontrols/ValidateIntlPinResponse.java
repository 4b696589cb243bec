/*
 * Holds the boolean outcome of a PIN check and reads it from JSON. The class has no base type. A
 * Builder holds the flag, which defaults to false as a Java boolean, and the private constructor
 * copies it. Parser fills the Builder from a streaming JsonParser or a JsonNode tree and reads
 * only "valid". It rejects a JSON null for that key, logs any such failure and continues, then
 * builds. Each public parse runs inside a named trace.
 */
package com.amazon.atv.parentalcontrols;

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

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

/**
 * Validate Pin Response
 */

public class ValidateIntlPinResponse {
    /**
     * True if the pin provided is valid
     */
    public final boolean valid;

    /**
     * Copies the flag; no null check is needed because a primitive cannot be null.
     */
    private ValidateIntlPinResponse(@Nonnull final Builder builder) {
        this.valid = builder.valid;
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (obj == this) {
            return true;
        }
        if ((obj instanceof ValidateIntlPinResponse) == false) {
            return false;
        }
        final ValidateIntlPinResponse that = (ValidateIntlPinResponse) obj;

        // Two responses are equal when their flags match; the values are boxed for Objects.equal.
        return Objects.equal(this.valid, that.valid);
    }

    @Override
    public int hashCode() {
        // Hashes the boxed flag so that equal responses share a hash.
        return Objects.hashCode(valid);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("valid", valid)
                .toString();
    }

    public static class Builder {
        /**
         * Starts false, so a builder that is never set builds a response whose valid is false.
         */
        public boolean valid;

        /**
         * @return a newly constructed, immutable {@link ValidateIntlPinResponse} based on this {@link ValidateIntlPinResponse.Builder}
         */
        @Nonnull
        public ValidateIntlPinResponse build() {
            return new ValidateIntlPinResponse(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<ValidateIntlPinResponse> {
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Precondition: the current token is this object's START_OBJECT. The loop walks the
         * object's tokens and acts only on FIELD_NAME tokens. A later duplicate "valid" key
         * overwrites an earlier one.
         */
        private ValidateIntlPinResponse parseInternal(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ValidateIntlPinResponse.Builder builder = new ValidateIntlPinResponse.Builder();
            JsonValidator.checkEqual(START_OBJECT, jp.getCurrentToken(), jp);
            // Kept so that a failed value can be skipped forward to this object's own depth.
            final JsonStreamContext objectContext = jp.getParsingContext();

            for (JsonToken t = jp.nextToken(); JsonValidator.isInsideObject(t); t = jp.nextToken()) {
                if (t == FIELD_NAME) {
                    final String fieldName = jp.getCurrentName();
                    jp.nextToken();
                    final JsonToken tt = jp.getCurrentToken();

                    try {
                        switch (fieldName) {
                            case "valid":
                                // A primitive cannot hold null, so a JSON null becomes a contract
                                // error, which the catch below logs. valid then stays at its
                                // earlier value.
                                if (tt == VALUE_NULL) {
                                    throw new JsonContractException("primitive field valid can't be null");
                                }
                                // Turns the current value token into a boolean, so for
                                // {"valid":true} the builder ends with true.
                                builder.valid = SimpleParsers.parsePrimitiveBoolean(jp);
                                break;
                            default:
                                // Other keys are skipped, nested values whole.
                                jp.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Logged, and parsing goes on. A missing, null or failed valid leaves the
                        // builder at false unless an earlier key set it.
                        ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing ValidateIntlPinResponse " +
                                "so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            JsonParsingUtils.checkNotNull(builder.valid, this, "valid");
            return builder.build();
        }

        private ValidateIntlPinResponse parseInternal(@Nonnull final JsonNode jsonNode)
                throws IOException, JsonContractException {
            // Fails for a non-object node before any field is read.
            JsonParsingUtils.throwIfNotObject(jsonNode, "ValidateIntlPinResponse");

            final ValidateIntlPinResponse.Builder builder = new ValidateIntlPinResponse.Builder();
            final Iterator<String> fields = jsonNode.fieldNames();

            while (fields.hasNext()) {
                final String fieldName = fields.next();
                final JsonNode treeNode = jsonNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "valid":
                            // Same null rule as the streaming path, reported through the catch
                            // below.
                            if (treeNode.isNull()) {
                                throw new JsonContractException("primitive field valid can't be null");
                            }
                            // Reads the boolean from the tree node, so a node holding true sets
                            // the flag to true.
                            builder.valid = SimpleParsers.parsePrimitiveBoolean(treeNode);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // Only logged; the tree form has no stream position to restore.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing ValidateIntlPinResponse " +
                            "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.valid, this, "valid");

            return builder.build();
        }

        @Override
        public ValidateIntlPinResponse parse(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The finally block ends the trace started here on both return and exception.
            final Object timer = proxy.beginTrace("ValidateIntlPinResponse:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(timer);
            }
        }

        @Override
        public ValidateIntlPinResponse parse(@Nonnull final JsonNode jsonNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Distinct trace name for tree parsing.
            final Object timer = proxy.beginTrace("ValidateIntlPinResponse:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(timer);
            }
        }
    }
}
