/*
 * Models a request with three required strings, a required list of preference keys and an optional
 * Scope, and reads it from JSON either as a token stream or as a parsed tree. Both parse paths
 * fill a Builder field by field and ignore unknown keys. A field that fails to parse is reported
 * through ServiceTypesProxy and left null. After the loop, JsonParsingUtils.checkNotNull is run on
 * each required field before build(). The constructor enforces the same rule a second time with
 * Preconditions, so code that fills a Builder by hand also cannot produce an instance missing a
 * required field.
 */
package com.amazon.atv.featureconfig;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.SimpleParsers.StringParser;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetCustomerPreferenceRequest {
    public final String requestId;
    public final String clientId;
    /**
     * scope is the only field that may be missing; it is held as Optional and never checked.
     */
    public final Optional<Scope> scope;
    public final ImmutableList<String> preferenceKeyList;
    public final String featureName;
    
    private GetCustomerPreferenceRequest(@Nonnull final Builder builder) {
        // Preconditions.checkNotNull throws NullPointerException with the given message when a
        // required builder field is still null. Example: a Builder with every field set except
        // clientId fails here.
        this.requestId = Preconditions.checkNotNull(builder.requestId, "Unexpected null field: requestId");
        this.clientId = Preconditions.checkNotNull(builder.clientId, "Unexpected null field: clientId");
        this.scope = Optional.fromNullable(builder.scope);
        this.preferenceKeyList = Preconditions.checkNotNull(builder.preferenceKeyList, "Unexpected null field: preferenceKeyList");
        this.featureName = Preconditions.checkNotNull(builder.featureName, "Unexpected null field: featureName");
    }
        
    /**
     * The parsers use this mutable holder, and callers may use it directly; all five fields start
     * null, and build() succeeds only once the four required ones are set.
     */
    public static class Builder {
        public @Nullable String requestId;
        public @Nullable String clientId;
        public @Nullable Scope scope;
        public @Nullable ImmutableList<String> preferenceKeyList;
        public @Nullable String featureName;
        
        public GetCustomerPreferenceRequest build() {
            return new GetCustomerPreferenceRequest(this);
        }
    }
    
    public static class Parser extends JacksonJsonParserBase<GetCustomerPreferenceRequest> {
        /**
         * Reads the scope value into the Scope type; how unmatched names are handled is up to
         * EnumParser.
         */
        private final EnumParser<Scope> mScopeParser = EnumParser.newParser(Scope.class);
    
        /**
         * Reads a JSON array whose elements are each read with StringParser, giving an
         * ImmutableList.
         */
        private final ListParser<String> mpreferenceKeyListParser = ListParser.newParser(StringParser.INSTANCE);
    
        private final StringParser mrequestIdParser = StringParser.INSTANCE;
    
        private final StringParser mclientIdParser = StringParser.INSTANCE;
    
        private final StringParser mfeatureNameParser = StringParser.INSTANCE;
    
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
        }
    
        /**
         * The parser must be positioned on START_OBJECT. Example:
         * {"requestId":"r1","clientId":"c1","preferenceKeyList":["a","b"],"featureName":"f"}
         * builds a request with the list [a, b] and scope absent. Omitting featureName lets the
         * loop finish but stops at the featureName check after it.
         */
        private GetCustomerPreferenceRequest parseInternal(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder b = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Held so the catch block can unwind back to this object's level after a value fails
            // partway through; nested arrays and objects have their own contexts.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken token = jp.nextToken(); JsonValidator.isInsideObject(token); token = jp.nextToken()) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
    
                final String fieldName = jp.getCurrentName();
                // Puts the parser on the value so both the null test and the value parsers see the
                // value's first token.
                jp.nextToken();
                final JsonToken fieldValueToken = jp.getCurrentToken();
    
                try {
                    switch(fieldName) {
                        case "requestId": {
                            b.requestId = fieldValueToken == JsonToken.VALUE_NULL ? null : mrequestIdParser.parse(jp);
                            break;
                        }
                        case "clientId": {
                            b.clientId = fieldValueToken == JsonToken.VALUE_NULL ? null : mclientIdParser.parse(jp);
                            break;
                        }
                        case "scope": {
                            // Only scope may be null, so a JSON null here builds normally with
                            // Optional.absent(). The same null on a required key is caught by the
                            // checks after the loop.
                            b.scope = fieldValueToken == JsonToken.VALUE_NULL ? null : mScopeParser.parse(jp);
                            break;
                        }
                        case "preferenceKeyList": {
                            // For an array value, the list parser consumes the tokens through the
                            // closing bracket, leaving the loop to advance to the next key.
                            b.preferenceKeyList = fieldValueToken == JsonToken.VALUE_NULL ? null : mpreferenceKeyListParser.parse(jp);
                            break;
                        }
                        case "featureName": {
                            b.featureName = fieldValueToken == JsonToken.VALUE_NULL ? null : mfeatureNameParser.parse(jp);
                            break;
                        }
                        default: {
                            // Unknown keys are skipped whole, including any nested object or
                            // array, so extra fields in the input do not disturb parsing.
                            jp.skipChildren();
                        }
                    }
                }
                catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // When the failed field is required, it stays null here and is then caught by
                    // the required-field checks after the loop. Failures are therefore reported
                    // once per field, and still fail the request as a whole.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing GetCustomerPreferenceRequest " +
                            "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            // The checks run only after every key has been seen, because keys may arrive in any
            // order; the builder is complete only once the loop ends.
            JsonParsingUtils.checkNotNull(b.requestId, this, "requestId");
            
            JsonParsingUtils.checkNotNull(b.clientId, this, "clientId");
            
            JsonParsingUtils.checkNotNull(b.preferenceKeyList, this, "preferenceKeyList");
    
            JsonParsingUtils.checkNotNull(b.featureName, this, "featureName");
                
            return b.build();
        }
    
        /**
         * Tree variant of the same rules. The node must be an object, unknown names fall through
         * the empty default, and the same required-field checks follow the loop.
         */
        private GetCustomerPreferenceRequest parseInternal(@Nonnull final JsonNode jn) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jn, "GetCustomerPreferenceRequest");
            final Builder b = new Builder();
            final Iterator<String> fieldNames = jn.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode currentNode = jn.get(fieldName);
    
                try {
                    switch(fieldName) {
                        case "requestId": {
                            // A null node is stored as null without calling the parser; for a
                            // required field, that null then fails the check below.
                            b.requestId = currentNode.isNull() ? null : mrequestIdParser.parse(currentNode);
                            break;
                        }
                        case "clientId": {
                            b.clientId = currentNode.isNull() ? null : mclientIdParser.parse(currentNode);
                            break;
                        }
                        case "scope": {
                            b.scope = currentNode.isNull() ? null : mScopeParser.parse(currentNode);
                            break;
                        }
                        case "preferenceKeyList": {
                            // Each element of the array node goes through StringParser; a
                            // JsonContractException from any element leaves the whole list null.
                            b.preferenceKeyList = currentNode.isNull() ? null : mpreferenceKeyListParser.parse(currentNode);
                            break;
                        }
                        case "featureName": {
                            b.featureName = currentNode.isNull() ? null : mfeatureNameParser.parse(currentNode);
                            break;
                        }
                        default: {
                        }
                    }
                }
                catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing GetCustomerPreferenceRequest " +
                            "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            // Same order and same four fields as the streaming path, so both entry points accept
            // and reject the same objects.
            JsonParsingUtils.checkNotNull(b.requestId, this, "requestId");
            
            JsonParsingUtils.checkNotNull(b.clientId, this, "clientId");
            
            JsonParsingUtils.checkNotNull(b.preferenceKeyList, this, "preferenceKeyList");
    
            JsonParsingUtils.checkNotNull(b.featureName, this, "featureName");
                
            return b.build();
        }
    
    
        @Override
        public GetCustomerPreferenceRequest parse(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace name differs from the tree variant's (Parse vs ParseTree), so the two
            // entry points are traced separately.
            final Object traceKey = proxy.beginTrace("GetCustomerPreferenceRequest:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceKey);
            }
        }
        
        @Override
        public GetCustomerPreferenceRequest parse(@Nonnull final JsonNode jn) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceKey = proxy.beginTrace("GetCustomerPreferenceRequest:ParseTree");
            try {
                return parseInternal(jn);
            } finally {
                proxy.endTrace(traceKey);
            }
        }
    }
    
    @Override
    public boolean equals(@Nullable final Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GetCustomerPreferenceRequest)) {
            return false;
        }
        
        final GetCustomerPreferenceRequest o = (GetCustomerPreferenceRequest) other;
        
        // All five fields take part. scope is compared as an Optional, so two requests that both
        // lack a scope match on that field.
        return Objects.equal(requestId, o.requestId) &&
            Objects.equal(clientId, o.clientId) &&
            Objects.equal(scope, o.scope) &&
            Objects.equal(preferenceKeyList, o.preferenceKeyList) &&
            Objects.equal(featureName, o.featureName);
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields equals compares, so equal requests hash alike.
        return Objects.hashCode(
            requestId, 
            clientId, 
            scope, 
            preferenceKeyList, 
            featureName
        );
    }

    @Override
    public String toString() {
        // The output lists fields in declaration order and shows scope as its Optional wrapper.
        final MoreObjects.ToStringHelper s = MoreObjects.toStringHelper(this);
            s.add("requestId", requestId);
            s.add("clientId", clientId);
            s.add("scope", scope);
            s.add("preferenceKeyList", preferenceKeyList);
            s.add("featureName", featureName);
        return s.toString();
    }
}
