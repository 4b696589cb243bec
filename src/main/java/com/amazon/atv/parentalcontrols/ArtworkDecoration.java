/*
 * Builds an immutable value with one applyLock flag from JSON, accepting either a streaming
 * JsonParser or a JsonNode tree through the nested Parser. Each public parse opens a trace span,
 * calls the matching parseInternal and closes the span in finally. The two internal methods apply
 * the same rules to a fresh Builder: applyLock is read as a primitive boolean, a null value is
 * reported and leaves it false, and other keys are ignored. build hands the Builder to the private
 * constructor, so a missing key also gives applyLock false.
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

public class ArtworkDecoration {
    public static class Parser extends JacksonJsonParserBase<ArtworkDecoration> {
        public Parser(@Nonnull final ObjectMapper objectMapper) { super(objectMapper); }


        /**
         * The parser must already sit on the START_OBJECT token, which checkEqual checks. The loop
         * then consumes tokens until isInsideObject rejects one.
         */
        @Nonnull
        private ArtworkDecoration parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            
            final ArtworkDecoration.Builder builder = new ArtworkDecoration.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured before any field is read. If a value fails partway, the catch block
            // advances until the parsing context is this one again.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken token;
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                // Anything other than a field name is skipped, so the code below always starts
                // from a key.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Steps onto the value, so fieldToken holds the value's token type for the null
                // check.
                token = parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "applyLock": {
                            // For example, {"applyLock": null, "other": 1} reports applyLock,
                            // leaves it false, and then skips other through the default case.
                            if (fieldToken ==  JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field applyLock can't be null");
                            }
                            builder.applyLock = SimpleParsers.parsePrimitiveBoolean(parser);
                            break;
                        }
                        default:
                            // skipChildren consumes the nested objects and arrays of unknown keys
                            // and does nothing for scalars, which keeps the stream aligned.
                            parser.skipChildren();
                            break;
                    }
                }
                catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reported, not rethrown: the field keeps its previous value (false if it was
                    // never set), and the loop continues.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing ArtworkDecoration so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            return builder.build();
        }


        /**
         * Tree path. After throwIfNotObject confirms an object node, keys are visited through
         * fieldNames and fetched with get; keys other than applyLock fall through the switch
         * untouched.
         */
        @Nonnull
        private ArtworkDecoration parseInternal(final JsonNode node) throws IOException, JsonContractException {
            
            JsonParsingUtils.throwIfNotObject(node, "ArtworkDecoration");
            final ArtworkDecoration.Builder builder = new ArtworkDecoration.Builder();
            
            final Iterator<String> fieldNameIter = node.fieldNames();
            while (fieldNameIter.hasNext()) {
                final String fieldName = fieldNameIter.next();
                final JsonNode fieldNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "applyLock": {
                            // Null is rejected here too, which keeps the null rule the same as in
                            // the streaming path.
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field applyLock can't be null");
                            }
                            builder.applyLock = SimpleParsers.parsePrimitiveBoolean(fieldNode);
                            break;
                        }
                    }
                }
                catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing ArtworkDecoration so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            return builder.build();
        }


        @Override
        @Nonnull
        public ArtworkDecoration parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {

            // The trace begins before parsing and endTrace sits in finally, so the span is closed
            // even if parseInternal throws.
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object beginToken = serviceTypesProxy.beginTrace("ArtworkDecoration:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(beginToken);
            }
        }


        @Override
        @Nonnull
        public ArtworkDecoration parse(final JsonNode node)
                throws IOException, JsonContractException {

            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // Uses the ParseTree label so that tree parses are traced apart from streaming ones.
            final Object beginToken = serviceTypesProxy.beginTrace("ArtworkDecoration:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(beginToken);
            }
        }
        
    }

    
    /**
     * applyLock defaults to false until a parser or caller sets it. build may be called any number
     * of times, and each call gives a new instance.
     */
    public static class Builder {
        public boolean applyLock;

        @Nonnull
        public ArtworkDecoration build() {
            return new ArtworkDecoration(this);
        }
    }

    public final boolean applyLock;


    private ArtworkDecoration(@Nonnull final ArtworkDecoration.Builder builder) { this.applyLock = builder.applyLock; }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ArtworkDecoration)) {
            return false;
        }
        final ArtworkDecoration other = (ArtworkDecoration)o;
        // Two instances are equal exactly when their applyLock values match, and hashCode follows
        // the same single field.
        return Objects.equal(this.applyLock, other.applyLock);
    }


    @Override
    public int hashCode() {
        return Objects.hashCode(this.applyLock);
    }


    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("applyLock", this.applyLock)
                .toString();
    }
}
