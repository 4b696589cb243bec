/*
 * Reads a SavesElement from JSON through Jackson, using a singleton exposed directly and through a
 * registrable MODULE. deserialize checks the current token, accepts a JSON null or an object, and
 * consumes a leading __type field only when it names exactly this type. deserializeFields then
 * walks the remaining name/value pairs, sets the known fields and skips the rest. It leaves the
 * parser on the object's closing brace.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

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

public class SavesElementDeserializer
    extends JsonDeserializer<SavesElement>
{
    private SavesElementDeserializer()
    {
    }

    public static final SavesElementDeserializer INSTANCE = new SavesElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
        SavesElementDeserializer.class.getCanonicalName(),
        new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(SavesElement.class, INSTANCE);
    }

    public static void register(ObjectMapper objectMapper)
    {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public SavesElement deserialize(
        JsonParser jp,
        DeserializationContext ctxt)
        throws IOException
    {
        // The parser must already sit on the value's first token. A JSON null yields null rather
        // than an empty instance.
        JsonToken current = jp.getCurrentToken();

        if (current == JsonToken.VALUE_NULL) {
            return null;
        } else if (current == JsonToken.START_OBJECT) {
            // An empty object {} reaches deserializeFields sitting on END_OBJECT and comes back as
            // an instance with every field unset.
            if (jp.nextToken() != JsonToken.FIELD_NAME) {
                return deserializeFields(jp, ctxt);
            }

            // The type marker is honoured only as the first field; a __type found later is treated
            // as an unknown field and skipped.
            if (!"__type".equals(jp.getCurrentName())) {
                return deserializeFields(jp, ctxt);
            }

            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            final String type = jp.getText();

            // Moves past the type string onto the next field name or the closing brace, which is
            // where deserializeFields expects to start.
            jp.nextToken();

            // This is an exact string match. Any other type name ends in
            // UnsupportedOperationException rather than a parse error.
            if ("Podcast.Touch.GalleryTemplateInterface.v1_0#SavesElement".equals(type)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }

            throw new UnsupportedOperationException(
                "Deserialization for the Sub-Type not supported: " +
                type);
        } else {
            throw new JsonParseException(jp,
                "Expected start of object, got " +
                current, jp.getTokenLocation());
        }
    }

    public SavesElement deserializeFields(
        JsonParser jp,
        DeserializationContext ctxt)
        throws IOException
    {
        final SavesElement data = new SavesElement();

        JsonToken current;

        // At the top of each pass the parser sits on a field name or on the closing brace. Running
        // out of input here raises the field-name error with null as the token.
        while ((current = jp.getCurrentToken()) != JsonToken.END_OBJECT) {
            if (current != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp,
                    "Expected field name, got " +
                    current, jp.getTokenLocation());
            }

            String fieldName = jp.getCurrentName();

            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("id".equals(fieldName)) {
                data.setId(
                    SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("header".equals(fieldName)) {
                data.setHeader(
                    SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("seeMoreText".equals(fieldName)) {
                data.setSeeMoreText(
                    SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("onViewed".equals(fieldName)) {
                data.setOnViewed(
                    MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));

            } else if ("onContentFirstViewed".equals(fieldName)) {
                data.setOnContentFirstViewed(
                    MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));

            } else {
                // Unknown fields are skipped whole, nested objects and arrays included. A repeated
                // known field calls its setter again, so the last occurrence wins.
                jp.skipChildren();
            }

            // Steps from the last token of the value just read onto the next field name or
            // END_OBJECT.
            jp.nextToken();
        }

        return data;
    }
}
