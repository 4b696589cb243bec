/*
 * Reads a JSON object into a BookmarkElement through Jackson, accepting either a plain object or
 * one whose first field is "__type" holding exactly this type's tag. deserialize checks the
 * opening token and the optional tag. It then passes the parser, now on the first real field name
 * or on END_OBJECT, to deserializeFields, which reads fields until END_OBJECT. A single INSTANCE
 * is added to MODULE when the class loads, and register installs that module on an ObjectMapper.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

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
     * The constructor is private, so this stateless object is the only instance, and the module
     * and callers share it.
     */
    public final static BookmarkElementDeserializer INSTANCE = new BookmarkElementDeserializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.DetailTemplateInterface.v1_0.BookmarkElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(BookmarkElement.class, BookmarkElementDeserializer.INSTANCE);
    }

    private BookmarkElementDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public BookmarkElement deserialize(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        // The parser is expected to sit on the first token of the value. A JSON null yields a null
        // BookmarkElement rather than an empty one.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token == JsonToken.START_OBJECT) {
            // It is either a POJO or Mang Type
            token = jp.nextToken();
            // In well-formed JSON the only non-field token after START_OBJECT is END_OBJECT, as in
            // "{}". deserializeFields then skips its loop and returns an instance with default
            // values.
            if (token != JsonToken.FIELD_NAME) {
                // Do the POJO Deserialization
                return deserializeFields(jp, ctxt);
            } else {
                // The tag is only recognised as the first field. A "__type" appearing later falls
                // through to deserializeFields as an unknown field and is skipped.
                if ("__type".equals(jp.getCurrentName())) {
                    // This is the special field __type
                    token = jp.nextToken();
                    if (token == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    // getText reads the tag value, and the following nextToken moves to the next
                    // field name or END_OBJECT, which is the position deserializeFields requires.
                    final String mangTypeName = jp.getText();
                    // Skip the type value token
                    jp.nextToken();
                    if ("Podcast.Touch.DetailTemplateInterface.v1_0#BookmarkElement".equals(mangTypeName)) {
                        return BookmarkElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                    } else {
                        // Only the exact tag above is accepted. Any other tag, including one
                        // naming a subtype, throws instead of being parsed or ignored.
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + mangTypeName);
                    }
                } else {
                    // POJO Deserialization, this token is just another field name
                    return deserializeFields(jp, ctxt);
                }
            }
        } else {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or END_OBJECT inside the object. On return it is
     * left on that object's END_OBJECT without consuming it. Fields missing from the input keep
     * whatever a new BookmarkElement holds.
     */
    public BookmarkElement deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        final BookmarkElement instance = new BookmarkElement();
        // After a value is read the parser sits on the value's last token. The loop's nextToken
        // then moves to the next field name or to END_OBJECT.
        for (; jp.getCurrentToken() != JsonToken.END_OBJECT; jp.nextToken()) {
            final JsonToken token = jp.getCurrentToken();
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            final String name = jp.getCurrentName();
            // This moves onto the value token. A null here means the input ended inside the
            // object.
            final JsonToken nextToken = jp.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("totalDurationMilliseconds".equals(name)) {
                // If a field name repeats, the setter runs again, so the last occurrence wins; for
                // example, two "id" entries "a" then "b" leave "b".
                instance.setTotalDurationMilliseconds(SimpleDeserializers.deserializeLong(jp, ctxt));
            } else if ("id".equals(name)) {
                instance.setId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Unknown field, skip it
                jp.skipChildren();
            }
        }

        // The parser is still on END_OBJECT here; the caller advances past it.
        return instance;
    }

}
