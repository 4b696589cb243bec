/*
 * Turns a JSON object into a PlaybackSpeedElement. deserialize checks the opening token, accepts
 * an optional first-position "__type" naming exactly this type, and positions the parser on the
 * first data field. deserializeFields then loops over fields until END_OBJECT, storing
 * onItemSelected from MethodsDeserializer and skipping anything else. PlaybackElementDeserializer
 * enters at deserializeFields directly once it has consumed the marker.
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

public class PlaybackSpeedElementDeserializer
    extends JsonDeserializer<PlaybackSpeedElement>
{

    public static final PlaybackSpeedElementDeserializer INSTANCE = new PlaybackSpeedElementDeserializer();
    public static final SimpleModule MODULE =
        new SimpleModule("Podcast.MelviVo.v1_0.PlaybackSpeedElementDeserializer",
            new Version(1, 0, 0, null, null, null));
    static {
        // Must stay after the INSTANCE and MODULE initialisers, because static code runs top to
        // bottom.
        MODULE.addDeserializer(PlaybackSpeedElement.class, INSTANCE);
    }

    /**
     * Private, so all callers share INSTANCE.
     */
    private PlaybackSpeedElementDeserializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public PlaybackSpeedElement deserialize(final JsonParser jp, final DeserializationContext ctxt)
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
            // For {} the parser now sits on END_OBJECT, and the loop returns an element whose list
            // is null.
            return deserializeFields(jp, ctxt);
        }
        else if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp,
                    "Unexpected end of input", jp.getTokenLocation());
            }
            final String name = jp.getText();
            // Advances to the next field name or END_OBJECT, the starting position
            // deserializeFields requires.
            jp.nextToken();
            if ("Podcast.MelviVo.v1_0#PlaybackSpeedElement".equals(name)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            else {
                // Any other name fails with an unchecked exception, not a JsonParseException.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + name);
            }
        }
        else {
            return deserializeFields(jp, ctxt);
        }
    }

    public PlaybackSpeedElement deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        final PlaybackSpeedElement object = new PlaybackSpeedElement();
        // Trace for {"x":{"y":1},"onItemSelected":...}: "x" is read, its object is skipped to the
        // closing brace, nextToken lands on "onItemSelected", the list is stored, and the final
        // nextToken reaches END_OBJECT. Truncated input leaves a null token, which fails the
        // field-name check.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("onItemSelected".equals(fieldName)) {
                // The parser must be left on the list's last token for the nextToken below to find
                // the next field. A duplicate key replaces the earlier list.
                object.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else {
                // Skips a nested array or object in full; a scalar value needs no skipping.
                jp.skipChildren();
            }
            jp.nextToken();
        }
        return object;
    }

}
