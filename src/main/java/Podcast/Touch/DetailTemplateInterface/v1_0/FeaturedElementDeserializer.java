/*
 * Reads a FeaturedElement from JSON with Jackson's streaming parser. deserialize checks that the
 * parser is on an opening brace, accepts an optional leading __type field that must name this
 * exact type, and then calls deserializeFields. That method loops over field names until the
 * closing brace, hands podcastBookmark and alternate to their own deserializers, and skips
 * anything else. INSTANCE and MODULE allow register to install this deserializer on an
 * ObjectMapper.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class FeaturedElementDeserializer
    extends JsonDeserializer< FeaturedElement >
{
    final static public FeaturedElementDeserializer INSTANCE =
        new FeaturedElementDeserializer();
    /**
     * Created after INSTANCE so that the static block adds a non-null instance.
     */
    final public static SimpleModule MODULE =
        new SimpleModule(
            "Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedElementDeserializer",
            new Version( 1, 0, 0, null, null, null ) );
    static
    {
        MODULE.addDeserializer( FeaturedElement.class, INSTANCE );
    }
    private FeaturedElementDeserializer()
    {
        super();
    }

    public static void register( final ObjectMapper mapper )
    {
        mapper.registerModule( MODULE );
    }

    @Override
    public FeaturedElement deserialize(
        final JsonParser parser,
        DeserializationContext ctxt )
            throws IOException
    {
        // The caller must position the parser on this value's first token: a JSON null returns
        // null, and any token other than an opening brace throws.
        final JsonToken token = parser.getCurrentToken();
        if ( token == JsonToken.VALUE_NULL )
        {
            return null;
        }
        if ( token != JsonToken.START_OBJECT )
        {
            throw new JsonParseException(
                parser,
                "Expected start of object, got " + token,
                parser.getTokenLocation() );
        }
        // Steps onto the first member; an empty object yields the closing brace here, and
        // deserializeFields then returns an element with both local fields null.
        final JsonToken firstToken = parser.nextToken();
        if ( firstToken != JsonToken.FIELD_NAME )
        {
            return deserializeFields( parser, ctxt );
        }
        // Only a leading __type is recognised as a type name; a __type appearing later is skipped
        // like any unknown field.
        if ( "__type".equals( parser.getCurrentName() ) )
        {
            JsonToken lastToken = parser.nextToken();
            if ( lastToken == null )
            {
                throw new JsonParseException(
                    parser,
                    "Unexpected end of input",
                    parser.getTokenLocation() );
            }
            // Captures the type text, then advances so that deserializeFields begins on the next
            // field name or the closing brace.
            String type = parser.getText();
            lastToken = parser.nextToken();

            // Any type name other than this exact one throws UnsupportedOperationException rather
            // than falling back to the fields.
            if ( "Podcast.Touch.DetailTemplateInterface.v1_0#FeaturedElement"
                .equals( type ) )
            {
                return INSTANCE.deserializeFields( parser, ctxt );
            }
            throw new UnsupportedOperationException(
                "Deserialization for the Sub-Type not supported: "
                    + type );
        }
        return deserializeFields( parser, ctxt );
    }

    public FeaturedElement deserializeFields(
        final JsonParser parser,
        final DeserializationContext ctxt )
            throws IOException
    {
        JsonToken currentToken;
        FeaturedElement result = new FeaturedElement();
        String fieldName;
        // Each pass consumes one field name and its value. The loop ends on the closing brace and
        // leaves the parser on it rather than moving past it.
        while ( ( currentToken = parser.getCurrentToken() )
            != JsonToken.END_OBJECT )
        {
            if ( currentToken != JsonToken.FIELD_NAME )
            {
                throw new JsonParseException(
                    parser,
                    "Expected field name, got " + currentToken,
                    parser.getTokenLocation() );
            }
            fieldName = parser.getCurrentName();
            // Moves onto the value; the nested deserializer consumes it and leaves the parser on
            // its last token, so the nextToken call at the bottom reaches the next field.
            currentToken = parser.nextToken();
            if ( currentToken == null )
            {
                throw new JsonParseException(
                    parser,
                    "Unexpected end of input",
                    parser.getTokenLocation() );
            }
            // The labelled loop runs exactly once, acting as a block from which each branch breaks
            // after handling its field.
            innerLoop : while ( true )
            {
                if ( "podcastBookmark".equals( fieldName ) )
                {
                    // A repeated field calls the setter again, so the later value replaces the
                    // earlier one.
                    result.setPodcastBookmark(
                        PodcastDetailsBookmarkElementDeserializer.INSTANCE
                            .deserialize( parser, ctxt ) );
                    break innerLoop;
                }
                if ( "alternate".equals( fieldName ) )
                {
                    result.setAlternate(
                        FeaturedSingleItemElementDeserializer.INSTANCE
                            .deserialize( parser, ctxt ) );
                    break innerLoop;
                }
                // For an unrecognised field, skipChildren moves over a nested object or array to
                // its closing token and leaves a scalar in place, so the following nextToken
                // reaches the next field.
                parser.skipChildren();
                break innerLoop;
            }
            currentToken = parser.nextToken();
        }
        return result;
    }
}
