/*
 * Reads a SaveElement from JSON with Jackson's streaming parser. A singleton instance is placed in
 * a SimpleModule, which register adds to an ObjectMapper. deserialize accepts null or an object
 * start and consumes an optional leading "__type" field. It then hands the parser to
 * deserializeFields, which walks the field names up to the closing brace. Only onUnsave, onSave
 * and id are read; every other field's value is skipped.
 */
package Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0;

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

public class SaveElementDeserializer
    extends JsonDeserializer<SaveElement>
{

    public final static SaveElementDeserializer INSTANCE = new SaveElementDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.SaveElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs after both static fields above are set, so the module maps SaveElement to the
        // already-built singleton.
        MODULE.addDeserializer(SaveElement.class, INSTANCE);
    }

    private SaveElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public SaveElement deserialize(JsonParser jp, DeserializationContext provider)
        throws IOException
    {
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        // After this check the parser sits on the opening brace. Stepping once reaches the first
        // field name, or the closing brace for an empty object, which deserializeFields turns into
        // a SaveElement with every property null.
        if (currentToken!= JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ currentToken), jp.getTokenLocation());
        }
        currentToken = jp.nextToken();
        if (currentToken!= JsonToken.FIELD_NAME) {
            return deserializeFields(jp, provider);
        }
        // A type tag counts only as the very first field. Its value is read as text, and the
        // parser moves to the next token so that deserializeFields starts on a field name or the
        // closing brace. Any tag other than the SaveElement one throws. A "__type" appearing later
        // is an unknown field and is skipped.
        if ("__type".equals(jp.getCurrentName())) {
            currentToken = jp.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String subType = jp.getText();
            jp.nextToken();
            if ("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#SaveElement".equals(subType)) {
                return INSTANCE.deserializeFields(jp, provider);
            }
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ subType));
        } else {
            return deserializeFields(jp, provider);
        }
    }

    public SaveElement deserializeFields(JsonParser jp, DeserializationContext provider)
        throws IOException
    {
        SaveElement result = new SaveElement();
        JsonToken currentToken = jp.getCurrentToken();
        // Each pass expects a field name, moves to its value, reads or skips that value, then
        // steps past it; the loop ends on the closing brace. Running out of input gives a null
        // token here and so the "Expected field name" error.
        while (currentToken!= JsonToken.END_OBJECT) {
            if (currentToken == JsonToken.FIELD_NAME) {
                String fieldName = jp.getCurrentName();
                currentToken = jp.nextToken();
                if (currentToken == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                if ("onUnsave".equals(fieldName)) {
                    result.setOnUnsave(MethodsDeserializer.INSTANCE.deserialize(jp, provider));
                } else if ("onSave".equals(fieldName)) {
                    result.setOnSave(MethodsDeserializer.INSTANCE.deserialize(jp, provider));
                } else if ("id".equals(fieldName)) {
                    result.setId(SimpleDeserializers.deserializeString(jp, provider));
                } else {
                    // skipChildren jumps to the matching end of an object or array value and
                    // leaves a scalar where it is, so the following nextToken lands after the
                    // whole value. A repeated field overwrites the earlier value.
                    jp.skipChildren();
                }
                jp.nextToken();
            } else {
                throw new JsonParseException(jp, ("Expected field name, got "+ currentToken), jp.getTokenLocation());
            }
            currentToken = jp.getCurrentToken();
        }
        return result;
    }

}
