/*
 * Reads a NegativeButtonElement from JSON with Jackson's streaming parser, following the same
 * protocol as the template deserializer. AlertTemplateDeserializer calls INSTANCE directly for its
 * "negativeButton" key. A JSON null yields null, and an object may start with a "__type" key
 * naming the one supported type. deserializeFields then sets text and onItemSelected and skips any
 * other key.
 */
package Podcast.Desktop.AlertTemplateInterface.v1_0;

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

/**
 * The negative button element describes the user facing text that will be shown on the button and the methodCall to be executed when the negative button is tapped.
 * The sample negative button element looks something like this var sampleNegativeButtonElement = { text: \"Negative Button Element\", onItemSelected: [] }
 */
public class NegativeButtonElementDeserializer extends JsonDeserializer<NegativeButtonElement> {

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.AlertTemplateInterface.v1_0.NegativeButtonElementDeserializer", new Version(1, 0, 0, null, null, null));

    public static final NegativeButtonElementDeserializer INSTANCE = new NegativeButtonElementDeserializer();

    static {
        // INSTANCE is declared above, so it is constructed before this block registers it with the
        // module.
        MODULE.addDeserializer(NegativeButtonElement.class, INSTANCE);
    }

    private NegativeButtonElementDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * The parser must be on the value's first token. For input
     * {"text":"Cancel","onItemSelected":[]}, the parser moves from START_OBJECT to the "text" key,
     * which is not "__type", so reading goes straight to deserializeFields. Any token other than
     * null or START_OBJECT throws.
     */
    @Override
    public NegativeButtonElement deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonToken curr = p.getCurrentToken();
        JsonToken next = null;

        if (curr == JsonToken.VALUE_NULL) {
            return null;
        }

        if (curr == JsonToken.START_OBJECT) {
            next = p.nextToken();
        } else {
            throw new JsonParseException(p, "Expected start of object, got " + curr, p.getTokenLocation());
        }

        if (next != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctxt);
        }

        /* Check if the type is explicitly specified */
        final String fieldName = p.getCurrentName();
        // Only a "__type" in first position is checked. Its value must equal the supported name
        // exactly, or UnsupportedOperationException is thrown. The parser is then advanced to the
        // next key so that deserializeFields starts on a FIELD_NAME or END_OBJECT.
        if ("__type".equals(fieldName)) {
            next = p.nextToken();
            if (next == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            final String typeName = p.getText();

            /* Fetch next token */
            p.nextToken();

            if ("Podcast.Desktop.AlertTemplateInterface.v1_0#NegativeButtonElement".equals(typeName)) {
                return INSTANCE.deserializeFields(p, ctxt);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        }

        /* No Type specified. Simply deserialize objects into the super type */
        return deserializeFields(p, ctxt);
    }

    /**
     * Stops on this object's END_OBJECT without consuming it. When called from the alert template
     * loop, that loop's own nextToken steps past it to the template's next key.
     */
    public NegativeButtonElement deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        NegativeButtonElement pojo = new NegativeButtonElement();
        JsonToken curr = p.getCurrentToken();
        JsonToken next = null;
        String name;

        while (curr != JsonToken.END_OBJECT) {
            // A null current token at end of input also ends up here and is reported as an
            // unexpected token instead of looping.
            if (curr != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + curr, p.getTokenLocation());
            } else {
                name = p.getCurrentName();
                next = p.nextToken();
                if (next == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }

                // The list value is handed to MethodsDeserializer, which is expected to leave the
                // parser on the value's last token so the nextToken below lands on the next key.
                if ("onItemSelected".equals(name)) {
                    pojo.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                } else if ("text".equals(name)) {
                    pojo.setText(SimpleDeserializers.deserializeString(p, ctxt));
                } else {
                    // Unknown keys are ignored. skipChildren passes over a nested object or array
                    // entirely and leaves a scalar value in place for the following nextToken to
                    // move past.
                    p.skipChildren();
                }
                p.nextToken();
            }

            curr = p.getCurrentToken();
        }
        return pojo;
    }
}
