/*
 * Models a request that names a policy to fetch, with one required string field, name, and builds
 * it from JSON. The Parser reads either a streaming JsonParser or a JsonNode tree into a mutable
 * Builder, calls checkRequiredFields to confirm name was set, and then builds. The private
 * constructor checks name once more with Preconditions.checkNotNull, so even a Builder filled in
 * by hand cannot yield a request without a name. Each public parse method runs inside a
 * ServiceTypesProxy trace that is closed in a finally block.
 */
package com.amazon.atvplaybackoptimizationservice;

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
 * Request definition for fetching a policy by name.
 */
public class GetPolicyRequest {

    /**
     * A null name throws NullPointerException with the message "Unexpected null field: name"; only
     * null is rejected.
     */
    private GetPolicyRequest(final Builder builder) {
      name = Preconditions.checkNotNull(builder.name, "Unexpected null field: %s", "name");
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GetPolicyRequest)) {
            return false;
        }
        final GetPolicyRequest that = (GetPolicyRequest) other;
        // Two requests are equal exactly when their names are equal, and hashCode below hashes the
        // same single field.
        return Objects.equal(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("name", name)
            .toString();
    }

    /**
     * Builder to validate and construct the immutable GetPolicyRequest
     */
    public static class Builder {

        
      /**
       * The name of the policy to fetch
       *
       * Field is required
       */
      public String name;

      /**
       * Builder constructor
       */
        public Builder() {
          
        }

      /**
       * Construct a new immutable {@link GetPolicyRequest} object from the
       * {@link Builder}
       *
       * @return Newly-created and validated {@link GetPolicyRequest}
       */
        public GetPolicyRequest build() {
        // Reads builder.name once, so later changes to the Builder leave this request unchanged.
        return new GetPolicyRequest(this);
        }
    }

    /**
     * The name of the policy to fetch
     *
     * Field is required
     */
    public final String name;



    /**
     * Parser implementation for transforming JSON elements to Java objects
     */
    public static class Parser extends JacksonJsonParserBase<GetPolicyRequest> {


        /**
         * The only value type parsed here is a string, so no nested object parsers are needed.
         */
        private final SimpleParsers.StringParser mStringParser;

        /**
         * Parser instance for constructing the GetPolicyRequest object.
         * Should reuse the ObjectMapper instance that has been applied mix-ins and custom serialization modules
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private GetPolicyRequest parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The stream must be positioned on this object's START_OBJECT token before any key is
            // read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so that a failure inside a value can be unwound back to this object's own
            // depth.
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (true) {
                final JsonToken token = parser.nextToken();
                // Stops at the first token that isInsideObject rejects; non-key tokens inside the
                // object are passed over.
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                } else if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();

                // Steps from the key onto its value, which the case below parses.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();
                try {


                    switch (fieldName) {
                        case "name":
                            // A JSON null leaves name null and fails checkRequiredFields after the
                            // loop. If name appears twice, the later value wins.
                            builder.name = fieldToken == JsonToken.VALUE_NULL
                                ? null
                                : mStringParser.parse(parser);
                            break;
                        // Keys other than name are ignored, and skipChildren passes over any
                        // object or array they hold.
                        default:
                            // move the stream forward if it's a complex object
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failure is only reported and name keeps its prior value. If that value
                    // is null, checkRequiredFields rejects the request below.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing " + GetPolicyRequest.class.getSimpleName() + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                    // Intentional swallow.  Don't allow one bad element to ruin the bunch.
                }
            }
            // Checked only after the whole object is read, so {"other":1,"name":"x"} and
            // {"name":"x","other":1} produce the same request.
            checkRequiredFields(builder);
            return builder.build();
        }

        private GetPolicyRequest parseInternal(final JsonNode objectNode) throws IOException, JsonContractException {
            // Tree input must be an object node.
            JsonParsingUtils.throwIfNotObject(objectNode, GetPolicyRequest.class.getSimpleName());
            final Builder builder = new Builder();

            final Iterator<String> fieldNamesIterator = objectNode.fieldNames();
            while (fieldNamesIterator.hasNext()) {
                final String fieldName = fieldNamesIterator.next();
                final JsonNode tokenValue = objectNode.get(fieldName);

                try {


                    switch (fieldName) {
                        case "name":
                            builder.name = tokenValue.isNull()
                                ? null
                                : mStringParser.parse(tokenValue);
                            break;
                        // Extra keys are ignored, and the tree needs no skipping.
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    // There is nothing to resynchronize in a tree, so only the report remains.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing " + GetPolicyRequest.class.getSimpleName() + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                    // Intentional swallow.  Don't allow one bad element to ruin the bunch.
                }
            }
            // Same required check as the stream path, so both inputs reject a missing or null name
            // alike.
            checkRequiredFields(builder);
            return builder.build();
        }

        @Override
        public GetPolicyRequest parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The tree parse traces under GetPolicyRequest:ParseTree, so the two input paths can
            // be told apart.
            final Object result = proxy.beginTrace("GetPolicyRequest:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(result);
            }
        }

        @Override
        public GetPolicyRequest parse(final JsonNode objectNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object result = proxy.beginTrace("GetPolicyRequest:ParseTree");
            try {
                return parseInternal(objectNode);
            } finally {
                proxy.endTrace(result);
            }
        }



        /**
         * Shared by both parse paths so the required-field list lives in one place. Adding a
         * required field means adding its check here as well as in the constructor.
         */
        private void checkRequiredFields(final Builder builder) throws JsonContractException {

            JsonParsingUtils.checkNotNull(builder.name, this, "name");
        }

    }
}
