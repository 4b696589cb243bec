/*
 * Reads a `SaveButtonElement` from JSON with Jackson's streaming parser and can be added to an
 * `ObjectMapper` through a prebuilt module. `deserialize` checks the opening token, optionally
 * consumes a leading `__type` field, and then hands the parser to `deserializeFields`. That method
 * loops over field names until the closing brace, filling the five known fields and skipping the
 * rest.
 */
package Podcast.Touch.CardNowPlayingTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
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
import java.util.List;

public class SaveButtonElementDeserializer extends JsonDeserializer<SaveButtonElement> {
    /**
     * The private constructor makes this the only instance. The module and the `__type` branch
     * both route through it.
     */
    public static final SaveButtonElementDeserializer INSTANCE = new SaveButtonElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.SaveButtonElementDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // The static block runs after `INSTANCE` is assigned, because static initialisers run in
        // text order, so the module never registers a null deserializer.
        MODULE.addDeserializer(SaveButtonElement.class, INSTANCE);
    }

    private SaveButtonElementDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public SaveButtonElement deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();

        // A JSON null yields a null element rather than an exception.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        token = jp.nextToken();

        // For an empty object `{}` the token here is `END_OBJECT`, so `deserializeFields` exits
        // its loop at once and returns an element with every field null.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }

        // The type tag is recognised only as the first field. A `__type` appearing later falls
        // into the unknown-field branch and is skipped.
        if ("__type".equals(jp.getCurrentName())) {
            token = jp.nextToken(); // Roll past the colon

            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            String typeId = jp.getText();
            // This leaves the parser on the next `FIELD_NAME` or on `END_OBJECT`, which is the
            // position `deserializeFields` requires.
            token = jp.nextToken(); // Roll onto the next field, or the end object token

            if ("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#SaveButtonElement".equals(typeId)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                // Only the exact tag for this class is accepted. Any other tag, including an empty
                // one, is refused rather than read as a save button.
                throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: " + typeId);
            }
        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Must be entered with the parser on a `FIELD_NAME` or `END_OBJECT`, and it returns with the
     * parser still on that `END_OBJECT`. A duplicate key overwrites the earlier value.
     */
    public SaveButtonElement deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        SaveButtonElement result = new SaveButtonElement();
        JsonToken token;

        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }

            String currentName = jp.getCurrentName();

            token = jp.nextToken(); // Roll past colon

            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            } else if ("saveText".equals(currentName)) {
                String deserialized0 = SimpleDeserializers.deserializeString(jp, ctxt);
                result.setSaveText(deserialized0);
            } else if ("id".equals(currentName)) {
                String deserialized1 = SimpleDeserializers.deserializeString(jp, ctxt);
                result.setId(deserialized1);
            } else if ("unsaveText".equals(currentName)) {
                String deserialized2 = SimpleDeserializers.deserializeString(jp, ctxt);
                result.setUnsaveText(deserialized2);
            } else if ("onUnsave".equals(currentName)) {
                List<Method> deserialized3 = MethodsDeserializer.INSTANCE.deserialize(jp, ctxt);
                result.setOnUnsave(deserialized3);
            } else if ("onSave".equals(currentName)) {
                List<Method> deserialized4 = MethodsDeserializer.INSTANCE.deserialize(jp, ctxt);
                result.setOnSave(deserialized4);
            } else {
                // Unknown keys are ignored. An object or array value is skipped whole, while a
                // scalar value needs no skipping.
                jp.skipChildren();
            }

            // This steps past the value just read, landing on the next field name or the closing
            // brace that ends the loop.
            jp.nextToken(); // Roll off whatever value we read
        }

        return result;
    }
}
