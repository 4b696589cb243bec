/*
 * Holds a required string id and an optional map of string properties, and reads them from JSON
 * either as a streamed Jackson JsonParser or as a JsonNode tree. Both paths fill a mutable
 * Builder, report and skip any field whose value breaks its contract, then check that an id was
 * found before building. The constructor wraps properties in a Guava Optional and rejects a null
 * id, so every built Blueprint has a non-null id. Each public parse call is wrapped in a trace
 * span that is closed in a finally block.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * An identified object carrying an optional map of string properties.
 */
public class Blueprint
{
    /**
     * @optional
     */
    public final Optional<ImmutableMap<String, String>> properties;

    /**
     * @required
     */
    public final String id;

    /**
     * Absent properties become Optional.absent(); a null id throws NullPointerException with the
     * given message, so a Builder must have id set before build().
     */
    private Blueprint(final Builder builder)
    {
        this.properties = Optional.fromNullable(builder.properties);
        this.id = Preconditions.checkNotNull(builder.id, "Unexpected null field: id" );
    }

    /**
     * Equality covers both fields; since properties is an Optional and id is non-null after
     * construction, neither comparison meets a null.
     */
    @Override
    public boolean equals(final Object object)
    {
        if ( object == this )
        {
            return true;
        }
    
        if (!(object instanceof Blueprint))
        {
            return false;
        }
    
        Blueprint thatObject = (Blueprint) object;
        if (!Objects.equal(this.properties, thatObject.properties))
        {
            return false;
        }
        
        if (!Objects.equal(this.id, thatObject.id))
        {
            return false;
        }
    
        
        return true;
    }
    
    @Override
    public int hashCode()
    {
        return Objects.hashCode(properties, id);
    }
    
    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
              .add("properties", properties)
              .add("id", id)
              .toString();
    }

    /**
     * Mutable holder used by Parser; id is public and unchecked here, and only build() requires
     * that it is set.
     */
    public static class Builder
    {
        public ImmutableMap<String, String> properties;
        public String id;

        public Blueprint build()
        {
            return new Blueprint( this );
        }
    }

    public static class Parser extends JacksonJsonParserBase<Blueprint>
    {
        /**
         * Both keys and values of properties are read as strings; these parsers are created once
         * per Parser and reused for every object parsed.
         */
        private final MapParser<String,String> mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        private Blueprint parseInternal( final JsonParser jp ) throws IOException, JsonParseException, JsonContractException
        {
            Blueprint.Builder builder = new Blueprint.Builder();
            
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so the catch block can consume the rest of a value that failed partway, such
            // as a properties object with a non-string entry, and resume at this object's level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            
            while( JsonValidator.isInsideObject(jp.nextToken()))
            {
                if ( jp.getCurrentToken() != JsonToken.FIELD_NAME )
                {
                    continue;
                }
                
                final String fieldName = jp.getCurrentName();
                jp.nextToken();
                JsonToken valueToken = jp.getCurrentToken();
            
                try
                {
                    switch( fieldName )
                    {
                        case "properties":
                            // JSON null leaves properties null, which becomes absent in the built
                            // object; a null id is left for the check after the loop to handle.
                            builder.properties = valueToken == JsonToken.VALUE_NULL ? null : mStringMapParser.parse( jp );
                            break;
                        case "id":
                            builder.id = valueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse( jp );
                            break;
                        // Unknown keys, including nested objects or arrays, are skipped whole so
                        // the next nextToken lands on the following field name or the closing
                        // brace.
                        default:
                            jp.skipChildren();
                            break;
                    }
                }
                catch ( JsonContractException e )
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // A failed id leaves builder.id unchanged; if no earlier id key set it, the
                    // check after the loop still fails the whole object even though this catch
                    // swallowed the field error.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Blueprint " +
                            "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }            
            }
            // Checked only after every field is read, because id may come anywhere: in
            // {"properties":{},"id":"a"} it is set by the last field; the constructor's own check
            // also rejects a null id.
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
        
            return builder.build();
        }

        /**
         * Same field mapping over a JsonNode tree; keys matching no case are ignored, and no token
         * skipping is needed after a failure because the tree is already fully read.
         */
        private Blueprint parseInternal( final JsonNode jsonNode ) throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(jsonNode, "Blueprint");
            Builder builder = new Builder();
            
            Iterator<String> fieldNameIter = jsonNode.fieldNames();
            
            while( fieldNameIter.hasNext() )
            {
                final String fieldName = fieldNameIter.next();
                JsonNode fieldNode = jsonNode.get(fieldName);
                
                try
                {
                    switch( fieldName )
                    {
                        case "properties":
                            builder.properties = fieldNode.isNull() ? null : mStringMapParser.parse( fieldNode );
                            break;
                        case "id":
                            builder.id = fieldNode.isNull() ? null : mStringParser.parse( fieldNode );
                            break;
                    }
                }
                catch ( JsonContractException e )
                {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Blueprint " +
                            "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }            
            }
            // As in the streaming path, a missing or null id is checked here before build() is
            // reached.
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
        
            return builder.build();
        }

        /**
         * The trace span is closed in finally, so it ends even when parsing throws, for example
         * over a missing id.
         */
        @Override
        public Blueprint parse( final JsonParser jp ) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object span = serviceTypesProxy.beginTrace("Blueprint:Parse");
        
            try
            {
                return parseInternal( jp );
            }
            finally
            {
                serviceTypesProxy.endTrace(span);
            }
        }

        /**
         * Tree counterpart of parse(JsonParser), traced under its own span name.
         */
        @Override
        public Blueprint parse( final JsonNode jsonNode ) throws IOException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();

            Object span = serviceTypesProxy.beginTrace("Blueprint:ParseTree");

            try
            {
                return parseInternal( jsonNode );
            }
            finally
            {
                serviceTypesProxy.endTrace( span );
            }
        }
    }
}
