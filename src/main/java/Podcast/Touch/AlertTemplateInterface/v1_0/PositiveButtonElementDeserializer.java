/*
 * Turns a JSON object into a PositiveButtonElement, reading only the onItemSelected and text keys
 * and skipping any other. deserialize checks the opening token and an optional leading __type tag,
 * then hands the parser to deserializeFields, which walks the key/value pairs and stops on the
 * closing END_OBJECT. MODULE wraps the one shared INSTANCE so that register can attach it to an
 * ObjectMapper.
 */
package Podcast.Touch.AlertTemplateInterface.v1_0;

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

public class PositiveButtonElementDeserializer
    extends JsonDeserializer<PositiveButtonElement> {

    private PositiveButtonElementDeserializer() {}

    public static final PositiveButtonElementDeserializer INSTANCE = new PositiveButtonElementDeserializer();
    /**
     * Built once at class load, named after this class at version 1.0.0, and mapping
     * PositiveButtonElement to INSTANCE.
     */
    public static final SimpleModule MODULE = new SimpleModule(PositiveButtonElementDeserializer.class.getName(), new Version(1, 0, 0, null, null, null))
        .addDeserializer(PositiveButtonElement.class, INSTANCE);

    /**
     * Registers this deserializer with the provided {@link ObjectMapper}
     *
     * @param mapper ObjectMapper to register this deserializer with.
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public PositiveButtonElement deserialize(final JsonParser p, final DeserializationContext ctxt)
        throws IOException {

        // Special case handling for 'null'.
        JsonToken startToken = p.getCurrentToken();
        if (startToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (startToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + startToken, p.getTokenLocation());
        }

        // A leading __type field must name this type.
        if (p.nextToken() == JsonToken.FIELD_NAME) {
            // Only a __type that comes first is checked; a later __type key reaches
            // deserializeFields as an unknown key and is skipped.
            if ("__type".equals(p.getCurrentName())) {
                if (p.nextToken() == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }

                String typeValue = p.getText();
                // Moves past the type value so deserializeFields starts on the next key or on
                // END_OBJECT.
                p.nextToken();

                if ("Podcast.Touch.AlertTemplateInterface.v1_0#PositiveButtonElement".equals(typeValue)) {
                    return INSTANCE.deserializeFields(p, ctxt);
                } else {
                    // Any other type name is refused rather than read as this type.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeValue);
                }
            }
        }

        // Reached when there is no leading tag; for an empty object {} the parser already sits on
        // END_OBJECT, so onItemSelected and text both stay null.
        return deserializeFields(p, ctxt);
    }

    /**
     * Needs the parser on a FIELD_NAME or END_OBJECT inside the object; keys may come in any
     * order, and a repeated key overwrites the earlier value.
     */
    public PositiveButtonElement deserializeFields(final JsonParser p,
        final DeserializationContext ctxt) throws IOException {
        PositiveButtonElement result = new PositiveButtonElement();

        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new  JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            String key = p.getCurrentName();

            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            if ("onItemSelected".equals(key)) {
                result.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("text".equals(key)) {
                result.setText(SimpleDeserializers.deserializeString(p, ctxt));
            } else {
                // Jumps over a whole nested object or array for an unknown key and does nothing
                // for a scalar, so the next step always lands after the value.
                p.skipChildren();
            }

            // Steps to the next key or to END_OBJECT, which ends the loop.
            p.nextToken();
        }

        return result;
    }
}
