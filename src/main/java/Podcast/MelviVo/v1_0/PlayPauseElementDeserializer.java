/*
 * Reads a PlayPauseElement from JSON with Jackson's streaming parser. deserialize accepts null or
 * an object, consumes a "__type" marker only when it is the first field, and then hands the parser
 * to deserializeFields. deserializeFields walks the remaining field names and fills the single
 * known field through MethodsDeserializer. The one INSTANCE is used directly by
 * PlaybackElementDeserializer and is also exposed through MODULE, which register adds to an
 * ObjectMapper.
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

public class PlayPauseElementDeserializer
    extends JsonDeserializer<PlayPauseElement>
{

    public static final PlayPauseElementDeserializer INSTANCE = new PlayPauseElementDeserializer();
    public static final SimpleModule MODULE =
        new SimpleModule("Podcast.MelviVo.v1_0.PlayPauseElementDeserializer",
            new Version(1, 0, 0, null, null, null));
    static {
        // Static initialisers run in source order, so this block must stay below the INSTANCE and
        // MODULE declarations it uses.
        MODULE.addDeserializer(PlayPauseElement.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only instance; the module and other deserializers share it.
     */
    private PlayPauseElementDeserializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public PlayPauseElement deserialize(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp,
                "Expected start of object, got " + token, jp.getTokenLocation());
        }
        else if (jp.nextToken() != JsonToken.FIELD_NAME) {
            // Reached for an empty object {}: the parser is left on END_OBJECT, so the field loop
            // ends at once and an element with a null list comes back.
            return deserializeFields(jp, ctxt);
        }
        else if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp,
                    "Unexpected end of input", jp.getTokenLocation());
            }
            final String name = jp.getText();
            // Moves past the type name onto the next field name or END_OBJECT, which is where
            // deserializeFields expects to begin.
            jp.nextToken();
            if ("Podcast.MelviVo.v1_0#PlayPauseElement".equals(name)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            else {
                // Any other type name is rejected with an unchecked exception rather than a
                // JsonParseException.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + name);
            }
        }
        else {
            return deserializeFields(jp, ctxt);
        }
    }

    public PlayPauseElement deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        final PlayPauseElement object = new PlayPauseElement();
        // Each pass starts on a FIELD_NAME and ends on the next FIELD_NAME or END_OBJECT. If the
        // input ends early, the current token is null, which fails the check below instead of
        // looping forever.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("onItemSelected".equals(fieldName)) {
                // The value reader must leave the parser on the value's last token so that the
                // nextToken below reaches the next field. A repeated key overwrites the earlier
                // list.
                object.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else {
                // Unknown fields are ignored: skipChildren jumps to the matching end of an array
                // or object and leaves a scalar where it is.
                jp.skipChildren();
            }
            jp.nextToken();
        }
        return object;
    }

}
