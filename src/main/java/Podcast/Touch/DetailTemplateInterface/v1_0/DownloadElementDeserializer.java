/*
 * Reads a DownloadElement from JSON using Jackson's streaming parser. deserialize expects the
 * parser to sit on the object's opening token and accepts an optional leading __type field naming
 * this exact type. It then hands off to deserializeFields, which walks field names up to the
 * closing brace and fills onDownload and id through other deserializers. Unknown fields are
 * skipped. INSTANCE and MODULE let register install this deserializer on an ObjectMapper.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DownloadElementDeserializer
    extends JsonDeserializer< DownloadElement >
{
    final static public DownloadElementDeserializer INSTANCE =
        new DownloadElementDeserializer();
    /**
     * Built after INSTANCE so that the static block below adds a non-null instance.
     */
    final public static SimpleModule MODULE =
        new SimpleModule(
            "Podcast.Touch.DetailTemplateInterface.v1_0.DownloadElementDeserializer",
            new Version( 1, 0, 0, null, null, null ) );
    static
    {
        MODULE.addDeserializer( DownloadElement.class, INSTANCE );
    }
    private DownloadElementDeserializer()
    {
        super();
    }

    public static void register( final ObjectMapper mapper )
    {
        mapper.registerModule( MODULE );
    }

    @Override
    public DownloadElement deserialize(
        final JsonParser parser,
        DeserializationContext ctxt )
            throws IOException
    {
        // The parser must already be on this value's first token: a JSON null yields a null
        // element, and anything other than an opening brace is rejected.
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
        // Steps onto the first member; for an empty object this token is the closing brace, which
        // deserializeFields sees at once, returning an element whose local fields are all null.
        final JsonToken firstToken = parser.nextToken();
        if ( firstToken != JsonToken.FIELD_NAME )
        {
            return deserializeFields( parser, ctxt );
        }
        // A __type field is checked only when it comes first; one that appears later is treated as
        // an unknown field and skipped.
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
            // Reads the type text, then advances past it so that deserializeFields starts on the
            // next field name or on the closing brace.
            String type = parser.getText();
            lastToken = parser.nextToken();

            // Only this exact type name is accepted; any other value throws
            // UnsupportedOperationException.
            if ( "Podcast.Touch.DetailTemplateInterface.v1_0#DownloadElement"
                .equals( type ) )
            {
                return INSTANCE.deserializeFields( parser, ctxt );
            }
            throw new UnsupportedOperationException(
                "Deserialization for the Sub-Type not supported: " + type );
        }
        return deserializeFields( parser, ctxt );
    }

    public DownloadElement deserializeFields(
        final JsonParser parser,
        final DeserializationContext ctxt )
            throws IOException
    {
        JsonToken currentToken;
        DownloadElement result = new DownloadElement();
        String fieldName;
        // Each pass starts on a field name and ends after its value. The loop stops on the closing
        // brace and leaves the parser there instead of advancing beyond it.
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
            // Moves to the value; the nested deserializer reads it and leaves the parser on the
            // value's last token, and the nextToken call at the bottom of the loop then moves past
            // it.
            currentToken = parser.nextToken();
            if ( currentToken == null )
            {
                throw new JsonParseException(
                    parser,
                    "Unexpected end of input",
                    parser.getTokenLocation() );
            }
            // This labelled loop runs exactly once: each branch handles one field and breaks out.
            innerLoop : while ( true )
            {
                if ( "onDownload".equals( fieldName ) )
                {
                    // If a field repeats, the setter simply runs again, so the last occurrence
                    // wins.
                    result.setOnDownload(
                        MethodsDeserializer.INSTANCE.deserialize(
                            parser,
                            ctxt ) );
                    break innerLoop;
                }
                if ( "id".equals( fieldName ) )
                {
                    result.setId(
                        SimpleDeserializers.deserializeString(
                            parser,
                            ctxt ) );
                    break innerLoop;
                }
                // For an unknown field, skipChildren jumps over a nested object or array to its
                // closing token and leaves a scalar where it is, so either way the following
                // nextToken lands on the next field name.
                parser.skipChildren();
                break innerLoop;
            }
            currentToken = parser.nextToken();
        }
        return result;
    }
}
