/*
 * Reads a TrailerElement from JSON for Jackson. deserialize accepts JSON null or an object, and
 * checks an optional leading "__type" field, allowing only the TrailerElement type name.
 * deserializeFields then walks the field/value pairs up to END_OBJECT, setting text and
 * onItemSelected and skipping all other fields. The stateless INSTANCE is shared and reaches a
 * mapper through MODULE and register.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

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

public class TrailerElementDeserializer
    extends JsonDeserializer<TrailerElement>
{
    /**
     * Default (stateless) instance.
     */
    public static final TrailerElementDeserializer INSTANCE = 
            new TrailerElementDeserializer();
    
    /**
     * Simple module implementation.
     */
    public static final SimpleModule MODULE =
            new SimpleModule(
                "Podcast.Touch.GalleryTemplateInterface.v1_0.TrailerElementDeserializer",
                    new Version(1, 0, 0, null, null, null));
    
    static {
        // Static initializers run in textual order, so INSTANCE and MODULE are already set when
        // this block runs.
        MODULE.addDeserializer(TrailerElement.class, INSTANCE);
    }
    
    /**
     * Adds this deserializer to the object mapper.
     * @param mapper object mapper instance.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    /**
     * The private constructor keeps INSTANCE as the only instance.
     */
    private TrailerElementDeserializer() {
        
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public TrailerElement deserialize(
            JsonParser parser,
            DeserializationContext context
            ) throws IOException
    {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL)
            return null;
        if (token != JsonToken.START_OBJECT) // defensive
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        // An empty object moves straight to END_OBJECT, and deserializeFields then returns a
        // TrailerElement whose fields are all null.
        token = parser.nextToken();
        if (token == JsonToken.FIELD_NAME) {
            String fieldName = parser.getCurrentName();
            // Only the first field is checked; a "__type" appearing later is treated as an unknown
            // field and skipped.
            if ("__type".equals(fieldName)) {
                token = parser.nextToken();
                if (token == null) // incomplete json data
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                String typeName = parser.getText();
                // This leaves the parser on the next FIELD_NAME or END_OBJECT, the position
                // deserializeFields expects.
                token = parser.nextToken(); // move past the type name
                if ("Podcast.Touch.GalleryTemplateInterface.v1_0#TrailerElement".equals(typeName))
                    return INSTANCE.deserializeFields(parser, context);
                else
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        }
        // With no "__type", the current token is already a field name, as deserializeFields
        // requires.
        return deserializeFields(parser, context);
    }
    
    /**
     * Deserializes the data members of this type.
     * @param parser JSON parser instance used to deserialize the object.
     * @param context context of the JSON parser.
     * @return a new instance of TrailerElement
     * deserialized from the provided JSON data.
     * @throws IOException if an IO error occurs while deserializing data.
     */
    public TrailerElement deserializeFields(
            JsonParser parser,
            DeserializationContext context
            ) throws IOException
    {
        TrailerElement object = new TrailerElement();
        JsonToken token = parser.getCurrentToken();
        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) // defensive
                throw new JsonParseException(parser, "Expected field name, got " + token, parser.getTokenLocation());
            String fieldName = parser.getCurrentName();
            // Each branch below must leave the parser on the last token of the value, so that the
            // nextToken at the end of the loop lands on the next field name.
            token = parser.nextToken();
            if (token == null) // incomplete json data
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            // If a field is repeated, the setter runs again and the last value wins; absent fields
            // stay null.
            if ("text".equals(fieldName)) {
                object.setText(SimpleDeserializers.deserializeString(parser, context));
            } else if ("onItemSelected".equals(fieldName)) {
                object.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                // For a nested object or array this skips to its closing token; for a scalar the
                // parser stays where it is.
                parser.skipChildren();
            }
            token = parser.nextToken();
        }
        // The parser is left on this object's END_OBJECT, which is where a Jackson deserializer
        // must stop.
        return object;
    }
}
