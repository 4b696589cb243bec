/*
 * Reads an AboutElement from a JSON object through Jackson's streaming parser. deserialize checks
 * the opening token and an optional leading "__type" discriminator, then hands off to
 * deserializeFields. deserializeFields walks the field names, fills description and onItemSelected
 * through SimpleDeserializers and MethodsDeserializer, and skips everything else. The shared
 * INSTANCE is added to MODULE, which register installs on an ObjectMapper.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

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

public class AboutElementDeserializer extends JsonDeserializer<AboutElement> {
    public static final AboutElementDeserializer INSTANCE = new AboutElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AboutElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(AboutElement.class, INSTANCE);
    }

    private AboutElementDeserializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * The parser must sit on the value's first token. JSON null gives null, and any token other
     * than START_OBJECT is a parse error. An empty object {} goes straight to END_OBJECT and
     * yields an AboutElement with every field null.
     */
    public AboutElement deserialize(final JsonParser jsonParser, final DeserializationContext ctxt) throws IOException {
        JsonToken token = jsonParser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + token, jsonParser.getTokenLocation());
        }
        token = jsonParser.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jsonParser, ctxt);
        }
        String subclassName = null;
        // Only a "__type" in the first position acts as a discriminator. Later in the object it is
        // treated as an unknown field and skipped.
        if ("__type".equals(jsonParser.getCurrentName())) {
            token = jsonParser.nextToken();
            if (token == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            subclassName = jsonParser.getText();
            token = jsonParser.nextToken();
        }
        // The exact type name selects this class. Any other name throws rather than building a
        // partial object, and when no name is given the fields are read directly.
        if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#AboutElement".equals(subclassName)) {
            return INSTANCE.deserializeFields(jsonParser, ctxt);
        }
        if (subclassName != null) {
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subclassName);
        }
        return deserializeFields(jsonParser, ctxt);
    }

    /**
     * Starts on a FIELD_NAME or END_OBJECT and returns with the parser on this object's
     * END_OBJECT. Missing fields stay null, and a repeated field overwrites the earlier value
     * because its setter runs again.
     */
    public AboutElement deserializeFields(final JsonParser jsonParser, final DeserializationContext ctxt) throws IOException {
        final AboutElement instance = new AboutElement();
        JsonToken token;
        String fieldName;
        for (;;) {
            if ((token = jsonParser.getCurrentToken()) == JsonToken.END_OBJECT) {
                break;
            }
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + token, jsonParser.getTokenLocation());
            }
            fieldName = jsonParser.getCurrentName();
            token = jsonParser.nextToken();
            if (token == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            if ("description".equals(fieldName)) {
                instance.setDescription(SimpleDeserializers.deserializeString(jsonParser, ctxt));
            } else if ("onItemSelected".equals(fieldName)) {
                instance.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jsonParser, ctxt));
            } else {
                // skipChildren moves to the matching end of an array or object value and does
                // nothing for a scalar, so the nextToken below reaches the next field either way.
                jsonParser.skipChildren();
            }
            jsonParser.nextToken();
        }
        return instance;
    }
}
