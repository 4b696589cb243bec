/*
 * Turns a JSON object into a SleepTimerElement by walking Jackson parser tokens by hand.
 * deserialize accepts JSON null or an object start. It may consume a leading "__type" field, which
 * must name this exact type, and then hands off to deserializeFields. deserializeFields loops over
 * field names until the closing brace, fills onItemSelected through MethodsDeserializer and skips
 * any other field. One shared INSTANCE is added to MODULE in a static block, and register installs
 * that module so an ObjectMapper routes SleepTimerElement here.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SleepTimerElementDeserializer extends JsonDeserializer<SleepTimerElement> {
    /**
     * Stateless shared instance; the private constructor keeps it the only one.
     */
    public static final SleepTimerElementDeserializer INSTANCE =
            new SleepTimerElementDeserializer();

    public static final SimpleModule MODULE =
            new SimpleModule("Podcast.MelviVo.v1_0.SleepTimerElementDeserializer",
                    new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE is already built when it is added
        // here; moving this block above INSTANCE would register null.
        MODULE.addDeserializer(SleepTimerElement.class, INSTANCE);
    }

    private SleepTimerElementDeserializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public SleepTimerElement deserialize(final JsonParser parser,
            final DeserializationContext ctx) throws IOException {
        final SleepTimerElement value;
        // Expects the parser to sit on the value's first token, which is how Jackson calls a
        // deserializer.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token,
                    parser.getTokenLocation());
        }
        // Steps inside the object; for an empty object "{}" this is END_OBJECT, and
        // deserializeFields then returns an element with nothing set.
        token = parser.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            value = deserializeFields(parser, ctx);
        } else {
            // "__type" is only recognised as the first field; later in the object it is treated
            // like any unknown field and skipped.
            if ("__type".equals(parser.getCurrentName())) {
                token = parser.nextToken();
                if (token == null) {
                    throw new JsonParseException(parser, "Unexpected end of input",
                            parser.getTokenLocation());
                }
                // Reads the type name; the following nextToken moves onto the next field name or
                // END_OBJECT, which is the position deserializeFields requires.
                String typeName = parser.getText();
                // Advance the parser
                parser.nextToken();
                // Only this exact string is accepted; any other type name throws
                // UnsupportedOperationException rather than a parse exception.
                if ("Podcast.MelviVo.v1_0#SleepTimerElement".equals(typeName)) {
                    SleepTimerElementDeserializer deserializer = INSTANCE;
                    value = deserializer.deserializeFields(parser, ctx);
                } else {
                    throw new UnsupportedOperationException(
                            "Deserialization for the Sub-Type not supported: " + typeName);
                }
            } else {
                value = deserializeFields(parser, ctx);
            }
        }
        return value;
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or END_OBJECT inside the object. On return it
     * rests on that object's END_OBJECT.
     */
    public SleepTimerElement deserializeFields(final JsonParser parser,
            final DeserializationContext ctx) throws IOException {
        JsonToken token;
        final SleepTimerElement value = new SleepTimerElement();
        token = parser.getCurrentToken();
        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + token,
                        parser.getTokenLocation());
            }
            String name = parser.getCurrentName();
            // Moves from the field name onto its value; a null token means the input ended
            // mid-object.
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                        parser.getTokenLocation());
            }
            if ("onItemSelected".equals(name)) {
                // If the field repeats, the setter runs again and the last value wins; if it is
                // absent, the setter is never called.
                value.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, ctx));
            } else {
                // skipChildren jumps to the matching end of a nested object or array and does
                // nothing on a scalar, so the nextToken below always lands on the next field or
                // END_OBJECT.
                parser.skipChildren();
            }
            token = parser.nextToken();
        }
        return value;
    }
}
