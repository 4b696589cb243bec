/*
 * Carries one optional message string and reads it from JSON, either as a token stream or as a
 * parsed tree. Each public parse opens a trace, delegates to the matching parseInternal and closes
 * the trace in finally. parseInternal fills a Builder and calls build(). Keys other than message
 * are ignored, and a message that fails to parse is reported through ServiceTypesProxy instead of
 * failing the whole object.
 */
package com.amazon.atv.featureconfig;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class DependencyException {
    /**
     * Absent when the key is missing, holds JSON null or failed to parse; these three cases cannot
     * be told apart afterwards.
     */
    public final Optional<String> message;
    private DependencyException(@Nonnull final Builder builder) {
        super();
        this.message = Optional.fromNullable(builder.message);
    }
    
    /**
     * The parsers fill this holder; build() runs no checks, so an empty Builder gives an instance
     * with no message.
     */
    public static class Builder {
        public @Nullable String message;
        
        public DependencyException build() {
            return new DependencyException(this);
        }
    }
    
    public static class Parser extends JacksonJsonParserBase<DependencyException> {
        private final StringParser merrorMessageParser = StringParser.INSTANCE;
    
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
        }
    
        /**
         * The caller must have advanced the parser onto the object's START_OBJECT token. Example:
         * {"message":"boom","code":5} gives message present as boom, and code is skipped by the
         * default branch.
         */
        private DependencyException parseInternal(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder b = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Records this object's nesting level before the loop, so the catch block can tell
            // when the parser has climbed back out of a half-read value.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken token = jp.nextToken(); JsonValidator.isInsideObject(token); token = jp.nextToken()) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
    
                final String fieldName = jp.getCurrentName();
                // Moves from the key to its value; the parsers below expect to start on the value
                // token itself.
                jp.nextToken();
                final JsonToken fieldValueToken = jp.getCurrentToken();
    
                try {
                    switch(fieldName) {
                        case "message": {
                            // A JSON null is stored as null without calling the parser, which the
                            // constructor turns into Optional.absent().
                            b.message = fieldValueToken == JsonToken.VALUE_NULL ? null : merrorMessageParser.parse(jp);
                            break;
                        }
                        default: {
                            // Keeps the loop aligned on keys: an object or array value is consumed
                            // up to its closing token, while a scalar needs nothing more.
                            jp.skipChildren();
                        }
                    }
                }
                catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The message stays as it was before this key, so a failed message leaves the
                    // instance with no message rather than throwing.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing DependencyException " +
                            "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
    
    
            return b.build();
        }
    
        /**
         * Tree variant: iterates the node's field names and reads each value with get; unknown
         * names fall through the empty default, and a failure needs no token skipping.
         */
        private DependencyException parseInternal(@Nonnull final JsonNode jn) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jn, "DependencyException");
            final Builder b = new Builder();
            final Iterator<String> fieldNames = jn.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode currentNode = jn.get(fieldName);
    
                try {
                    switch(fieldName) {
                        case "message": {
                            // A null node skips StringParser; any other node type goes to
                            // StringParser, whose JsonContractException is caught below.
                            b.message = currentNode.isNull() ? null : merrorMessageParser.parse(currentNode);
                            break;
                        }
                        default: {
                        }
                    }
                }
                catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing DependencyException " +
                            "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
    
    
            return b.build();
        }
    
    
        @Override
        public DependencyException parse(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            // The trace key from beginTrace is passed back to endTrace in finally, so every
            // started trace is ended on both success and failure.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceKey = proxy.beginTrace("DependencyException:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceKey);
            }
        }
        
        @Override
        public DependencyException parse(@Nonnull final JsonNode jn) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceKey = proxy.beginTrace("DependencyException:ParseTree");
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
        } else if (!(other instanceof DependencyException)) {
            return false;
        }
        
        final DependencyException o = (DependencyException) other;
        
        // Compares the Optional wrappers, so two instances without a message are equal.
        return Objects.equal(message, o.message);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
            message
        );
    }

    @Override
    public String toString() {
        // Prints the Optional wrapper, not the raw string.
        final MoreObjects.ToStringHelper s = MoreObjects.toStringHelper(this);
            s.add("message", message);
        return s.toString();
    }
}
