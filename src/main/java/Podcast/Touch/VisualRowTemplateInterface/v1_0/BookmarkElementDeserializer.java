/*
 * Reads a BookmarkElement from a Jackson token stream, and offers itself as one shared instance
 * inside a SimpleModule that register installs on an ObjectMapper. deserialize checks the opening
 * token and accepts an optional leading __type field naming exactly this type. It then hands the
 * rest of the object to deserializeFields, which walks name/value pairs until END_OBJECT. Only id
 * and totalDurationMilliseconds are read; every other field is skipped, including any inherited
 * TemplateElement property, so those stay unset.
 */
package Podcast.Touch.VisualRowTemplateInterface.v1_0;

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

    public static final BookmarkElementDeserializer INSTANCE = new BookmarkElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.VisualRowTemplateInterface.v1_0.BookmarkElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initialisers run in textual order, so INSTANCE already exists when this block
        // adds it to MODULE.
        MODULE.addDeserializer(BookmarkElement.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only object; it has no fields, so no state carries from one call
     * to the next.
     */
    private BookmarkElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public BookmarkElement deserialize(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        JsonToken currentToken;
        // The parser must already sit on this value's first token. A JSON null yields a null
        // element, and anything other than START_OBJECT is a parse error.
        currentToken = jp.getCurrentToken();

        //current token should be START_OBJECT
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        }
        //Check If the next token is FIELD_NAME
        currentToken = jp.nextToken();

        // Any token other than a field name here, such as the END_OBJECT of {}, goes straight to
        // deserializeFields, which returns an empty element.
        if (currentToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }

        //First field should be named __type
        if ("__type".equals(jp.getCurrentName())) {
            // __type is honoured only as the first field; if it appears later, it is treated as an
            // unknown field and skipped.
            currentToken = jp.nextToken();
            if ( currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            String concreteTypeName = jp.getText();
            // Steps past the type value onto the next field name or END_OBJECT, which is the
            // position deserializeFields requires.
            jp.nextToken();

            if ("Podcast.Touch.VisualRowTemplateInterface.v1_0#BookmarkElement".equals(concreteTypeName)) {
                BookmarkElementDeserializer delegate = INSTANCE;
                return delegate.deserializeFields(jp, ctxt);
            } else {
                // Any other type name is rejected with an unchecked exception rather than a
                // JsonParseException.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + concreteTypeName);
            }

        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or END_OBJECT of this object, and it is left on
     * that object's END_OBJECT. Example: for {"id":"x","totalDurationMilliseconds":5000} it reads
     * the name id, steps to "x" and sets id. It then steps to the next name, reads 5000 into the
     * duration, steps again and stops on END_OBJECT.
     */
    public BookmarkElement deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        BookmarkElement bookmarkElement = new BookmarkElement();

        //current token should be FIELD_NAME
        JsonToken currentToken = jp.getCurrentToken();
        while (currentToken != JsonToken.END_OBJECT) {

            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + currentToken, jp.getTokenLocation());
            }

            final String currentName = jp.getCurrentName();

            //Fields have not been exhausted. Have to keep processing the properties
            currentToken = jp.nextToken();
            // nextToken returns null only when input runs out, so a field name with no value is a
            // parse error.
            if ( currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }



            if ("id".equals(currentName)) {
                bookmarkElement.setId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("totalDurationMilliseconds".equals(currentName)) {
                bookmarkElement.setTotalDurationMilliseconds(SimpleDeserializers.deserializeLong(jp, ctxt));
            } else {
                // skipChildren jumps to the matching end of an object or array value and leaves a
                // scalar in place. Either way, the nextToken below moves on to the following field
                // name or END_OBJECT.
                jp.skipChildren();
            }

            currentToken = jp.nextToken();
        }
        return bookmarkElement;
    }


}
