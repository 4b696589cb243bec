/*
 * Reads a BookmarkElement from JSON by hand on a Jackson parser. deserialize checks for null or an
 * object start and optionally reads a leading "__type" tag, then hands the remaining fields to
 * deserializeFields. deserializeFields reads each name/value pair up to the closing brace. A
 * static SimpleModule carries the single instance, so registering it on an ObjectMapper makes that
 * mapper use this code.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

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
     * The constructor is private, so this is the only instance; it holds no state and can be
     * shared.
     */
    public final static BookmarkElementDeserializer INSTANCE = (new BookmarkElementDeserializer());
    public final static SimpleModule MODULE;

    private BookmarkElementDeserializer() {
    }

    /**
     * Must be called on a mapper before it reads BookmarkElement values through this code.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public BookmarkElement deserialize(JsonParser jsonParser, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken token = jsonParser.getCurrentToken();
        // A JSON null becomes a null element instead of an empty object.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token!= JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, ("Expected start of object, got "+ token), jsonParser.getTokenLocation());
        }
        final JsonToken nextToken = jsonParser.nextToken();
        // For "{}" the next token is END_OBJECT, so deserializeFields skips its loop and returns
        // an element with both fields null.
        if (nextToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jsonParser, ctxt);
        }
        final String currentName = jsonParser.getCurrentName();
        // The type tag is checked only when it is the first field; a "__type" that appears later
        // falls to the unknown-field branch and is skipped.
        if ("__type".equals(currentName)) {
            final JsonToken fieldToken = jsonParser.nextToken();
            if (fieldToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            final String name = jsonParser.getText();
            // Steps past the tag's value, so deserializeFields starts on the next field name or on
            // END_OBJECT.
            jsonParser.nextToken();
            // Only this exact type string is accepted; any other tag value throws instead of being
            // read as a subtype.
            if (("Podcast.Touch.EpisodeRowItemsInterface.v1_0#BookmarkElement".equals(name))) {
                return BookmarkElementDeserializer.INSTANCE.deserializeFields(jsonParser, ctxt);
            } else {
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ name));
            }
        } else {
            return deserializeFields(jsonParser, ctxt);
        }
    }

    /**
     * The parser must sit on a FIELD_NAME or END_OBJECT. On return it is left on END_OBJECT, which
     * consumes the whole object.
     */
    public BookmarkElement deserializeFields(JsonParser jsonParser, DeserializationContext ctxt)
        throws IOException
    {
        final BookmarkElement result = new BookmarkElement();
        JsonToken nextToken = jsonParser.getCurrentToken();
        while (nextToken!= JsonToken.END_OBJECT) {
            if (nextToken!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, ("Expected field name, got "+ jsonParser.getCurrentToken()), jsonParser.getTokenLocation());
            }
            final String currentName = jsonParser.getCurrentName();
            final JsonToken fieldToken = jsonParser.nextToken();
            if (fieldToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            if ("totalDurationMilliseconds".equals(currentName)) {
                // Fields may come in any order. A repeated name overwrites the earlier value, so
                // the last occurrence wins.
                result.setTotalDurationMilliseconds(SimpleDeserializers.deserializeLong(jsonParser, ctxt));
            } else {
                if ("id".equals(currentName)) {
                    result.setId(SimpleDeserializers.deserializeString(jsonParser, ctxt));
                } else {
                    // For an unknown field, an object or array value is skipped whole; a scalar
                    // value is already consumed by the nextToken above.
                    jsonParser.skipChildren();
                }
            }
            nextToken = jsonParser.nextToken();
        }
        return result;
    }

    static {
        // This static block runs after INSTANCE is initialized because static initializers run in
        // textual order, so the module never registers a null deserializer.
        MODULE = new SimpleModule("Podcast.Touch.EpisodeRowItemsInterface.v1_0.BookmarkElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(BookmarkElement.class, INSTANCE);
    }

}
