/*
 * Turns a JSON object into a BookmarkElement for Jackson. register adds MODULE to an ObjectMapper,
 * and MODULE maps BookmarkElement to the shared INSTANCE. The mapper then calls deserialize with
 * the parser on the value's first token. deserialize accepts null or an object and checks an
 * optional leading "__type" field against the one supported name. It then hands the parser, now on
 * a field name or the closing brace, to deserializeFields, which fills totalDurationMilliseconds
 * and id, skips other fields and stops on END_OBJECT.
 */
package Podcast.Desktop.EpisodesTemplateInterface.v1_0;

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
 * Custom JSON deserializer for getting data for
 * {@link BookmarkElement} instances.
 *
 */
public class BookmarkElementDeserializer extends JsonDeserializer<BookmarkElement> {

    /**
     * Singleton instance.
     */
    public static final BookmarkElementDeserializer INSTANCE = new BookmarkElementDeserializer();

    /**
     * Module for this deserializer.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.EpisodesTemplateInterface.v1_0.BookmarkElementDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        // INSTANCE is declared above MODULE, so static initialization has already set it here;
        // reordering those two fields would register a null deserializer.
        MODULE.addDeserializer(BookmarkElement.class, INSTANCE);
    }

    /**
     * Private constructor to prevent end users from instantiating instances.
     */
    private BookmarkElementDeserializer() {
    }

    /**
     * Register the deserializer with the given {@link ObjectMapper}.
     * @param mapper the object mapper
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }


    @Override
    public BookmarkElement deserialize(@SuppressWarnings("deprecation") JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();
        // A JSON null yields a null BookmarkElement rather than an empty instance, while any other
        // non-object token, such as an array or a number, is rejected just below.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        // An empty object "{}" gives END_OBJECT here, and deserializeFields then returns a new
        // instance with nothing set.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        // Only a "__type" that comes first is checked; a later one is skipped as an unknown field,
        // so {"id":"a","__type":"X"} parses without error.
        if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            String typeName = jp.getText();
            // Steps past the type value so deserializeFields starts on the next field name or on
            // END_OBJECT, as its loop requires.
            jp.nextToken();
            if ("Podcast.Desktop.EpisodesTemplateInterface.v1_0#BookmarkElement".equals(typeName)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        }

        return deserializeFields(jp, ctxt);
    }

    public BookmarkElement deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        BookmarkElement instance = new BookmarkElement();
        //-----------------------------
        // Main Parser Loop
        //-----------------------------
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            // Starts at field name
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String currentName = jp.getCurrentName();

            // Read the Value
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // A field that appears twice has its setter called twice, so the last value wins;
            // fields absent from the JSON keep whatever the new instance started with.
            if ("totalDurationMilliseconds".equals(currentName)) {
                instance.setTotalDurationMilliseconds(SimpleDeserializers.deserializeLong(jp, ctxt));
            } else if ("id".equals(currentName)) {
                instance.setId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // For unknown fields, let's exhaust - instance shouldn't know about it.
                jp.skipChildren();
            }

            // Go to start of the next field
            jp.nextToken();
        }
        return instance;
    }
}
