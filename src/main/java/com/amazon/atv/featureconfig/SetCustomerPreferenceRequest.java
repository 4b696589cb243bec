/*
 * Holds a request to set a customer's preferences for one feature, and reads it from JSON as
 * either a token stream or a parsed tree. Each of the five known fields is read by its own parser
 * into a mutable Builder. JSON null leaves a field unset, unknown fields are skipped, and a field
 * that breaks its contract is reported to ServiceTypesProxy while parsing goes on. After the
 * object has been read, the four required fields are checked and the Builder builds the immutable
 * request, with scope left optional. Equality, hashing and the string form cover all five fields.
 */
package com.amazon.atv.featureconfig;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class SetCustomerPreferenceRequest {
    public final String requestId;

    public final ImmutableMap<String, String> featurePreferences;

    /**
     * Absent when the JSON had no scope, gave null for it, or its value failed to parse.
     */
    public final Optional<Scope> scope;

    public final String clientId;

    public final String featureName;

    /**
     * Mutable holder with public fields and no checks until build(); a new Builder is used for
     * each parse, so no state carries over between parses.
     */
    public static class Builder {
        public String requestId;

        public ImmutableMap<String, String> featurePreferences;

        public Scope scope;

        public String clientId;

        public String featureName;

        public Builder() {
        }

        public SetCustomerPreferenceRequest build() {
            return new SetCustomerPreferenceRequest(this);
        }
    }

    /**
     * A null required field throws NullPointerException here; callers that go through the Parser
     * are caught earlier by its own checks.
     */
    private SetCustomerPreferenceRequest(final Builder builder) {
        requestId = Preconditions.checkNotNull(builder.requestId, "Unexpected null field: requestId");
        featurePreferences = Preconditions.checkNotNull(builder.featurePreferences, "Unexpected null field: featurePreferences"
        );
        // fromNullable turns an unset scope into Optional.absent() rather than storing null.
        scope = Optional.fromNullable(builder.scope);
        clientId = Preconditions.checkNotNull(builder.clientId, "Unexpected null field: clientId");
        featureName = Preconditions.checkNotNull(builder.featureName, "Unexpected null field: featureName");
    }

    public static class Parser extends JacksonJsonParserBase<SetCustomerPreferenceRequest> {
        /**
         * Sub-parsers are held per Parser instance, and each one reads a single value starting at
         * the parser's current token.
         */
        private final EnumParser<Scope> mScopeParser = EnumParser.newParser(Scope.class);

        private final MapParser<String, String> mFeaturePreferencesParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE
        );

        private final SimpleParsers.StringParser mrequestIdParser = SimpleParsers.StringParser.INSTANCE;

        private final SimpleParsers.StringParser mclientIdParser = SimpleParsers.StringParser.INSTANCE;

        private final SimpleParsers.StringParser mfeatureNameParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * The finally block ends the trace even when parsing throws, so every beginTrace is
         * matched by an endTrace.
         */
        @Override
        public SetCustomerPreferenceRequest parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = proxy.beginTrace("SetCustomerPreferenceRequest:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceHandle);
            }
        }

        /**
         * Precondition: the parser must already be on this object's START_OBJECT; checkEqual
         * rejects any other token.
         */
        private SetCustomerPreferenceRequest parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final SetCustomerPreferenceRequest.Builder builder = new SetCustomerPreferenceRequest.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept for error recovery: the catch block reads tokens until the parser is back at
            // this exact context.
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token;
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                if (token == JsonToken.FIELD_NAME) {
                    final String name = parser.getCurrentName();
                    // Moves from the field name onto its value, which is where the sub-parsers and
                    // skipChildren expect to start.
                    parser.nextToken();
                    final JsonToken valueToken = parser.getCurrentToken();

                    try {
                        switch (name) {
                            case "requestId" :
                                // An explicit JSON null leaves the field null, so the
                                // required-field check below rejects it; if a key appears twice,
                                // the later value overwrites the earlier one.
                                builder.requestId = (valueToken == JsonToken.VALUE_NULL) ? null : mrequestIdParser.parse(parser);
                                break;
                            case "featurePreferences" :
                                builder.featurePreferences = (valueToken == JsonToken.VALUE_NULL) ? null : mFeaturePreferencesParser.parse(parser);
                                break;
                            case "scope" :
                                // Scope is the only field that may stay null, and it becomes
                                // Optional.absent() in the constructor.
                                builder.scope = (valueToken == JsonToken.VALUE_NULL) ? null : mScopeParser.parse(parser);
                                break;
                            case "clientId" :
                                builder.clientId = (valueToken == JsonToken.VALUE_NULL) ? null : mclientIdParser.parse(parser);
                                break;
                            case "featureName" :
                                builder.featureName = (valueToken == JsonToken.VALUE_NULL) ? null : mfeatureNameParser.parse(parser);
                                break;
                            default :
                                // For an unknown field such as "extra":[1,2], skipChildren jumps
                                // to the closing bracket, so the next nextToken lands on the
                                // following field name; a scalar value is already fully read.
                                parser.skipChildren();
                                break;
                        }
                    } catch (JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The failed field keeps whatever the Builder held before (null, unless a
                        // duplicate key had set it), so a required field that failed is still
                        // caught by the checks after the loop.
                        ServiceTypesProxy.getInstance().exception(
                                jce,
                                name
                                + " failed to parse when parsing SetCustomerPreferenceRequest so we may drop this from the response (if field was required). Will try to continue parsing."
                        );
                    }
                }
            }
            // These run only after the whole object is read. Example:
            // {"requestId":"r","featurePreferences":{"a":"b"},"clientId":"c","featureName":"f"}
            // passes all four checks and builds a request with an absent scope; leaving out
            // featureName fails here.
            JsonParsingUtils.checkNotNull(builder.requestId, this, "requestId");
            JsonParsingUtils.checkNotNull(builder.featurePreferences, this, "featurePreferences");
            JsonParsingUtils.checkNotNull(builder.clientId, this, "clientId");
            JsonParsingUtils.checkNotNull(builder.featureName, this, "featureName");
            return builder.build();
        }

        @Override
        public SetCustomerPreferenceRequest parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = proxy.beginTrace("SetCustomerPreferenceRequest:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(traceHandle);
            }
        }

        /**
         * Same field rules as the streaming path; each JsonNode is complete, so a failed field
         * needs no token skipping before the next one.
         */
        private SetCustomerPreferenceRequest parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            // Anything other than a JSON object is rejected before any field is read.
            JsonParsingUtils.throwIfNotObject(tree, "SetCustomerPreferenceRequest");
            final SetCustomerPreferenceRequest.Builder builder = new SetCustomerPreferenceRequest.Builder();
            final Iterator<String> iterator = tree.fieldNames();

            while (iterator.hasNext()) {
                final String name = iterator.next();
                final JsonNode node = tree.get(name);
                try {
                    switch (name) {
                        case "requestId" :
                            builder.requestId = (node.isNull()) ? null : mrequestIdParser.parse(node);
                            break;
                        case "featurePreferences" :
                            builder.featurePreferences = (node.isNull()) ? null : mFeaturePreferencesParser.parse(node);
                            break;
                        case "scope" :
                            builder.scope = (node.isNull()) ? null : mScopeParser.parse(node);
                            break;
                        case "clientId" :
                            builder.clientId = (node.isNull()) ? null : mclientIdParser.parse(node);
                            break;
                        case "featureName" :
                            builder.featureName = (node.isNull()) ? null : mfeatureNameParser.parse(node);
                            break;
                        default :
                            // Do nothing
                            break;
                    }
                } catch (JsonContractException jce) {
                    ServiceTypesProxy.getInstance().exception(
                            jce,
                            name
                            + " failed to parse when parsing SetCustomerPreferenceRequest so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }
            }
            JsonParsingUtils.checkNotNull(builder.requestId, this, "requestId");
            JsonParsingUtils.checkNotNull(builder.featurePreferences, this, "featurePreferences");
            JsonParsingUtils.checkNotNull(builder.clientId, this, "clientId");
            JsonParsingUtils.checkNotNull(builder.featureName, this, "featureName");
            return builder.build();
        }

    }

    /**
     * The negated chain of ORs is true only when all five fields are equal; scope is compared as
     * an Optional, so two absent scopes are equal.
     */
    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof SetCustomerPreferenceRequest)) {
            return false;
        }
        final SetCustomerPreferenceRequest other = (SetCustomerPreferenceRequest) object;
        return  !(Objects.equal(requestId, other.requestId) == false
                    || Objects.equal(featurePreferences, other.featurePreferences) == false
                    || Objects.equal(scope, other.scope) == false
                    || Objects.equal(clientId, other.clientId) == false
                    || Objects.equal(featureName, other.featureName) == false)
        ;
    }

    /**
     * Hashes the same five fields that equals compares, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                requestId,
                featurePreferences,
                scope,
                clientId,
                featureName
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("requestId", requestId)
                .add("featurePreferences", featurePreferences)
                .add("scope", scope)
                .add("clientId", clientId)
                .add("featureName", featureName)
                .toString();
    }
}
