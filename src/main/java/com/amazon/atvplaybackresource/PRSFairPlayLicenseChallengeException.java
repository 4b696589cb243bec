/*
 * Models an exception type that adds no fields to PRSDependencyException. Like the other PRS
 * types, it carries downstreamReason, errorCode, type and message, and a parser fills them from
 * either a streaming JsonParser or a JsonNode tree. Each public parse method begins a trace,
 * delegates to the matching parseInternal and ends the trace in finally. Only the four known keys
 * are read. A value that fails to parse is reported and dropped while the other keys are still
 * parsed, so callers must allow for any of the four Optionals being absent.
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

public class PRSFairPlayLicenseChallengeException extends PRSDependencyException
{

    /**
     * Private, so Builder.build() is the only way to create one; the values pass up through
     * PRSDependencyException to PRSException.
     */
    private PRSFairPlayLicenseChallengeException(Builder builder) {
        super(builder);
    }

    /**
     * Only another PRSFairPlayLicenseChallengeException can match; the superclass chain then
     * checks the PRSDependencyException type and compares the four values.
     */
    @Override
    public boolean equals(final Object o)
    {
        if (o == this) {
            return true;
        }
        else if (!(o instanceof PRSFairPlayLicenseChallengeException)) {
            return false;
        }
        final PRSFairPlayLicenseChallengeException obj = (PRSFairPlayLicenseChallengeException)o;
        if (!super.equals(o)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Each level of the chain adds 31 to the hash below it: a base hash of 100 becomes 131 in
        // PRSDependencyException and 162 here.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString()
    {
        // The helper gets no fields, so the result is just
        // "PRSFairPlayLicenseChallengeException{}", without the inherited values.
        return MoreObjects.toStringHelper(this).toString();
    }

    /**
     * Inherits the four builder fields; overriding build() alone makes the same fields yield this
     * subtype.
     */
    public static class Builder extends PRSDependencyException.Builder
    {

        @Override
        public PRSFairPlayLicenseChallengeException build() {
            return new PRSFairPlayLicenseChallengeException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<PRSFairPlayLicenseChallengeException>
    {
        /**
         * Both are the same shared StringParser.INSTANCE; "message" is read through
         * errorMessageParser and the other keys through stringTargetParser.
         */
        private final SimpleParsers.StringParser stringTargetParser;
        private final SimpleParsers.StringParser errorMessageParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.stringTargetParser = SimpleParsers.StringParser.INSTANCE;
            this.errorMessageParser = SimpleParsers.StringParser.INSTANCE;
        }

        private PRSFairPlayLicenseChallengeException parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Fails unless the stream is currently on a START_OBJECT token, so the caller must
            // position it first.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // This object's context is the target depth that the catch block unwinds back to after
            // a value fails mid-way.
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken nextToken;
            while (true) {
                nextToken = jp.nextToken();
                // A token that isInsideObject rejects ends the loop.
                if (!JsonValidator.isInsideObject(nextToken)) {
                    break;
                }
                // Only a FIELD_NAME begins a key/value step; other tokens are skipped.
                if (nextToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String text = jp.getCurrentName();
                // Advances to the value, whose first token is then checked for null.
                jp.nextToken();
                JsonToken currentToken = jp.getCurrentToken();
                try {
                    switch (text) {
                        case "downstreamReason": {
                            String downstreamReason = null;
                            // A JSON null is stored as null and becomes an absent Optional on
                            // build; a duplicate key overwrites the earlier value.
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
                            // For an unknown key whose value is an object or array, skipChildren
                            // moves past the whole structure so the next field name is read
                            // correctly.
                            jp.skipChildren();
                            break;
                        }
                    }
                }
                catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The report is the only effect: the builder field keeps its prior value and
                    // the loop continues with the next key.
                    ServiceTypesProxy.getInstance().exception(e, text + " failed to parse when parsing PRSFairPlayLicenseChallengeException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        private PRSFairPlayLicenseChallengeException parseInternal(final JsonNode jn) throws IOException, JsonContractException {
            // The node has to be a JSON object; anything else fails here before the builder is
            // used.
            JsonParsingUtils.throwIfNotObject(jn, "PRSFairPlayLicenseChallengeException");
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = jn.fieldNames();
            while (fieldNames.hasNext()) {
                final String s = fieldNames.next();
                final JsonNode value = jn.get(s);
                try {
                    switch (s) {
                        case "downstreamReason": {
                            String downstreamReason = null;
                            // A JSON null stays null in the builder and becomes absent after
                            // build().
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
                            // An unknown key in a tree needs no skipping; the loop just moves to
                            // the next name.
                            break;
                        }
                    }
                }
                catch (JsonContractException e) {
                    // Only logged; the failed key is left unset and the remaining names are still
                    // read.
                    ServiceTypesProxy.getInstance().exception(e, s + " failed to parse when parsing PRSFairPlayLicenseChallengeException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public PRSFairPlayLicenseChallengeException parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            // Ending the trace in finally keeps begin and end paired when parsing throws.
            final Object beginTrace = instance.beginTrace("PRSFairPlayLicenseChallengeException:Parse");
            try {
                return this.parseInternal(jp);
            }
            finally {
                instance.endTrace(beginTrace);
            }
        }

        @Override
        public PRSFairPlayLicenseChallengeException parse(final JsonNode jn) throws IOException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            // The ":ParseTree" label marks tree parsing, separate from the ":Parse" streaming
            // trace.
            final Object beginTrace = instance.beginTrace("PRSFairPlayLicenseChallengeException:ParseTree");
            try {
                return this.parseInternal(jn);
            }
            finally {
                instance.endTrace(beginTrace);
            }
        }
    }
}
