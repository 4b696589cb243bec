/*
 * Reads a BookmarkElement from a JSON object with a streaming Jackson parser, and exposes a
 * Jackson module so an ObjectMapper can use it. deserialize checks the opening tokens and an
 * optional leading "__type" tag, then hands over to deserializeFields, which walks the remaining
 * field/value pairs. The two methods share the parser's position as their contract:
 * deserializeFields expects the parser to sit on a field name or on the closing brace.
 */
package Podcast.Touch.BookmarkElementInterface.v1_0;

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
     * Shared instance; the constructor is private, and the static block adds this one to MODULE
     * for BookmarkElement.
     */
    public final static BookmarkElementDeserializer INSTANCE = new BookmarkElementDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.BookmarkElementInterface.v1_0.BookmarkElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(BookmarkElement.class, INSTANCE);
    }

    private BookmarkElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public BookmarkElement deserialize(JsonParser parser, DeserializationContext deserializationContext)
        throws IOException
    {

        // The parser must already be on the value's first token; a JSON null gives a null result
        // rather than an object.
        final JsonToken firstToken = parser.getCurrentToken();
        if (firstToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (firstToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of object, got "+ firstToken), parser.getTokenLocation());
        }
        final JsonToken secondToken = parser.nextToken();
        // An empty object "{}" lands here on END_OBJECT, and deserializeFields returns a new
        // element whose id stays null.
        if (secondToken != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, deserializationContext);
        }
        // The tag counts only as the very first field; found later, it is skipped like any unknown
        // field. Example:
        // {"__type":"Podcast.Touch.BookmarkElementInterface.v1_0#BookmarkElement","id":"a"} reads
        // the tag, steps onto "id", and deserializeFields sets the id to "a"; any other tag value
        // throws.
        if ("__type".equals(parser.getCurrentName())) {
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, ("Unexpected end of input"), parser.getTokenLocation());
            }
            final String type = parser.getText();
            // Steps past the tag value, so deserializeFields starts on the next field name or the
            // closing brace.
            parser.nextToken();
            if ("Podcast.Touch.BookmarkElementInterface.v1_0#BookmarkElement".equals(type)) {
                return (BookmarkElementDeserializer.INSTANCE.deserializeFields(parser, deserializationContext));
            }
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ type));
        }
        return deserializeFields(parser, deserializationContext);
    }

    public BookmarkElement deserializeFields(JsonParser parser, DeserializationContext deserializationContext)
        throws IOException
    {

        final BookmarkElement bookmarkElement = new BookmarkElement();
        // Ends on the object's closing brace, which is left as the current token for the caller.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got "+ parser.getCurrentToken()), parser.getTokenLocation());
            }
            final String fieldName = parser.getCurrentName();
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, ("Unexpected end of input"), parser.getTokenLocation());
            }
            // A repeated "id" field overwrites the earlier value, so the last one wins.
            if ("id".equals(fieldName)) {
                bookmarkElement.setId(SimpleDeserializers.deserializeString(parser, deserializationContext));
            } else {
                // skipChildren jumps over a nested object or array so the next step lands on the
                // following field; on a scalar value it does nothing.
                parser.skipChildren();
            }
            // Moves from the end of the value to the next field name or to END_OBJECT.
            parser.nextToken();
        }
        return bookmarkElement;
    }

}
