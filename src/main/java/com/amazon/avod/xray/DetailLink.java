/*
 * Turns a JSON object holding a single required titleId into an immutable link whose equality
 * depends only on that id. The nested Parser reads either from a streaming Jackson parser or from
 * an already-built JsonNode tree. Both paths fill a fresh Builder field by field, check that
 * titleId ended up non-null, and then call build, whose private constructor checks it again. A
 * value that fails to parse is reported to ServiceTypesProxy and parsing goes on, so the hard
 * failure is a missing or null titleId. Each public parse call runs inside a trace that is begun
 * and ended through ServiceTypesProxy.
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

/**
 * Defines a detail page link metadata.
 */
public class DetailLink {
    
    public final String titleId;
    
    /**
     * Reached only through Builder.build, so every instance has passed this check; a null titleId
     * throws NullPointerException with a message naming the field.
     */
    private DetailLink(final Builder builder) {
        this.titleId = Preconditions.checkNotNull(builder.titleId, "Unexpected null field: titleId");
    }
    
    /**
     * Two links are equal exactly when their title ids are equal, and hashCode hashes that same
     * single field, so equal links hash alike.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        
        if (!(obj instanceof DetailLink)) {
            return false;
        }
        
        final DetailLink other = (DetailLink) obj;
        return
               Objects.equal(this.titleId, other.titleId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.titleId);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("titleId", titleId)
                .toString();
    }
    
    /**
     * Builder for instances of {@link DetailLink}.
     */
    public static class Builder {
        public String titleId;
        
        /**
         * Each call reads the builder's current field into a new immutable DetailLink, so one
         * builder can be reused after its titleId changes.
         */
        public DetailLink build() {
            return new DetailLink(this);
        }
    }
    
    public static class Parser extends JacksonJsonParserBase<DetailLink> {
        
        private final SimpleParsers.StringParser mStringParser;
        
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            
            // Get references to the parsers for our member types.
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
            
        }
        
        /**
         * The parser must be positioned on the link's START_OBJECT, and the check below rejects
         * any other current token. Fields are taken in the order they appear, so a key that occurs
         * twice keeps its last value.
         */
        private DetailLink parseInternal(final JsonParser jp) throws IOException, JsonParseException,
                JsonContractException {
            // Instantiate a new Builder to hold field values from the parser.
            final Builder builder = new Builder();
            // Check that the input is legitimate.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Remembered so the error recovery below can tell when the parser is back at this
            // object's own nesting level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            // Iterate through all of the tokens in the object body, populating the field values as needed.
            while (true) {
                
                JsonToken token = jp.nextToken();
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }
                switch (token) {
                    case FIELD_NAME:
                        final String key = jp.getCurrentName();
                        // Advance to the field value token.
                        jp.nextToken();
                        // Read and store the token type for field validation.
                        token = jp.getCurrentToken();
                        
                        try {
                            switch (key) {
                                case "titleId":
                                    // An explicit JSON null stores null without calling the string
                                    // parser, so {"titleId": null} passes through here and is
                                    // rejected by the check after the loop.
                                    builder.titleId = (token == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jp));
                                    break;
                                
                                default:
                                    // For an object or array value, skipChildren moves to the
                                    // matching end token, and for a scalar it does nothing. Either
                                    // way the next nextToken lands on the following field name.
                                    jp.skipChildren();
                            }
                        } catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                            // Swallow the exception and continue parsing.
                            ServiceTypesProxy.getInstance().exception(
                                    e,
                                    key + " failed to parse when parsing DetailLink so we may drop this from " +
                                            "the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    default:
                        break; // Ignore tokens other than field names.
                }
            }
            // An absent, null or unparsable titleId is caught here with the field named, before
            // the builder's constructor could throw its own NullPointerException.
            JsonParsingUtils.checkNotNull(builder.titleId, this, "titleId");
            return builder.build();
        }
        
        /**
         * The node must be a JSON object. Keys other than titleId fall through the switch
         * untouched, and no token skipping is needed because the tree is already fully read.
         */
        private DetailLink parseInternal(final JsonNode node) throws IOException, JsonContractException {
            
            JsonParsingUtils.throwIfNotObject(node, "DetailLink");
            final Builder builder = new Builder();
            
            final Iterator<String> keysIter = node.fieldNames();
            while (keysIter.hasNext()) {
                final String key = keysIter.next();
                final JsonNode value = node.get(key);
                
                try {
                    switch (key) {
                        case "titleId":
                            builder.titleId = value.isNull() ? null : this.mStringParser.parse(value);
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Swallow the exception and continue parsing.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            key + " failed to parse when parsing DetailLink so we may drop this from " +
                                    "the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.titleId, this, "titleId");
            return builder.build();
        }
        
        /**
         * The finally block ends the trace whether parseInternal returns or throws, so each trace
         * that is begun is also closed.
         */
        @Override
        public DetailLink parse(final JsonParser jp) throws IOException, JsonParseException,
                JsonContractException {
            
            final ServiceTypesProxy types = ServiceTypesProxy.getInstance();
            final Object timer = types.beginTrace("DetailLink:Parse");
            try {
                return parseInternal(jp);
            } finally {
                types.endTrace(timer);
            }
        }
        
        @Override
        public DetailLink parse(final JsonNode node) throws IOException, JsonContractException {
            
            final ServiceTypesProxy types = ServiceTypesProxy.getInstance();
            // The trace label differs from the streaming one, so time spent in tree parsing is
            // recorded apart.
            final Object timer = types.beginTrace("DetailLink:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                types.endTrace(timer);
            }
        }
    }
}
