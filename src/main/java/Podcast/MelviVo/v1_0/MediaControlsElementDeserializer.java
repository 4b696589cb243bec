/*
 * Reads a MediaControlsElement from JSON token by token. deserialize accepts null or an object,
 * optionally led by a "__type" key naming exactly this type, then passes control to
 * deserializeFields. deserializeFields reads the five control keys through each sub-element's own
 * deserializer and skips any other key. The stateless INSTANCE is shared, and MODULE is what
 * register adds to an ObjectMapper.
 */
package Podcast.MelviVo.v1_0;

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
 * Deserializer for [Podcast.MelviVo.v1_0#MediaControlsElement].
 */
public class MediaControlsElementDeserializer extends JsonDeserializer<MediaControlsElement> {
    public static final MediaControlsElementDeserializer INSTANCE = new MediaControlsElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.MelviVo.v1_0.MediaControlsElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // The static block fills MODULE during class loading, so register never installs an empty
        // module.
        MODULE.addDeserializer(MediaControlsElement.class, INSTANCE);
    }

    private MediaControlsElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public MediaControlsElement deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // Expects the parser on the value's opening token, as Jackson supplies it; a null token
        // yields null rather than an empty element.
        JsonToken current = p.getCurrentToken();
        if (current == JsonToken.VALUE_NULL) {
            return null;
        }
        if (current != JsonToken.START_OBJECT) {
            // We are not at an object
            throw new JsonParseException(p, "Expected start of object, got " + current, p.getTokenLocation());
        }
        current = p.nextToken();
        // Only END_OBJECT can follow here, as in "{}", and the field loop then returns a new
        // element with every control null.
        if (current != JsonToken.FIELD_NAME) {
            // We are at an empty object
            return deserializeFields(p, ctxt);
        }
        // Only a leading "__type" is treated as a marker. Otherwise the key is an ordinary field,
        // and it is read from the current position without advancing.
        if ("__type".equals(p.getCurrentName())) {
            current = p.nextToken(); // Move past name
            if (current == null) {
                // input ended early
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            String instanceType = p.getText();
            current = p.nextToken(); // Move past type
            // Expect sub type
            if (!"Podcast.MelviVo.v1_0#MediaControlsElement".equals(instanceType)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + instanceType);
            }
            return INSTANCE.deserializeFields(p, ctxt);
        }
        // No type marker, read the fields directly
        return deserializeFields(p, ctxt);
    }

    public MediaControlsElement deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        MediaControlsElement value = new MediaControlsElement();
        // Both callers leave the parser on a key or on the closing brace, so the loop can start
        // without reading a token.
        JsonToken current = p.getCurrentToken(); // FIELD_NAME or END_OBJECT
        while (current != JsonToken.END_OBJECT) {
            // Read next property
            if (current != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            String name = p.getCurrentName();
            current = p.nextToken(); // points to value
            if (current == null) {
                // input ended early
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("rewind".equals(name)) {
                // Each sub-deserializer starts on the value token and must end on that value's
                // last token, so the shared nextToken below lands on the next key or on
                // END_OBJECT.
                value.setRewind(RewindElementDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("sleepTimer".equals(name)) {
                value.setSleepTimer(SleepTimerElementDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("playPause".equals(name)) {
                value.setPlayPause(PlayPauseElementDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("fastForward".equals(name)) {
                value.setFastForward(FastForwardElementDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("playbackSpeed".equals(name)) {
                value.setPlaybackSpeed(PlaybackSpeedElementDeserializer.INSTANCE.deserialize(p, ctxt));
            } else {
                // Unknown keys are ignored, which lets input carry extra fields. Nested objects
                // and arrays are passed over whole.
                p.skipChildren();
            }
            p.nextToken(); // continue after the closing of nested object and/or hop over value token
            current = p.getCurrentToken(); // FIELD_NAME or END_OBJECT
        }
        // A key repeated in the input leaves only its last value, because each occurrence calls
        // the setter again.
        return value;
    }

}
