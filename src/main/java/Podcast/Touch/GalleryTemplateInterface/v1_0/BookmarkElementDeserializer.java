/*
 * Reads a BookmarkElement from JSON for Jackson, with one shared INSTANCE and a MODULE that binds
 * the class to it so register can install it on an ObjectMapper. deserialize validates the opening
 * token and an optional leading "__type" tag naming this type. deserializeFields then reads
 * name/value pairs up to the closing brace, keeping only "id" and skipping everything else. For
 * example,
 * {"__type":"Podcast.Touch.GalleryTemplateInterface.v1_0#BookmarkElement","id":"a","x":[1]} takes
 * id from "a" and skips the array under "x".
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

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

/**
 * Deserializer for BookmarkElement.
**/
public class BookmarkElementDeserializer
    extends JsonDeserializer<BookmarkElement>
{
    /**
     * instance to deserialize.
    **/
    public static final BookmarkElementDeserializer INSTANCE = new BookmarkElementDeserializer();
    /**
     * SimpleModule of this deserializer.
    **/
    public static final SimpleModule MODULE;
    
    static {
        MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.BookmarkElementDeserializer", new Version(1, 0, 0, null, null, null));
        // Binding happens once, when the class loads; INSTANCE is declared earlier and is already
        // set at that point.
        BookmarkElementDeserializer.MODULE.addDeserializer(BookmarkElement.class, BookmarkElementDeserializer.INSTANCE);
    }
    
    private  BookmarkElementDeserializer() {
    }
    
    /**
     * Registers the custom deserializer.
     * 
     * @param objectMapper initializes the JSON mapper
    **/
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }
    
    /**
     * gets called on Deserialization.
     * 
     * @param jsonParser has the content to parse
     * @param deserializationContext
     * @return deserialized instance of BookmarkElement
     * @throws IOException if the parser has an issue in reading/parsing
    **/
    @Override
    public BookmarkElement deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext)
        throws IOException
    {
        final JsonToken currentToken = jsonParser.getCurrentToken();
        // A JSON null gives null, not an empty element.
        if (currentToken == (JsonToken.VALUE_NULL)) {
            return null;
        } else {
            if (currentToken!= JsonToken.START_OBJECT) {
                throw new JsonParseException(jsonParser, "Expected start of object, got "+ currentToken, jsonParser.getTokenLocation());
            }
            // For an empty object the token after the brace is END_OBJECT, so deserializeFields
            // returns an element whose id is null.
            if (jsonParser.nextToken()!= JsonToken.FIELD_NAME) {
                return deserializeFields(jsonParser, deserializationContext);
            }
            if ("__type".equals(jsonParser.getCurrentName())) {
                // Input that stops right after the "__type" name fails here, before any value is
                // read.
                if (jsonParser.nextToken() == null) {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                }
                final String nextTypeValue = jsonParser.getText();
                // This moves past the tag's value, so the field loop begins on the next name or on
                // the closing brace.
                jsonParser.nextToken();
                if ("Podcast.Touch.GalleryTemplateInterface.v1_0#BookmarkElement".equals(nextTypeValue)) {
                    return INSTANCE.deserializeFields(jsonParser, deserializationContext);
                } else {
                    // A different tag, such as one naming BarkerItemElement, is rejected instead
                    // of being read as a bookmark.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + nextTypeValue);
                }
            } else {
                return deserializeFields(jsonParser, deserializationContext);
            }
        }
    }
    
    public BookmarkElement deserializeFields(final JsonParser jsonParser, final DeserializationContext deserializationContext)
        throws IOException
    {
        final BookmarkElement bean = new BookmarkElement();
        // The loop exits on the closing brace. Truncated input leaves a null token, which fails
        // the check below.
        while (jsonParser.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, (("Expected field name, got " + jsonParser.getCurrentToken()) + ""), jsonParser.getTokenLocation());
            }
            final String propName = jsonParser.getCurrentName();
            if (jsonParser.nextToken() == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            // A repeated "id" overwrites the earlier value.
            if ("id".equals(propName)) {
                bean.setId(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else {
                // Values under other names are skipped whole, so a nested object or array cannot
                // throw the loop off its name/value rhythm.
                jsonParser.skipChildren();
            }
            // This advances to the next name or to END_OBJECT, where the method returns without
            // consuming that token.
            jsonParser.nextToken();
        }
        return bean;
    }
    
}
