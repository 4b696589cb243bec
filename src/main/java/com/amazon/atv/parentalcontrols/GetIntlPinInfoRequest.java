/*
 * Models a PIN-info request that keeps no state of its own beyond what
 * InternationalCustomerRequest holds, and parses it from JSON by checking that the input is an
 * object and ignoring its contents. Both parse paths therefore return a request built from an
 * untouched Builder, each wrapped in a profiler trace.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.io.IOException;

public class GetIntlPinInfoRequest extends InternationalCustomerRequest {

    /**
     * The parent constructor receives the builder and holds all of this request's state.
     */
    private GetIntlPinInfoRequest(Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetIntlPinInfoRequest)) {
            return false;
        }
        GetIntlPinInfoRequest that = (GetIntlPinInfoRequest)obj;

        // Once the type matches, equality rests wholly on the parent's equals.
        return super.equals(that);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode wraps the single value in an array, so the result is 31 +
        // super.hashCode(), e.g. a parent hash of 5 gives 36; equal requests still hash equally.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // No fields are added, so this prints only the simple class name with empty braces:
        // GetIntlPinInfoRequest{}.
        return MoreObjects.toStringHelper(this)
                .toString();
    }

    public static class Builder extends InternationalCustomerRequest.Builder {

        public GetIntlPinInfoRequest build() {
            return new GetIntlPinInfoRequest(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<GetIntlPinInfoRequest> {

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Checks that the parser is on an object, skips its contents and returns a request built from a fresh builder.
         */
        private GetIntlPinInfoRequest parseInternal(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            // A wrong start token raises JsonParseException directly, naming the expected
            // START_OBJECT.
            if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
                throw new JsonParseException(jp, "Expected START_OBJECT for GetIntlPinInfoRequest");
            }
            // Moves to the matching END_OBJECT, so the caller's stream continues after this object
            // whatever fields it held.
            jp.skipChildren();
            GetIntlPinInfoRequest.Builder builder = new GetIntlPinInfoRequest.Builder();

            return builder.build();
        }

        private GetIntlPinInfoRequest parseInternal(JsonNode jsonTree) throws IOException, JsonContractException {

            // Any object, empty or not, is accepted; its fields are never read.
            JsonParsingUtils.throwIfNotObject(jsonTree, "GetIntlPinInfoRequest");

            Builder builder = new Builder();

            return builder.build();
        }

        @Override
        public GetIntlPinInfoRequest parse(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy profiler = ServiceTypesProxy.getInstance();
            // Ends the trace in finally, so it closes even when the start-token check throws.
            final Object traceHandle = profiler.beginTrace("GetIntlPinInfoRequest:Parse");
            try {
                return parseInternal(jp);
            } finally {
                profiler.endTrace(traceHandle);
            }
        }

        @Override
        public GetIntlPinInfoRequest parse(JsonNode jsonTree) throws IOException, JsonContractException {
            final ServiceTypesProxy profiler = ServiceTypesProxy.getInstance();
            final Object traceHandle = profiler.beginTrace("GetIntlPinInfoRequest:ParseTree");
            try {
                return parseInternal(jsonTree);
            } finally {
                profiler.endTrace(traceHandle);
            }
        }
    }
}
