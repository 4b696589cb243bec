/*
 * Parses a JSON object into an immutable value with a single adultAllowed flag. The nested Parser
 * takes either a streaming JsonParser or a JsonNode tree, and each public parse wraps its
 * parseInternal in a trace span that is closed in finally. Both paths fill a mutable Builder and
 * call build, which passes the flag to the private constructor. A null or failing adultAllowed
 * value is logged and the flag stays false, and an object without the key also yields false.
 */
package com.amazon.atv.parentalcontrols;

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

import javax.annotation.Nonnull;

public class AllowedContent {
    public static class Parser extends JacksonJsonParserBase<AllowedContent> {
        public Parser(@Nonnull final ObjectMapper objectMapper) { super(objectMapper); }


        /**
         * Expects the parser on the object's START_OBJECT token. It reads until isInsideObject
         * rejects the next token, records the last adultAllowed value seen and skips every other
         * key.
         */
        @Nonnull
        private AllowedContent parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            
            final AllowedContent.Builder builder = new AllowedContent.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // The catch block uses this context to climb back out of a partly read value before
            // the loop reads the next field name.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken token;
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Advances to the field's value so that the null check and parsePrimitiveBoolean
                // see it as the current token.
                token = parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "adultAllowed": {
                            // A primitive cannot represent null, so null is a contract failure.
                            // For example, {"adultAllowed": null} is logged and builds
                            // AllowedContent with adultAllowed false.
                            if (fieldToken ==  JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field adultAllowed can't be null");
                            }
                            builder.adultAllowed = SimpleParsers.parsePrimitiveBoolean(parser);
                            break;
                        }
                        default:
                            // Unknown keys are consumed whole: skipChildren skips a nested object
                            // or array and leaves a scalar as it is. The next nextToken then lands
                            // on a field name or on the end of the object.
                            parser.skipChildren();
                            break;
                    }
                }
                catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Logging instead of rethrowing lets parsing go on to the remaining keys.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing AllowedContent so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            return builder.build();
        }


        /**
         * Tree version. throwIfNotObject rejects non-object nodes, and each field name is then
         * looked up directly, so unknown keys are ignored without any default case.
         */
        @Nonnull
        private AllowedContent parseInternal(final JsonNode node) throws IOException, JsonContractException {
            
            JsonParsingUtils.throwIfNotObject(node, "AllowedContent");
            final AllowedContent.Builder builder = new AllowedContent.Builder();
            
            final Iterator<String> fieldNameIter = node.fieldNames();
            while (fieldNameIter.hasNext()) {
                final String fieldName = fieldNameIter.next();
                final JsonNode fieldNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "adultAllowed": {
                            // Matches the streaming rule: a null adultAllowed is reported and the
                            // flag keeps its false default.
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field adultAllowed can't be null");
                            }
                            builder.adultAllowed = SimpleParsers.parsePrimitiveBoolean(fieldNode);
                            break;
                        }
                    }
                }
                catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing AllowedContent so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            return builder.build();
        }


        @Override
        @Nonnull
        public AllowedContent parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {

            // endTrace is in finally, so the trace span opened here closes on both a normal return
            // and a thrown exception.
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object beginToken = serviceTypesProxy.beginTrace("AllowedContent:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(beginToken);
            }
        }


        @Override
        @Nonnull
        public AllowedContent parse(final JsonNode node)
                throws IOException, JsonContractException {

            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The ParseTree label keeps tree parses distinguishable from streaming parses in
            // traces.
            final Object beginToken = serviceTypesProxy.beginTrace("AllowedContent:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(beginToken);
            }
        }
        
    }

    
    /**
     * Builder fields start at false. build passes the builder to the private constructor, which
     * copies the flag.
     */
    public static class Builder {
        public boolean adultAllowed;

        @Nonnull
        public AllowedContent build() {
            return new AllowedContent(this);
        }
    }

    public final boolean adultAllowed;


    private AllowedContent(@Nonnull final AllowedContent.Builder builder) { this.adultAllowed = builder.adultAllowed; }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AllowedContent)) {
            return false;
        }
        final AllowedContent other = (AllowedContent)o;
        // Equality and hash depend only on adultAllowed, so every instance is one of two values.
        return Objects.equal(this.adultAllowed, other.adultAllowed);
    }


    @Override
    public int hashCode() {
        return Objects.hashCode(this.adultAllowed);
    }


    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("adultAllowed", this.adultAllowed)
                .toString();
    }
}
