/*
 * Reads a BookmarkElement from JSON with Jackson's streaming parser, through a SimpleModule that
 * register adds to an ObjectMapper. deserialize accepts a JSON null or an object and checks for an
 * optional leading "__type" discriminator. It then passes the parser to deserializeFields, which
 * reads id and totalDurationMilliseconds in any order and skips every other field.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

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

public class BookmarkElementDeserializer extends JsonDeserializer<BookmarkElement> {
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.LatestTemplateInterface.v1_0.BookmarkElementDeserializer", new Version(1, 0, 0, null, null, null));

    public static final BookmarkElementDeserializer INSTANCE = new BookmarkElementDeserializer();

    static {
        // Adding INSTANCE here means that registering MODULE routes all BookmarkElement reads
        // through this class.
        MODULE.addDeserializer(BookmarkElement.class, INSTANCE);
    }

    private BookmarkElementDeserializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(BookmarkElementDeserializer.MODULE);
    }

    @Override
    public BookmarkElement deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {
        final JsonToken token = jp.getCurrentToken();
        // The parser must be on the value's first token; a JSON null gives a null element.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        // Only a "__type" in first position is treated as a discriminator. Otherwise the parser is
        // left on that first field name or END_OBJECT, where deserializeFields starts.
        if (jp.nextToken() == JsonToken.FIELD_NAME) {
            final String typeFieldName = "__type";
            if (typeFieldName.equals(jp.getCurrentName())) {
                String subType = null;
                if (jp.nextToken() != null) {
                    subType = jp.getText();
                } else {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                // Moves past the type value to the next field name or the closing brace.
                jp.nextToken();

                // Any type name other than this one throws rather than being read as a
                // BookmarkElement.
                if ("Podcast.Touch.LatestTemplateInterface.v1_0#BookmarkElement".equals(subType)) {
                    return INSTANCE.deserializeFields(jp, ctx);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
                }
            }
        }
        return deserializeFields(jp, ctx);
    }

    /**
     * Fields not present stay null; a missing totalDurationMilliseconds gives null, not 0. A
     * repeated field name overwrites the earlier value.
     */
    public BookmarkElement deserializeFields(JsonParser jp, DeserializationContext ctx) throws IOException {
        final BookmarkElement result = new BookmarkElement();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                final String fieldName = jp.getCurrentName();
                if (jp.nextToken() != null) {
                    if ("id".equals(fieldName)) {
                        result.setId(SimpleDeserializers.deserializeString(jp, ctx));
                    } else if ("totalDurationMilliseconds".equals(fieldName)) {
                        result.setTotalDurationMilliseconds(SimpleDeserializers.deserializeLong(jp, ctx));
                    } else {
                        // Skips a whole nested value of an unknown field so the loop stays aligned
                        // on field names.
                        jp.skipChildren();
                    }
                } else {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
            } else {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            // Advances to the next field name or END_OBJECT, relying on each reader to stop on its
            // value's last token.
            jp.nextToken();
        }
        return result;
    }
}
