/*
 * Describes a request to check a PIN, adding a required pin string to the fields of
 * InternationalCustomerRequest, and reads it from JSON. A Builder collects the values, and the
 * private constructor copies them and rejects a null pin. Parser fills the Builder from a
 * streaming JsonParser or a JsonNode tree. Both parser paths read only "pin", so inherited request
 * fields are not read from JSON. A pin that fails to parse is logged and parsing continues. The
 * pin is then checked through JsonParsingUtils before building, and each public parse runs inside
 * a named trace.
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

/**
 * A request to validate an international pin
 */

public class ValidateIntlPinRequest extends com.amazon.atv.parentalcontrols.InternationalCustomerRequest {
    /**
     * The pin to validate
     */
    public final String pin;

    /**
     * Base fields are set first. checkNotNull then throws NullPointerException with the given
     * message when pin is null, so a built request always has a pin.
     */
    private ValidateIntlPinRequest(@Nonnull final Builder builder) {
        super(builder);
        this.pin = Preconditions.checkNotNull(builder.pin, "Unexpected null field: pin");
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (obj == this) {
            return true;
        }
        if ((obj instanceof ValidateIntlPinRequest) == false) {
            return false;
        }
        final ValidateIntlPinRequest that = (ValidateIntlPinRequest) obj;

        // Equality needs the inherited request state and the pin to match.
        return super.equals(obj)
                && Objects.equal(this.pin, that.pin);
    }

    @Override
    public int hashCode() {
        // Base hash combined with pin, consistent with equals.
        return Objects.hashCode(super.hashCode(), pin);
    }

    @Override
    public String toString() {
        // Lists pin only; inherited request fields are not added.
        return MoreObjects.toStringHelper(this)
                .add("pin", pin)
                .toString();
    }

    /**
     * Public mutable fields; pin must be set before build, or the constructor throws.
     */
    public static class Builder extends com.amazon.atv.parentalcontrols.InternationalCustomerRequest.Builder {
        public String pin;

        /**
         * @return a newly constructed, immutable {@link ValidateIntlPinRequest} based on this {@link ValidateIntlPinRequest.Builder}
         */
        @Nonnull
        public ValidateIntlPinRequest build() {
            return new ValidateIntlPinRequest(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<ValidateIntlPinRequest> {
        /**
         * One shared StringParser instance, reused across all parses.
         */
        private final SimpleParsers.StringParser pinValueParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Expects to start on the object's START_OBJECT token and stops once
         * JsonValidator.isInsideObject reports the token has left the object. A repeated pin key
         * is overwritten by the later value unless that later value fails to parse.
         */
        private ValidateIntlPinRequest parseInternal(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ValidateIntlPinRequest.Builder builder = new ValidateIntlPinRequest.Builder();
            JsonValidator.checkEqual(START_OBJECT, jp.getCurrentToken(), jp);
            // Remembered so that after a failed value the parser can be wound forward to this
            // object's level.
            final JsonStreamContext objectContext = jp.getParsingContext();

            for (JsonToken t = jp.nextToken(); JsonValidator.isInsideObject(t); t = jp.nextToken()) {
                if (t == FIELD_NAME) {
                    final String fieldName = jp.getCurrentName();
                    jp.nextToken();
                    final JsonToken tt = jp.getCurrentToken();

                    try {
                        switch (fieldName) {
                            case "pin":
                                // A JSON null leaves pin null, which the check after the loop then
                                // meets.
                                builder.pin = tt == VALUE_NULL ? null : pinValueParser.parse(jp);
                                break;
                            default:
                                // Any other key, inherited request fields included, is skipped,
                                // with nested objects and arrays skipped whole.
                                jp.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // The failure is logged and the field skipped, so pin keeps its prior
                        // value, null if none.
                        ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing ValidateIntlPinRequest " +
                                "so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // A pin that was absent, JSON null or unparsable is still null here. It goes through
            // JsonParsingUtils.checkNotNull before build, whose constructor rejects a null pin.
            JsonParsingUtils.checkNotNull(builder.pin, this, "pin");
            return builder.build();
        }

        private ValidateIntlPinRequest parseInternal(@Nonnull final JsonNode jsonNode)
                throws IOException, JsonContractException {
            // Rejects a non-object node first. Keys are then visited through fieldNames, and
            // non-pin keys are ignored without skipping, since the tree is already read.
            JsonParsingUtils.throwIfNotObject(jsonNode, "ValidateIntlPinRequest");

            final ValidateIntlPinRequest.Builder builder = new ValidateIntlPinRequest.Builder();
            final Iterator<String> fields = jsonNode.fieldNames();

            while (fields.hasNext()) {
                final String fieldName = fields.next();
                final JsonNode treeNode = jsonNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "pin":
                            builder.pin = treeNode.isNull() ? null : pinValueParser.parse(treeNode);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // The tree form has no stream to resync, so the failure is only logged.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing ValidateIntlPinRequest " +
                            "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Same null pin check as the streaming path.
            JsonParsingUtils.checkNotNull(builder.pin, this, "pin");

            return builder.build();
        }

        @Override
        public ValidateIntlPinRequest parse(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // endTrace runs in finally, so the trace is closed on both return and exception.
            final Object timer = proxy.beginTrace("ValidateIntlPinRequest:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(timer);
            }
        }

        @Override
        public ValidateIntlPinRequest parse(@Nonnull final JsonNode jsonNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Separate trace name for the tree path.
            final Object timer = proxy.beginTrace("ValidateIntlPinRequest:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(timer);
            }
        }
    }
}
