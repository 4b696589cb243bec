/*
 * Reads a BookmarkElement from a Jackson token stream and packages the reader as a SimpleModule
 * for an ObjectMapper. deserialize accepts null, requires an object and may consume a leading
 * __type field that names this exact type. deserializeFields then reads id and skips every other
 * field, so unknown input is tolerated and a missing id stays null.
 */
package Podcast.Touch.VerticalGridTemplateInterface.v1_0;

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

public class BookmarkElementDeserializer
    extends JsonDeserializer<BookmarkElement>
{

    /**
     * Single shared, stateless instance; the private constructor prevents others.
     */
    public final static BookmarkElementDeserializer INSTANCE = new BookmarkElementDeserializer();
    public final static SimpleModule MODULE;

    private BookmarkElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * The parser must be on the value's first token. JSON null returns null, and any token other
     * than an object start throws JsonParseException.
     */
    public BookmarkElement deserialize(JsonParser jsonParser, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken firstToken = jsonParser.getCurrentToken();
        if (firstToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (firstToken!= JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, ("Expected start of object, got "+ firstToken), jsonParser.getTokenLocation());
        }
        JsonToken nextToken = jsonParser.nextToken();
        // For {} this path sees END_OBJECT, and deserializeFields returns an element with a null
        // id.
        if (nextToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jsonParser, ctxt);
        }
        // Only a __type in first position is checked. Later on it falls into the skip branch like
        // any unknown field.
        if ("__type".equals(jsonParser.getCurrentName())) {
            nextToken = jsonParser.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            String name = jsonParser.getText();
            // Moves past the type name so the loop in deserializeFields starts on a field name or
            // the closing brace.
            jsonParser.nextToken();
            if ("Podcast.Touch.VerticalGridTemplateInterface.v1_0#BookmarkElement".equals(name)) {
                return INSTANCE.deserializeFields(jsonParser, ctxt);
            }
            // A type name other than this class's own, such as a subtype, stops the read with an
            // exception.
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ name));
        }
        return deserializeFields(jsonParser, ctxt);
    }

    /**
     * At each loop pass the parser must be on a FIELD_NAME or END_OBJECT. After a value is read,
     * the trailing nextToken moves to the next field name or the closing brace, which ends the
     * loop.
     */
    public BookmarkElement deserializeFields(JsonParser jsonParser, DeserializationContext ctxt)
        throws IOException
    {
        BookmarkElement obj = new BookmarkElement();
        while (jsonParser.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, ("Expected field name, got "+ jsonParser.getCurrentToken()), jsonParser.getTokenLocation());
            }
            final String fieldName = jsonParser.getCurrentName();
            JsonToken nextToken = jsonParser.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            if ("id".equals(fieldName)) {
                obj.setId(SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else {
                // Skips a nested object or array up to its matching end token; a scalar value
                // needs no skipping.
                jsonParser.skipChildren();
            }
            jsonParser.nextToken();
        }
        return obj;
    }

    static {
        // Runs after INSTANCE is assigned, as static initialisers run in order, so the registered
        // deserializer is non-null.
        MODULE = new SimpleModule("Podcast.Touch.VerticalGridTemplateInterface.v1_0.BookmarkElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(BookmarkElement.class, INSTANCE);
    }

}
