/*
 * Models a PRSException subtype that adds no fields of its own; its values live in the fields
 * inherited from PRSException.Builder. The Parser reads downstreamReason, errorCode, message and
 * type from either a streaming JsonParser or a JsonNode tree into that builder, and then build
 * creates this subtype. A value that fails to parse is logged through ServiceTypesProxy and left
 * unset, and the other keys are still read. Both public parse methods add a trace around the
 * private parseInternal overloads.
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

/**
 * All state comes from PRSException; this class only fixes the runtime type and its equality.
 */
public class PRSCacheLoadShedException extends PRSException {
    private PRSCacheLoadShedException(final Builder builder) {
        super(builder);
    }


    /**
     * Inherits its fields from PRSException.Builder and overrides build so that the result is this
     * subtype.
     */
    public static class Builder extends PRSException.Builder {

        @Override
        public PRSCacheLoadShedException build() {
            return new PRSCacheLoadShedException(this);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Another PRSException type with the same values is not equal here, because the runtime
        // type must be this class before the superclass comparison runs.
        if (!(obj instanceof PRSCacheLoadShedException)) {
            return false;
        }
        final PRSCacheLoadShedException rhs = (PRSCacheLoadShedException)obj;
        return
            super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Guava's Objects.hashCode with a single value gives 31 plus that value's hash; for
        // example a super hash of 10 becomes 41.
        return Objects.hashCode(
            super.hashCode());
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<PRSCacheLoadShedException> {
        /**
         * Used for downstreamReason, errorCode and type; message has its own parser field, and
         * both are StringParser.INSTANCE.
         */
        private final SimpleParsers.StringParser mstringTargetParser;
        private final SimpleParsers.StringParser merrorMessageParser;
        public Parser(final ObjectMapper objectMapper) { 
            super(objectMapper);
            mstringTargetParser = SimpleParsers.StringParser.INSTANCE;
            merrorMessageParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * The parser must be on START_OBJECT; the four recognised keys are assigned into the
         * inherited builder fields.
         */
        private PRSCacheLoadShedException parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // The catch block uses this context to return to this object's level after a bad
            // value.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (true) {
                JsonToken jsonToken = jp.nextToken();
                if (!JsonValidator.isInsideObject(jsonToken)) {
                    break;
                }
                if (jsonToken != JsonToken.FIELD_NAME) {
                    // Skips any token that is not a key, so values are only read right after their
                    // names.
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                jp.nextToken();
                final JsonToken token = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "downstreamReason": 
                            // A JSON null stores null, which PRSException's construction receives
                            // through the builder.
                            builder.downstreamReason = token == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse(jp);
                            break;
                        case "errorCode": 
                            builder.errorCode = token == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse(jp);
                            break;
                        case "message": 
                            // The message key is the only one parsed through merrorMessageParser.
                            builder.message = token == JsonToken.VALUE_NULL ? null : merrorMessageParser.parse(jp);
                            break;
                        case "type": 
                            builder.type = token == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse(jp);
                            break;
                        default: 
                            // Keys outside the four known ones are skipped along with any nested
                            // structure.
                            jp.skipChildren();
                            break;
                    }
                }
                catch (JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failed key's builder field keeps its earlier value, null if none, and
                    // reading continues with the next key.
                    ServiceTypesProxy.getInstance().exception(
                        ex,
                        fieldName + " failed to parse when parsing PRSCacheLoadShedException so we may drop this from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * The tree path matches the streaming one key for key: non-object input is rejected first,
         * and other keys are ignored.
         */
        private PRSCacheLoadShedException parseInternal(final JsonNode jsonObject) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonObject, "PRSCacheLoadShedException");
            final Builder builder = new Builder();
            for (final Iterator<String> it = jsonObject.fieldNames(); it.hasNext();) {
                final String fieldName = it.next();
                final JsonNode value = jsonObject.get(fieldName);
                try {
                    switch (fieldName) {
                        case "downstreamReason": 
                            builder.downstreamReason = value.isNull() ? null : mstringTargetParser.parse(value);
                            break;
                        case "errorCode": 
                            builder.errorCode = value.isNull() ? null : mstringTargetParser.parse(value);
                            break;
                        case "message": 
                            builder.message = value.isNull() ? null : merrorMessageParser.parse(value);
                            break;
                        case "type": 
                            builder.type = value.isNull() ? null : mstringTargetParser.parse(value);
                            break;
                        default: 
                            break;
                    }
                }
                catch (JsonContractException ex) {
                    // On the tree path no tokens need skipping before logging, since the next key
                    // is read from the iterator.
                    ServiceTypesProxy.getInstance().exception(
                        ex,
                        fieldName + " failed to parse when parsing PRSCacheLoadShedException so we may drop this from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public PRSCacheLoadShedException parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("PRSCacheLoadShedException:Parse");
            try {
                return parseInternal(jp);
            }
            finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public PRSCacheLoadShedException parse(final JsonNode jsonObject) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("PRSCacheLoadShedException:ParseTree");
            try {
                return parseInternal(jsonObject);
            }
            finally {
                proxy.endTrace(token);
            }
        }
    }
}
