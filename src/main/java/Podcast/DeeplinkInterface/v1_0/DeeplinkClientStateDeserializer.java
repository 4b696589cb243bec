/*
 * Reads a DeeplinkClientState from JSON. deserialize accepts JSON null or an object; if the
 * object's first field is "__type", its value must name this exact type, and then
 * deserializeFields walks the remaining fields, setting url and backStackRequired and skipping
 * every other key. The static MODULE binds the singleton INSTANCE to DeeplinkClientState, and
 * register installs it on an ObjectMapper.
 */
package Podcast.DeeplinkInterface.v1_0;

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

public class DeeplinkClientStateDeserializer extends JsonDeserializer<DeeplinkClientState> {

    public static final DeeplinkClientStateDeserializer INSTANCE = new DeeplinkClientStateDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.DeeplinkInterface.v1_0.DeeplinkClientStateDeserializer", new Version(1, 0, 0, null,
            null, null));

    static {
        // Static initializers run in textual order, so INSTANCE and MODULE are both assigned
        // before this line adds the deserializer.
        MODULE.addDeserializer(DeeplinkClientState.class, INSTANCE);
    }

    private DeeplinkClientStateDeserializer() {
        super();
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public DeeplinkClientState deserialize(final JsonParser jp,
            final DeserializationContext ctxt) throws IOException {

        JsonToken curr = jp.getCurrentToken();
        if (curr == JsonToken.VALUE_NULL) {
            return null;
        } else if (curr != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + curr, jp.getTokenLocation());
        } else {
            // Steps past START_OBJECT; for an empty object this lands on END_OBJECT, which
            // deserializeFields treats as no fields, returning an instance with url null and the
            // flag false.
            curr = jp.nextToken();
            if (curr != JsonToken.FIELD_NAME) {
                return this.deserializeFields(jp, ctxt);
            } else {
                final String fieldName = jp.getCurrentName();
                // Only a leading "__type" is checked; one that appears later is an unknown key and
                // deserializeFields skips it.
                if ("__type".equals(fieldName)) {
                    curr = jp.nextToken();
                    if (curr == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }

                    final String typeVal = jp.getText();
                    // Moves from the type value to the next field name or END_OBJECT, the position
                    // deserializeFields expects.
                    jp.nextToken();

                    if ("Podcast.DeeplinkInterface.v1_0#DeeplinkClientState".equals(typeVal)) {
                        return INSTANCE.deserializeFields(jp, ctxt);
                    } else {
                        // Any other type name is rejected rather than read as this class.
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeVal);
                    }
                } else {
                    return this.deserializeFields(jp, ctxt);
                }
            }
        }
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT and leaves it on the closing END_OBJECT.
     * Keys missing from the input keep the defaults, url null and flag false, and a repeated key
     * overwrites the earlier value.
     */
    public DeeplinkClientState deserializeFields(final JsonParser jp,
            final DeserializationContext ctxt) throws IOException {

        final DeeplinkClientState returnValue = new DeeplinkClientState();
        for (; jp.getCurrentToken() != JsonToken.END_OBJECT; jp.nextToken()) {
            final JsonToken curr = jp.getCurrentToken();
            if (curr == JsonToken.FIELD_NAME) {
                final String fieldName = jp.getCurrentName();
                final JsonToken next = jp.nextToken();

                if (next == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                if ("url".equals(fieldName)) {
                    returnValue.setUrl(SimpleDeserializers.deserializeString(jp, ctxt));
                } else if ("backStackRequired".equals(fieldName)) {
                    returnValue.setBackStackRequired(SimpleDeserializers.deserializePrimitiveBoolean(jp, ctxt));
                } else {
                    // For a nested array or object this moves to its closing token, so the loop's
                    // nextToken lands on the following field name; for a scalar it does nothing.
                    jp.skipChildren();
                }
            } else {
                // Also reached when input ends inside the object, since the current token is then
                // null rather than END_OBJECT.
                throw new JsonParseException(jp, "Expected field name, got " + curr, jp.getTokenLocation());
            }
        }
        return returnValue;
    }

}
