/*
 * Reads a BookmarkWriteElement from JSON with Jackson's streaming parser. deserialize accepts a
 * null or an object with an optional leading "__type" key, then deserializeFields walks the keys,
 * fills a new element through its setters and skips unknown keys. The static block adds the
 * singleton INSTANCE to MODULE, and register installs that module on an ObjectMapper.
 */
package Podcast.BookmarkInterface.v1_0;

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

public class BookmarkWriteElementDeserializer extends JsonDeserializer<BookmarkWriteElement> {
    public static final BookmarkWriteElementDeserializer INSTANCE = new BookmarkWriteElementDeserializer();
    /**
     * INSTANCE is declared before this field and the static block, so it already exists when the
     * block adds it.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.BookmarkInterface.v1_0.BookmarkWriteElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(BookmarkWriteElement.class, INSTANCE);
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    private BookmarkWriteElementDeserializer() {
    }

    /**
     * "__type" counts as a type tag only as the first key; later it is skipped like any unknown
     * key. An empty object reaches deserializeFields already on END_OBJECT and yields an element
     * with every field null.
     */
    @Override
    public BookmarkWriteElement deserialize(final JsonParser cursor, final DeserializationContext ctxt) throws IOException {
        JsonToken token = cursor.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(cursor, "Expected start of object, got "
                    + token, cursor.getTokenLocation());
        }
        if (cursor.nextToken() == JsonToken.FIELD_NAME) {
            if ("__type".equals(cursor.getCurrentName())) {
                token = cursor.nextToken();
                if (token == null) {
                    throw new JsonParseException(cursor, "Unexpected end of input", cursor.getTokenLocation());
                }

                final String subType = cursor.getText();
                // Moves past the tag value to the next key or END_OBJECT, where deserializeFields
                // must start.
                cursor.nextToken();
                if ("Podcast.BookmarkInterface.v1_0#BookmarkWriteElement".equals(subType)) {
                    return INSTANCE.deserializeFields(cursor, ctxt);
                } else {
                    // Any tag other than this exact one stops parsing with
                    // UnsupportedOperationException, not a Jackson parse error.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
                }
            } else {
                return deserializeFields(cursor, ctxt);
            }
        } else {
            return deserializeFields(cursor, ctxt);
        }
    }

    /**
     * Must be entered on a FIELD_NAME or END_OBJECT and leaves the parser on the object's
     * END_OBJECT. A repeated key calls its setter again, so the last value wins. Example:
     * {"podcastId":"p1","extra":[1,2],"seasonNumber":3} sets p1 and 3, skips extra and leaves the
     * rest null.
     */
    public BookmarkWriteElement deserializeFields(final JsonParser cursor, final DeserializationContext ctxt)
            throws IOException {
        final BookmarkWriteElement obj = new BookmarkWriteElement();
        // At end of input the current token is null, which fails the field-name check below with a
        // parse error instead of looping.
        while (cursor.getCurrentToken() != JsonToken.END_OBJECT) {
            if (cursor.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(cursor, "Expected field name, got "
                        + cursor.getCurrentToken(), cursor.getTokenLocation());
            }

            final String currentName = cursor.getCurrentName();
            JsonToken token = cursor.nextToken();
            if (token == null) {
                throw new JsonParseException(cursor, "Unexpected end of input", cursor.getTokenLocation());
            }
            if ("podcastId".equals(currentName)) {
                obj.setPodcastId(SimpleDeserializers.deserializeString(cursor, ctxt));
            } else if ("totalDurationMilliseconds".equals(currentName)) {
                obj.setTotalDurationMilliseconds(SimpleDeserializers.deserializeLong(cursor, ctxt));
            } else if ("progressMilliSeconds".equals(currentName)) {
                obj.setProgressMilliSeconds(SimpleDeserializers.deserializeLong(cursor, ctxt));
            } else if ("title".equals(currentName)) {
                obj.setTitle(SimpleDeserializers.deserializeString(cursor, ctxt));
            } else if ("publishDate".equals(currentName)) {
                obj.setPublishDate(SimpleDeserializers.deserializeString(cursor, ctxt));
            } else if ("image".equals(currentName)) {
                obj.setImage(SimpleDeserializers.deserializeString(cursor, ctxt));
            } else if ("authors".equals(currentName)) {
                obj.setAuthors(StringsDeserializer.INSTANCE.deserialize(cursor, ctxt));
            } else if ("podcastImage".equals(currentName)) {
                obj.setPodcastImage(SimpleDeserializers.deserializeString(cursor, ctxt));
            } else if ("podcastTitle".equals(currentName)) {
                obj.setPodcastTitle(SimpleDeserializers.deserializeString(cursor, ctxt));
            } else if ("description".equals(currentName)) {
                obj.setDescription(SimpleDeserializers.deserializeString(cursor, ctxt));
            } else if ("id".equals(currentName)) {
                obj.setId(SimpleDeserializers.deserializeString(cursor, ctxt));
            } else if ("seasonNumber".equals(currentName)) {
                obj.setSeasonNumber(SimpleDeserializers.deserializeInteger(cursor, ctxt));
            } else {
                // skipChildren passes over a nested object or array; on a scalar the parser
                // already sits on its only token.
                cursor.skipChildren();
            }
            // Steps from the value's last token to the next key or END_OBJECT.
            cursor.nextToken();
        }
        return obj;
    }
}
