/*
 * Defines an exception type that adds no fields to PRSException and keeps the four inherited
 * string values downstreamReason, errorCode, type and message. It also defines a builder and a
 * parser that fills those values from a Jackson token stream or a JsonNode tree. Each public parse
 * wraps its parseInternal in a begin/end trace pair. Keys other than the four are ignored. A value
 * that fails to parse is logged, and parsing goes on with the remaining keys, so a returned
 * instance may be missing values that were present in the input.
 */
package com.amazon.atvplaybackresource;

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

public class PRSDependencyException extends PRSException
{

    /**
     * Protected rather than private, so subclasses such as PRSFairPlayLicenseChallengeException
     * can chain through it to PRSException's constructor.
     */
    protected PRSDependencyException(final Builder builder) {
        super(builder);
    }

    /**
     * Requires a PRSDependencyException or a subclass of it, then defers to PRSException.equals,
     * which compares the four Optionals.
     */
    @Override
    public boolean equals(final Object o)
    {
        if (o == this) {
            return true;
        }
        else if (!(o instanceof PRSDependencyException)) {
            return false;
        }
        final PRSDependencyException obj = (PRSDependencyException)o;
        if (!super.equals(o)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Wrapping the single superclass hash in Guava's varargs hash gives 31 plus that hash; for
        // example, 100 becomes 131.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString()
    {
        // With no fields added, this prints only "PRSDependencyException{}" (or a subclass name
        // when called through a subclass).
        return MoreObjects.toStringHelper(this).toString();
    }

    /**
     * Carries the four public PRSException.Builder fields unchanged; only build() is overridden to
     * return this type.
     */
    public static class Builder extends PRSException.Builder
    {

        @Override
        public PRSDependencyException build() {
            return new PRSDependencyException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<PRSDependencyException>
    {
        /**
         * Both fields hold the same StringParser.INSTANCE; the separate names only mark which one
         * the "message" key uses.
         */
        private final SimpleParsers.StringParser stringTargetParser;
        private final SimpleParsers.StringParser errorMessageParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.stringTargetParser = SimpleParsers.StringParser.INSTANCE;
            this.errorMessageParser = SimpleParsers.StringParser.INSTANCE;
        }

        private PRSDependencyException parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The caller must have advanced the stream to this object's START_OBJECT before
            // calling.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Kept so that the recovery loop in the catch block can unwind to exactly this
            // object's depth after a bad value.
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken nextToken;
            while (true) {
                nextToken = jp.nextToken();
                if (!JsonValidator.isInsideObject(nextToken)) {
                    break;
                }
                // Tokens other than field names are ignored here.
                if (nextToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String text = jp.getCurrentName();
                // Steps from the key to its value, so the value's first token is available as
                // currentToken.
                jp.nextToken();
                JsonToken currentToken = jp.getCurrentToken();
                try {
                    switch (text) {
                        case "downstreamReason": {
                            String downstreamReason = null;
                            // An explicit JSON null keeps the field null, which later becomes
                            // Optional.absent(); if a key appears twice, the last value wins.
                            if (currentToken != JsonToken.VALUE_NULL) {
                                downstreamReason = this.stringTargetParser.parse(jp);
                            }
                            builder.downstreamReason = downstreamReason;
                            break;
                        }
                        case "errorCode": {
                            String errorCode = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                errorCode = this.stringTargetParser.parse(jp);
                            }
                            builder.errorCode = errorCode;
                            break;
                        }
                        case "type": {
                            String type = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                type = this.stringTargetParser.parse(jp);
                            }
                            builder.type = type;
                            break;
                        }
                        case "message": {
                            String message = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                message = this.errorMessageParser.parse(jp);
                            }
                            builder.message = message;
                            break;
                        }
                        default: {
                            // Skips a nested object or array in one step, keeping the stream
                            // aligned on this object's fields; a scalar needs no skipping.
                            jp.skipChildren();
                            break;
                        }
                    }
                }
                catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Parsing continues after the report, and the failed key leaves whatever value
                    // the builder already held, normally null.
                    ServiceTypesProxy.getInstance().exception(e, text + " failed to parse when parsing PRSDependencyException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        private PRSDependencyException parseInternal(final JsonNode jn) throws IOException, JsonContractException {
            // Rejects a non-object node up front; after that, each named child is handled
            // independently.
            JsonParsingUtils.throwIfNotObject(jn, "PRSDependencyException");
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = jn.fieldNames();
            while (fieldNames.hasNext()) {
                final String s = fieldNames.next();
                final JsonNode value = jn.get(s);
                try {
                    switch (s) {
                        case "downstreamReason": {
                            String downstreamReason = null;
                            // A null node maps to a null field, and the constructor turns it into
                            // an absent Optional.
                            if (!value.isNull()) {
                                downstreamReason = this.stringTargetParser.parse(value);
                            }
                            builder.downstreamReason = downstreamReason;
                            break;
                        }
                        case "errorCode": {
                            String errorCode = null;
                            if (!value.isNull()) {
                                errorCode = this.stringTargetParser.parse(value);
                            }
                            builder.errorCode = errorCode;
                            break;
                        }
                        case "type": {
                            String type = null;
                            if (!value.isNull()) {
                                type = this.stringTargetParser.parse(value);
                            }
                            builder.type = type;
                            break;
                        }
                        case "message": {
                            String message = null;
                            if (!value.isNull()) {
                                message = this.errorMessageParser.parse(value);
                            }
                            builder.message = message;
                            break;
                        }
                        default: {
                            // The tree is already in memory, so unknown keys need no skipping.
                            break;
                        }
                    }
                }
                catch (JsonContractException e) {
                    // Only logged; the builder field stays unset and the remaining names are still
                    // processed.
                    ServiceTypesProxy.getInstance().exception(e, s + " failed to parse when parsing PRSDependencyException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public PRSDependencyException parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            // The trace is closed in finally, even if parseInternal throws.
            final Object beginTrace = instance.beginTrace("PRSDependencyException:Parse");
            try {
                return this.parseInternal(jp);
            }
            finally {
                instance.endTrace(beginTrace);
            }
        }

        @Override
        public PRSDependencyException parse(final JsonNode jn) throws IOException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            // ":ParseTree" distinguishes this trace from the streaming ":Parse" one.
            final Object beginTrace = instance.beginTrace("PRSDependencyException:ParseTree");
            try {
                return this.parseInternal(jn);
            }
            finally {
                instance.endTrace(beginTrace);
            }
        }
    }
}
