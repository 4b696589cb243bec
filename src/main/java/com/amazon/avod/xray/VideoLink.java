/*
 * Turns a JSON object holding one required string, gti, into an immutable VideoLink. It reads
 * either a streaming JsonParser or an already built JsonNode tree. Both paths fill a Builder key
 * by key, report a key that fails to parse to ServiceTypesProxy and carry on, then check that gti
 * is set before build() runs the constructor. Each public parse call runs inside a trace begun and
 * ended on the shared ServiceTypesProxy instance. Equality, hash and string form all rest on gti
 * alone.
 */
package com.amazon.avod.xray;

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

public class VideoLink {

    public final String gti;

    /**
     * Guava's checkNotNull makes a null gti fail here with a NullPointerException, so any
     * VideoLink that gets built has a non-null gti.
     */
    private VideoLink(final Builder builder) {
        gti = Preconditions.checkNotNull(builder.gti, "Unexpected null field: gti");
    }


    public static class Builder  {

        public String gti;

        public VideoLink build() {
            return new VideoLink(this);
        }
        
        
    }


    public static class Parser extends JacksonJsonParserBase<VideoLink> {

        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper codec) {
            super(codec);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
               }

        private VideoLink parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            // The parser must already sit on this object's START_OBJECT token. Its context is
            // saved so the error path can find its way back to this nesting level.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                // Only field names drive the loop, and after each value is handled the next token
                // read is the next field name or the closing brace. A repeated gti key simply
                // overwrites the earlier value.
                if (token != JsonToken.FIELD_NAME) continue;
                final String currentFieldName = parser.getCurrentName();
                // Advances onto the value. For {"gti":"abc"} the value token is VALUE_STRING and
                // the StringParser reads "abc".
                parser.nextToken();
                final JsonToken currentValueToken = parser.getCurrentToken();
                try {
                    switch (currentFieldName) {
                             case "gti": 
                        // An explicit JSON null stores null, which the required-field check and
                        // then the constructor reject.
                        builder.gti = currentValueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                        break;
                         default:
                        // Unknown keys are skipped. For an object or array value, skipChildren
                        // jumps to its matching end token; for a scalar it does nothing. So
                        // {"extra":{"a":1}} is passed over whole.
                        parser.skipChildren();
                        break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    ServiceTypesProxy.getInstance().exception(e, currentFieldName + " failed to parse when parsing VideoLink so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
               }

            // Runs after the loop, so a missing gti is caught whether the key was absent, null or
            // failed to parse.
            JsonParsingUtils.checkNotNull(builder.gti, this, "gti");
         
            return builder.build();
           }

        private VideoLink parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "VideoLink");
            Builder builder = new Builder();
            
            Iterator<String> fieldIt = node.fieldNames();
            while (fieldIt.hasNext()) {
               final String currentFieldName = fieldIt.next();
               final JsonNode currentValueJsonNode = node.get(currentFieldName);
               try {
                   switch (currentFieldName) {
                             case "gti": 
                        // Mirrors the streaming path: a null node gives null, and anything else
                        // goes to the StringParser's node overload.
                        builder.gti = currentValueJsonNode.isNull() ? null : mStringParser.parse(currentValueJsonNode);
                        break;
                         // The tree is already built, so an unknown key needs no skipping and this
                         // case only breaks.
                         default:
                        break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, currentFieldName + " failed to parse when parsing VideoLink so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.gti, this, "gti");
         

            return builder.build();
           }

        @Override
        public VideoLink parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("VideoLink:Parse");
            try {
                // The finally block ends the trace even when parsing throws, so every begun trace
                // is closed. The ParseTree label below tells the two input forms apart.
                return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public VideoLink parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("VideoLink:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }

    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof VideoLink)) {
            return false;
        }

        final VideoLink other = (VideoLink) obj;

        return Objects.equal(this.gti, other.gti);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(gti);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("gti", gti)
            .toString();
    }

}
