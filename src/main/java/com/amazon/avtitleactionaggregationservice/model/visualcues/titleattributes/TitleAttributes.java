/*
 * Holds a title's optional entity type and optional season fragment and reads both from JSON,
 * either by streaming a Jackson parser or by walking a tree node. The season fragment is read by
 * handing the current parser or child node to SeasonTitleFragment.Parser, so the nesting in the
 * code follows the nesting in the JSON. The entity type goes through an enum parser for
 * EntityType. Each field is read and can fail on its own: a contract failure in one is reported
 * and leaves only that field absent. Results land in a Builder whose build wraps each field with
 * Optional.fromNullable.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.titleattributes;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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

public class TitleAttributes {    
    /**
     * Absent when entityType was missing, null or failed to parse; a present value is an
     * EntityType constant.
     */
    public final Optional<EntityType> entityType;
    /**
     * Absent when the field was missing, null or failed. A present fragment may still have its own
     * flag absent.
     */
    public final Optional<SeasonTitleFragment> seasonTitleFragment;

    private TitleAttributes(Builder builder) {
       this.entityType = Optional.fromNullable(builder.entityType);
       // Each field is wrapped separately, so either one can be present while the other is absent.
       this.seasonTitleFragment = Optional.fromNullable(builder.seasonTitleFragment);
       
    }

/**
 * Implement {@link java.lang.Object#equals(java.lang.Object)}.
 */

    @Override
    public boolean equals(final Object other) {
       if (other == this) {
           return true;
       }
           
       if (!(other instanceof TitleAttributes)) {
           return false;
       }
       
       TitleAttributes that = (TitleAttributes) other;
       // Both Optionals must match. An instance with only entityType set differs from one with
       // both fields set, even when entityType agrees.
       return Objects.equal(this.entityType, that.entityType) && 
           Objects.equal(this.seasonTitleFragment, that.seasonTitleFragment);
    }

/**
 * Implement {@link java.lang.Object#hashCode()}.
 */
 
    @Override
    public int hashCode() {
       // Hashes the same two fields that equals compares, in a fixed order.
       return Objects.hashCode(entityType,seasonTitleFragment);
    }

/**
 * Implement {@link java.lang.Object#toString()}.
 */

    @Override
    public String toString() {
       return MoreObjects.toStringHelper(this)
           .add("entityType", entityType)
           .add("seasonTitleFragment", seasonTitleFragment)
           .toString();
    }

    public static class Builder {
       /**
        * Null means not seen. The parsers assign it directly, so a repeated entityType keeps the
        * last value read.
        */
       public EntityType entityType;
       /**
        * Filled with a fragment produced by the nested parser, or set to null for a JSON null.
        */
       public SeasonTitleFragment seasonTitleFragment;
    
   /**
    * Build an instance of TitleAttributes.
    */
    
       public TitleAttributes build() {
           return new TitleAttributes(this);
       }
    }

    public static class Parser extends JacksonJsonParserBase<TitleAttributes> {
        private final SeasonTitleFragment.Parser mSeasonTitleFragmentParser;
        private final EnumParser<EntityType> mEntityTypeParser;
        

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            
            // The nested fragment parser is created once, with the same ObjectMapper, and reused
            // for every seasonTitleFragment value.
            mSeasonTitleFragmentParser =  new SeasonTitleFragment.Parser(objectMapper);
            // The enum parser is bound to EntityType.class, so the values it returns are
            // EntityType constants.
            mEntityTypeParser =  EnumParser.newParser(EntityType.class);
            
            
        }

        @SuppressWarnings("deprecation")
        private TitleAttributes parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT ,parser.getCurrentToken(),parser);
            // This context identifies the level of this object, as distinct from the nested season
            // fragment, so recovery after a failure inside the fragment stops back here.
            final JsonStreamContext objectContext = parser.getParsingContext();
            String fieldName = null;
            // The loop advances one token per turn and acts only on field names.
            while (JsonValidator.isInsideObject(parser.nextToken())) {

                final JsonToken token = parser.getCurrentToken();
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                fieldName = parser.getCurrentName();
                // The stream moves onto the value, so a nested fragment is entered with its
                // opening brace as the current token, as SeasonTitleFragment.Parser expects.
                parser.nextToken(); // get the value
                final JsonToken valueToken = parser.getCurrentToken();

                try {
                    switch(fieldName) {
                        // If a contract exception escapes the nested parser partway through the
                        // fragment, the catch below reads on until the context is this object
                        // again. Example: {"seasonTitleFragment": {"firstEpisodeFree": true},
                        // "entityType": "MOVIE"} gives both fields present.
                        case "seasonTitleFragment": builder.seasonTitleFragment = (valueToken == JsonToken.VALUE_NULL) ? null : mSeasonTitleFragmentParser.parse(parser); break;
                        // Field order does not matter. entityType may come before or after
                        // seasonTitleFragment, and each case assigns only its own builder field.
                        case "entityType": builder.entityType = (valueToken == JsonToken.VALUE_NULL) ? null : mEntityTypeParser.parse(parser); break;
                        
                        default: {
                           // Unknown fields are skipped whole: an object or array up to its end
                           // token, and a scalar with no further reading.
                           parser.skipChildren();
                           break;
                        }
                    }
                } catch (final JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Only contract failures are caught. The failed field stays at its earlier
                        // builder value, and the other field is still parsed.
                        ServiceTypesProxy.getInstance().exception(ex ,fieldName + " failed to parse when parsing TitleAttributes so we may drop this from the response (if field was required). Will try to continue parsing.");//Json contract exceptions should be caught and not rethrown
                }
            }

            return builder.build();
        }

        @SuppressWarnings("deprecation")
        private TitleAttributes parseInternal(final JsonNode contentNode) throws IOException, JsonContractException {
            // On the tree path, a node that is not an object is rejected before any field is read;
            // no stream position needs repairing after a failure.
            JsonParsingUtils.throwIfNotObject(contentNode, "TitleAttributes");
            final Builder builder = new Builder();
            String fieldName = null;
            for (final Iterator<String> fieldNamesIter = contentNode.fieldNames(); fieldNamesIter.hasNext(); ) {
                fieldName = fieldNamesIter.next();
                final JsonNode jsonNode = contentNode.get(fieldName);

                try {
                    switch(fieldName) {
                        // The nested parser receives the child node directly. A JSON null stores
                        // null, which build turns into absent.
                        case "seasonTitleFragment": builder.seasonTitleFragment = (jsonNode.isNull()) ? null :mSeasonTitleFragmentParser.parse(jsonNode); break;
                        // The enum parser sees only non-null nodes; null values are handled here
                        // first.
                        case "entityType": builder.entityType = (jsonNode.isNull()) ? null :mEntityTypeParser.parse(jsonNode); break;
                        
                        default: {
                            break;
                        }
                    }
                } catch (final JsonContractException ex) {
                    // A failed field is reported and left unset, and iteration goes on with the
                    // remaining field names.
                    ServiceTypesProxy.getInstance().exception(ex ,fieldName + " failed to parse when parsing TitleAttributes so we may drop this from the response (if field was required). Will try to continue parsing.");//Json contract exceptions should be caught and not rethrown
                }
            }

            return builder.build();
        }
       
        @Override
        public TitleAttributes parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The finally block ends the trace on both return and throw, keeping each begin and
            // end paired.
            final Object marker = proxy.beginTrace("TitleAttributes:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(marker);
            }
        }

        @Override
        public TitleAttributes parse(final JsonNode contentNode) throws IOException, JsonContractException {
           final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
           // The tree path uses its own trace name, so tree parsing shows up separately from
           // streaming.
           final Object marker = proxy.beginTrace("TitleAttributes:ParseTree");
           try {
               return parseInternal(contentNode);
           } finally {
               proxy.endTrace(marker);
           }
        }
    }
}
