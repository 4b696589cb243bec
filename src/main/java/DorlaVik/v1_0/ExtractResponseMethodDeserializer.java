/*
 * Turns JSON into ExtractResponseMethod objects for Jackson, reading the queue, content and forced
 * fields, and exposes one shared instance plus a module that registers it. deserialize checks the
 * opening token, optionally consumes a leading "__type" marker, then hands the parser to
 * deserializeFields, which walks field/value pairs until the closing brace. Fields not named here
 * are skipped, so extra properties in the input are ignored.
 */
package DorlaVik.v1_0;

import ZalleDor.v1_0.QueueDeserializer;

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

public class ExtractResponseMethodDeserializer
extends JsonDeserializer<ExtractResponseMethod>
{
    public static final ExtractResponseMethodDeserializer INSTANCE = new ExtractResponseMethodDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("DorlaVik.v1_0.ExtractResponseMethodDeserializer", new Version (1, 0, 0, null, null, null));

    /**
     * Runs after INSTANCE and MODULE are initialised, since static initialisers execute in textual
     * order, so the module never receives a null deserializer.
     */
    static
    {
        MODULE.addDeserializer(ExtractResponseMethod.class, INSTANCE);
    }

    private ExtractResponseMethodDeserializer()
    {
    }

    public static void register(final ObjectMapper objectMapper)
    {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public ExtractResponseMethod deserialize(final JsonParser jParser, final DeserializationContext dContext) throws IOException
    {
        final JsonToken currentToken = jParser.getCurrentToken();

        // A JSON null yields a null object rather than an error.
        if ( currentToken == JsonToken.VALUE_NULL )
        {
            return null;
        }

        if (currentToken != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(jParser, "Expected start of object, got " + currentToken, jParser.getTokenLocation());
        }

        final JsonToken token = jParser.nextToken();

        // The type marker is recognised only when it is the first field; a "__type" appearing
        // later reaches deserializeFields and is skipped like any unknown field.
        if ( token == JsonToken.FIELD_NAME )
        {
            if ("__type".equals(jParser.getCurrentName()))
            {
                if(jParser.nextToken() == null) { throw new JsonParseException(jParser,"Unexpected end of input", jParser.getTokenLocation()); }
                final String typeName = jParser.getText();
                // Steps past the type value so the parser sits on the next field name or the
                // closing brace, the position deserializeFields expects.
                jParser.nextToken();
                if ( "DorlaVik.v1_0#ExtractResponseMethod".equals(typeName))
                {
                    return INSTANCE.deserializeFields(jParser, dContext);
                }
                else
                {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
                }
            }
            else
            {
                return deserializeFields(jParser, dContext);
            }
        }
        // Reached for an empty object, where the token after the opening brace is END_OBJECT,
        // giving an instance with every field unset.
        return deserializeFields(jParser, dContext);
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT and leaves it on this object's END_OBJECT;
     * a repeated field name overwrites the earlier value.
     */
    public ExtractResponseMethod deserializeFields(final JsonParser jParser, final DeserializationContext dContext) throws IOException
    {
        ExtractResponseMethod object = new ExtractResponseMethod();

        while(jParser.getCurrentToken() != JsonToken.END_OBJECT)
        {
            if(jParser.getCurrentToken() != JsonToken.FIELD_NAME)
            {
                throw new JsonParseException(jParser, "Expected field name, got " + jParser.getCurrentToken(), jParser.getTokenLocation());
            }

            final String fieldName = jParser.getCurrentName();
            if(jParser.nextToken() == null)
            {
                throw new JsonParseException(jParser, "Unexpected end of input", jParser.getTokenLocation());
            }

            if("queue".equals(fieldName))
            {
                object.setQueue(QueueDeserializer.INSTANCE.deserialize(jParser, dContext));
            }
            else if("content".equals(fieldName))
            {
                object.setContent(SimpleDeserializers.deserializeString(jParser, dContext));
            }
            else if("forced".equals(fieldName))
            {
                object.setForced(SimpleDeserializers.deserializeBoolean(jParser, dContext));
            }
            else
            {
                // For an object or array value this moves to its matching end token, so the
                // nextToken below lands on the following field.
                jParser.skipChildren();
            }
            jParser.nextToken();
        }
        return object;
    }
}
