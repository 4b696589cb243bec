/*
 * Carries one optional flag, firstEpisodeFree, and reads it from JSON through either a streaming
 * Jackson parser or a tree node that is already parsed. Both paths collect the value into a
 * Builder, and build wraps it in a Guava Optional, so a flag that is missing or JSON null ends up
 * absent rather than false. A value that breaks the JSON contract is reported through the service
 * proxy and skipped, so the rest of the object still parses. The public parse methods bracket the
 * work with begin-trace and end-trace calls.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.titleattributes;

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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

public class SeasonTitleFragment {    
    /**
     * The field has three states: absent, Optional.of(true) and Optional.of(false). Absent is
     * distinct from false, so a caller has to decide what a missing flag means.
     */
    public final Optional<Boolean> firstEpisodeFree;

    private SeasonTitleFragment(Builder builder) {
       // The builder's Boolean is wrapped as it stands: null becomes absent and a non-null value
       // becomes present.
       this.firstEpisodeFree = Optional.fromNullable(builder.firstEpisodeFree);
       
    }

/**
 * Implement {@link java.lang.Object#equals(java.lang.Object)}.
 */

    @Override
    public boolean equals(final Object other) {
       if (other == this) {
           return true;
       }
           
       if (!(other instanceof SeasonTitleFragment)) {
           return false;
       }
       
       SeasonTitleFragment that = (SeasonTitleFragment) other;
       // Optional equality makes absent equal only to absent, so a fragment with no flag differs
       // from one whose flag is false.
       return Objects.equal(this.firstEpisodeFree, that.firstEpisodeFree);
    }

/**
 * Implement {@link java.lang.Object#hashCode()}.
 */

    @Override
    public int hashCode() {
       // Hashes the same Optional that equals compares, so the two stay consistent.
       return Objects.hashCode(firstEpisodeFree);
    }

/**
 * Implement {@link java.lang.Object#toString()}.
 */

    @Override
    public String toString() {
       return MoreObjects.toStringHelper(this)
           .add("firstEpisodeFree", firstEpisodeFree)
           .toString();
    }

    public static class Builder {
       /**
        * The field is boxed so that null can mark the flag as not seen; a primitive would default
        * to false and lose that case.
        */
       public Boolean firstEpisodeFree;
    
   /**
    * Build an instance of SeasonTitleFragment.
    */
    
       public SeasonTitleFragment build() {
           return new SeasonTitleFragment(this);
       }
    }

    public static class Parser extends JacksonJsonParserBase<SeasonTitleFragment> {
        private final SimpleParsers.BooleanParser mFirstEpisodeFreeParser;
        

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            
            // The shared BooleanParser instance is reused, so constructing this Parser adds no
            // per-field parser state.
            mFirstEpisodeFreeParser =  SimpleParsers.BooleanParser.INSTANCE;
            
        }

        @SuppressWarnings("deprecation")
        private SeasonTitleFragment parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The stream must be positioned on the fragment's opening brace. The captured context
            // marks this object's level for recovery after a failed value.
            JsonValidator.checkEqual(JsonToken.START_OBJECT ,parser.getCurrentToken(),parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            String fieldName = null;
            // The loop advances one token per turn and acts only on field names, passing over
            // every other token.
            while (JsonValidator.isInsideObject(parser.nextToken())) {

                final JsonToken token = parser.getCurrentToken();
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                fieldName = parser.getCurrentName();
                // After this step, valueToken is the value's first token, which is how a JSON null
                // is recognised before any parser runs.
                parser.nextToken(); // get the value
                final JsonToken valueToken = parser.getCurrentToken();

                try {
                    switch(fieldName) {
                        // Examples: {"firstEpisodeFree": true} gives Optional.of(true), and
                        // {"firstEpisodeFree": null} gives absent without calling the boolean
                        // parser.
                        case "firstEpisodeFree": builder.firstEpisodeFree = (valueToken == JsonToken.VALUE_NULL) ? null : mFirstEpisodeFreeParser.parse(parser); break;
                        
                        default: {
                           // Unknown fields are skipped. skipChildren consumes a nested object or
                           // array up to its end token and leaves a scalar as it is.
                           parser.skipChildren();
                           break;
                        }
                    }
                } catch (final JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // When the boolean parser throws a contract exception, firstEpisodeFree
                        // keeps its earlier builder value, and the error is reported rather than
                        // rethrown. I/O and syntax errors are not caught here.
                        ServiceTypesProxy.getInstance().exception(ex ,fieldName + " failed to parse when parsing SeasonTitleFragment so we may drop this from the response (if field was required). Will try to continue parsing.");//Json contract exceptions should be caught and not rethrown
                }
            }

            return builder.build();
        }

        @SuppressWarnings("deprecation")
        private SeasonTitleFragment parseInternal(final JsonNode contentNode) throws IOException, JsonContractException {
            // On the tree path, a node that is not an object is rejected before any field is read.
            JsonParsingUtils.throwIfNotObject(contentNode, "SeasonTitleFragment");
            final Builder builder = new Builder();
            String fieldName = null;
            for (final Iterator<String> fieldNamesIter = contentNode.fieldNames(); fieldNamesIter.hasNext(); ) {
                fieldName = fieldNamesIter.next();
                final JsonNode jsonNode = contentNode.get(fieldName);

                try {
                    switch(fieldName) {
                        // The null check mirrors the streaming path; every other field name
                        // reaches the default branch and is ignored.
                        case "firstEpisodeFree": builder.firstEpisodeFree = (jsonNode.isNull()) ? null :mFirstEpisodeFreeParser.parse(jsonNode); break;
                        
                        default: {
                            break;
                        }
                    }
                } catch (final JsonContractException ex) {
                    // A failed field is reported and left unset, and the remaining field names are
                    // still visited.
                    ServiceTypesProxy.getInstance().exception(ex ,fieldName + " failed to parse when parsing SeasonTitleFragment so we may drop this from the response (if field was required). Will try to continue parsing.");//Json contract exceptions should be caught and not rethrown
                }
            }

            return builder.build();
        }
       
        @Override
        public SeasonTitleFragment parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Ending the trace in finally keeps begin and end paired even when parsing throws.
            final Object marker = proxy.beginTrace("SeasonTitleFragment:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(marker);
            }
        }

        @Override
        public SeasonTitleFragment parse(final JsonNode contentNode) throws IOException, JsonContractException {
           final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
           // The tree path uses its own trace name, separate from the streaming one.
           final Object marker = proxy.beginTrace("SeasonTitleFragment:ParseTree");
           try {
               return parseInternal(contentNode);
           } finally {
               proxy.endTrace(marker);
           }
        }
    }
}
