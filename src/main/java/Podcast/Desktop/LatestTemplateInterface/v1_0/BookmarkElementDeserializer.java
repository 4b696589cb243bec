/*
 * Reads a BookmarkElement from JSON with a Jackson streaming parser, as the shared INSTANCE that
 * MODULE binds to the BookmarkElement type. deserialize accepts a JSON null or an object and
 * checks for an optional leading __type tag. It then hands the parser to deserializeFields, which
 * walks the field names and fills a new element through its setters. Fields other than id and
 * totalDurationMilliseconds are skipped, and an empty object yields an element with both fields
 * null.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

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

    public final static BookmarkElementDeserializer INSTANCE = new BookmarkElementDeserializer();
    /**
     * A module at version 1.0.0; INSTANCE is declared above it, so it is already built when the
     * static block below adds it.
     */
    public final static SimpleModule MODULE = new SimpleModule(BookmarkElementDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(BookmarkElement.class, INSTANCE);
    }

    private BookmarkElementDeserializer() {
    }

    /**
     * Registering MODULE makes the mapper use INSTANCE for every BookmarkElement it reads.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public BookmarkElement deserialize(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        // The parser must sit on the value's first token: VALUE_NULL gives null, and any token
        // other than START_OBJECT is rejected.
        JsonToken currentToken = p.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (currentToken!= JsonToken.START_OBJECT) {
                throw new JsonParseException(p, ("Expected start of object, got "+ currentToken), p.getTokenLocation());
            }
            // Advances into the object; if the next token is not a field name, as with {} where it
            // is END_OBJECT, deserializeFields returns an empty element at once.
            if (p.nextToken()!= JsonToken.FIELD_NAME) {
                return deserializeFields(p, ctxt);
            } else {
                // The type tag is recognised only as the first field; if it appears later,
                // deserializeFields skips it like any unknown field.
                if ("__type".equals(p.getCurrentName())) {
                    if (p.nextToken() == null) {
                        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                    }
                    String typeFromJson = p.getText();
                    // Moves past the tag's value onto the next field name or END_OBJECT, the
                    // position deserializeFields requires.
                    p.nextToken();
                    if ("Podcast.Desktop.LatestTemplateInterface.v1_0#BookmarkElement".equals(typeFromJson)) {
                        return BookmarkElementDeserializer.INSTANCE.deserializeFields(p, ctxt);
                    } else {
                        // Any other tag value, including another type's name, is rejected instead
                        // of being read as a bookmark.
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ typeFromJson);
                    }
                } else {
                    return deserializeFields(p, ctxt);
                }
            }
        }
    }

    /**
     * Requires the parser to be on a field name or on the object's END_OBJECT, and returns with it
     * on END_OBJECT, which keeps an enclosing parse in step.
     */
    public BookmarkElement deserializeFields(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        BookmarkElement typedResult = new BookmarkElement();
        while (p.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (p.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, ("Expected field name, got "+ p.getCurrentToken()), p.getTokenLocation());
            }
            String fieldName = p.getCurrentName();
            // Moves onto the field's value; running out of input in the middle of an object is an
            // error.
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("id".equals(fieldName)) {
                String typedResultId;
                typedResultId = SimpleDeserializers.deserializeString(p, ctxt);
                typedResult.setId(typedResultId);
            } else {
                if ("totalDurationMilliseconds".equals(fieldName)) {
                    Long typedResultTotalDurationMilliseconds;
                    typedResultTotalDurationMilliseconds = SimpleDeserializers.deserializeLong(p, ctxt);
                    typedResult.setTotalDurationMilliseconds(typedResultTotalDurationMilliseconds);
                } else {
                    // skipChildren passes over a nested object or array in one step and leaves a
                    // scalar in place, so the nextToken below lands on the following field name or
                    // END_OBJECT.
                    p.skipChildren();
                }
            }
            p.nextToken();
        }
        return typedResult;
    }

}
