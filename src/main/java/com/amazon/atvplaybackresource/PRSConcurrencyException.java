/*
 * Parses and models an exception type that adds no fields of its own: its values come from the
 * inherited builder fields downstreamReason, errorCode, type and message. The parser reads them
 * either from a streaming JsonParser or from a JsonNode tree. Both public parse methods open a
 * trace, run the matching parseInternal and close the trace in a finally block. Each parseInternal
 * fills only those four keys and ignores any other key. A value that fails to parse is logged and
 * skipped instead of aborting the whole object, so the result can come back with fields missing.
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

public class PRSConcurrencyException extends PRSRightsAndPoliciesException
{

    /**
     * Private, so instances come only from Builder.build(); the superclass constructor takes the
     * field values from the builder.
     */
    private PRSConcurrencyException(Builder builder) {
        super(builder);
    }

    /**
     * Adds only a type check: the other object must be a PRSConcurrencyException, and the
     * superclass equals decides everything else.
     */
    @Override
    public boolean equals(final Object o)
    {
        if (o == this) {
            return true;
        }
        else if (!(o instanceof PRSConcurrencyException)) {
            return false;
        }
        final PRSConcurrencyException obj = (PRSConcurrencyException)o;
        if (!super.equals(o)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Guava's Objects.hashCode hashes a one-element array, so the result is 31 plus the
        // superclass hash; for example, a superclass hash of 100 gives 131, and objects that super
        // treats as equal still hash alike.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString()
    {
        // No fields are added to the helper, so the output is only the simple class name with
        // empty braces, "PRSConcurrencyException{}"; the inherited values do not appear.
        return MoreObjects.toStringHelper(this).toString();
    }

    /**
     * Adds no fields; it only overrides build() so that the inherited fields produce this subtype.
     */
    public static class Builder extends PRSRightsAndPoliciesException.Builder
    {

        @Override
        public PRSConcurrencyException build() {
            return new PRSConcurrencyException(this);
        }
    }

    /**
     * Both string parsers are the shared StringParser.INSTANCE; errorMessageParser is used only
     * for the "message" key.
     */
    public static class Parser extends JacksonJsonParserBase<PRSConcurrencyException>
    {
        private final SimpleParsers.StringParser stringTargetParser;
        private final SimpleParsers.StringParser errorMessageParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.stringTargetParser = SimpleParsers.StringParser.INSTANCE;
            this.errorMessageParser = SimpleParsers.StringParser.INSTANCE;
        }

        private PRSConcurrencyException parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Precondition: the parser must already sit on the object's START_OBJECT, or
            // checkEqual rejects it.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so that recovery after a failed field can tell when the parser is back at this
            // object's level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken nextToken;
            while (true) {
                nextToken = jp.nextToken();
                // The loop ends as soon as isInsideObject rejects the token.
                if (!JsonValidator.isInsideObject(nextToken)) {
                    break;
                }
                // Only field names start work; any other token at this level is passed over.
                if (nextToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String text = jp.getCurrentName();
                // Moves onto the value, so currentToken is the value's first token, and that token
                // decides between null and a real parse.
                jp.nextToken();
                JsonToken currentToken = jp.getCurrentToken();
                try {
                    switch (text) {
                        case "downstreamReason": {
                            String downstreamReason = null;
                            // A JSON null leaves the field null, and the constructor turns that
                            // into an absent Optional; a repeated key overwrites the earlier
                            // value.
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
                            // skipChildren jumps past a whole nested object or array and does
                            // nothing for a scalar, so the next nextToken lands on the following
                            // field.
                            jp.skipChildren();
                            break;
                        }
                    }
                }
                catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failure is reported, and the builder field keeps its earlier value:
                    // null, unless an earlier duplicate key had set it.
                    ServiceTypesProxy.getInstance().exception(e, text + " failed to parse when parsing PRSConcurrencyException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        private PRSConcurrencyException parseInternal(final JsonNode jn) throws IOException, JsonContractException {
            // Tree form of the same parse; the node must be an object, or throwIfNotObject fails
            // before any field is read.
            JsonParsingUtils.throwIfNotObject(jn, "PRSConcurrencyException");
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = jn.fieldNames();
            while (fieldNames.hasNext()) {
                final String s = fieldNames.next();
                final JsonNode value = jn.get(s);
                try {
                    switch (s) {
                        case "downstreamReason": {
                            String downstreamReason = null;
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
                            // Nothing needs skipping here because the tree is already fully read,
                            // so unknown keys are simply ignored.
                            break;
                        }
                    }
                }
                catch (JsonContractException e) {
                    // The tree has no stream position to repair, so the failed field is only
                    // reported and the loop moves on to the next name.
                    ServiceTypesProxy.getInstance().exception(e, s + " failed to parse when parsing PRSConcurrencyException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public PRSConcurrencyException parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so it closes even when parseInternal throws.
            final Object beginTrace = instance.beginTrace("PRSConcurrencyException:Parse");
            try {
                return this.parseInternal(jp);
            }
            finally {
                instance.endTrace(beginTrace);
            }
        }

        @Override
        public PRSConcurrencyException parse(final JsonNode jn) throws IOException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            // The ":ParseTree" label tells the tree path apart from the ":Parse" streaming path.
            final Object beginTrace = instance.beginTrace("PRSConcurrencyException:ParseTree");
            try {
                return this.parseInternal(jn);
            }
            finally {
                instance.endTrace(beginTrace);
            }
        }
    }
}
