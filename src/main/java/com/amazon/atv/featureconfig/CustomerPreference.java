/*
 * Holds an optional feature name and an optional string-to-string preference map, read from JSON
 * either as a token stream or as a parsed tree. Both paths fill a Builder one field at a time and
 * then call build(), which wraps each field in Optional. An absent key or a JSON null therefore
 * becomes Optional.absent(). A field whose value fails to parse is reported through
 * ServiceTypesProxy and left unset, and parsing goes on with the next key.
 */
package com.amazon.atv.featureconfig;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CustomerPreference {
    public final Optional<String> featureName;
    /**
     * Neither field is required, so an empty JSON object still builds an instance, with both
     * Optionals absent.
     */
    public final Optional<ImmutableMap<String, String>> featurePreferences;
    
    /**
     * Reads the builder's values at the moment of the call, so reassigning Builder fields after
     * build() does not change an instance already built.
     */
    private CustomerPreference(@Nonnull final Builder builder) {
        this.featureName = Optional.fromNullable(builder.featureName);
        this.featurePreferences = Optional.fromNullable(builder.featurePreferences);
    }
        
    public static class Builder {
        public @Nullable String featureName;
        public @Nullable ImmutableMap<String, String> featurePreferences;
        
        public CustomerPreference build() {
            return new CustomerPreference(this);
        }
    }
    
    public static class Parser extends JacksonJsonParserBase<CustomerPreference> {
        private final MapParser<String,String> mFeaturePreferencesParser = MapParser.newParser(StringParser.INSTANCE, StringParser.INSTANCE);
    
        private final StringParser mfeatureNameParser = StringParser.INSTANCE;
    
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
        }
    
        /**
         * The parser must already sit on the object's START_OBJECT token, or
         * JsonValidator.checkEqual rejects it. Example:
         * {"featureName":"x","other":[1,2],"featurePreferences":null} yields featureName present
         * as x, the array skipped and featurePreferences absent.
         */
        private CustomerPreference parseInternal(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder b = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Captured while on START_OBJECT, so it marks this object's own level; tokens inside
            // nested values belong to child contexts, and the catch block compares against this
            // one by identity.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken token = jp.nextToken(); JsonValidator.isInsideObject(token); token = jp.nextToken()) {
                // After a value parser returns, the parser rests on that value's last token; the
                // loop's nextToken steps past it, and any token that is not a key is passed over
                // here.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
    
                final String fieldName = jp.getCurrentName();
                // Steps from the key onto its value, so each value parser starts at the value's
                // first token and the null check can inspect it.
                jp.nextToken();
                final JsonToken fieldValueToken = jp.getCurrentToken();
    
                try {
                    switch(fieldName) {
                        case "featureName": {
                            // A JSON null bypasses the parser and leaves null, which the
                            // constructor turns into Optional.absent(); a repeated key overwrites
                            // the earlier value.
                            b.featureName = fieldValueToken == JsonToken.VALUE_NULL ? null : mfeatureNameParser.parse(jp);
                            break;
                        }
                        case "featurePreferences": {
                            b.featurePreferences = fieldValueToken == JsonToken.VALUE_NULL ? null : mFeaturePreferencesParser.parse(jp);
                            break;
                        }
                        default: {
                            // skipChildren jumps over a whole object or array and leaves a scalar
                            // in place, so the loop stays aligned on the next key.
                            jp.skipChildren();
                        }
                    }
                }
                catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The field keeps whatever the builder already held (null if never set), so
                    // one bad value does not fail the whole object.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing CustomerPreference " +
                            "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
    
    
            return b.build();
        }
    
        /**
         * The tree has no cursor, so unknown fields need no skipping and a failed field needs no
         * recovery loop; a node that is not an object is rejected first.
         */
        private CustomerPreference parseInternal(@Nonnull final JsonNode jn) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jn, "CustomerPreference");
            final Builder b = new Builder();
            final Iterator<String> fieldNames = jn.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode currentNode = jn.get(fieldName);
    
                try {
                    switch(fieldName) {
                        case "featureName": {
                            b.featureName = currentNode.isNull() ? null : mfeatureNameParser.parse(currentNode);
                            break;
                        }
                        case "featurePreferences": {
                            b.featurePreferences = currentNode.isNull() ? null : mFeaturePreferencesParser.parse(currentNode);
                            break;
                        }
                        default: {
                        }
                    }
                }
                catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing CustomerPreference " +
                            "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
    
    
            return b.build();
        }
    
    
        @Override
        public CustomerPreference parse(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            // Closing the trace in finally ends it even when parsing throws.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceKey = proxy.beginTrace("CustomerPreference:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceKey);
            }
        }
        
        @Override
        public CustomerPreference parse(@Nonnull final JsonNode jn) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceKey = proxy.beginTrace("CustomerPreference:ParseTree");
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
        } else if (!(other instanceof CustomerPreference)) {
            return false;
        }
        
        final CustomerPreference o = (CustomerPreference) other;
        
        // Compares the Optional wrappers: two absent values match, and present values match when
        // their contents are equal.
        return Objects.equal(featureName, o.featureName) &&
            Objects.equal(featurePreferences, o.featurePreferences);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
            featureName, 
            featurePreferences
        );
    }

    @Override
    public String toString() {
        final MoreObjects.ToStringHelper s = MoreObjects.toStringHelper(this);
            s.add("featureName", featureName);
            s.add("featurePreferences", featurePreferences);
        return s.toString();
    }
}
