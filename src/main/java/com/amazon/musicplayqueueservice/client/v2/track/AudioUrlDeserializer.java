/*
 * A Jackson deserializer that turns a JSON object into an AudioUrl, usable through the INSTANCE
 * singleton or by registering MODULE. deserialize handles JSON null and an optional leading
 * "__type" check, which must name AudioUrl. It then hands off to deserializeFields, which reads
 * the "url" and inherited "playerTarget" fields and skips all others. AudioSourceBaseDeserializer
 * calls deserializeFields directly once it has read an AudioUrl type tag.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AudioUrlDeserializer extends JsonDeserializer<AudioUrl> {
    public static final SimpleModule MODULE;
    /**
     * Declared before the static block, so it is already built when MODULE registers it.
     */
    public static final AudioUrlDeserializer INSTANCE = new AudioUrlDeserializer();

    static {
        // MODULE maps the AudioUrl class to this singleton. The module's name and 1.0.0 version
        // are fixed strings.
        MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.v2.track.AudioUrlDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(AudioUrl.class, INSTANCE);
    }

    private AudioUrlDeserializer() {
    }

    @Override
    public AudioUrl deserialize(JsonParser jp, DeserializationContext context) throws IOException {
        // A JSON null yields a null result, and any token other than START_OBJECT is rejected.
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        }
        JsonToken nextToken = jp.nextToken();
        // For {} the next token is END_OBJECT, and deserializeFields returns an AudioUrl with url
        // and playerTarget both null.
        if (nextToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, context);
        }

        String currentName = jp.getCurrentName();
        if (!"__type".equals(currentName)) {
            return deserializeFields(jp, context);
        }
        // Reads the value of "__type". A null token here means the input stopped right after the
        // field name.
        nextToken = jp.nextToken();
        if (nextToken == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }
        String valueType = jp.getText();
        // Moves past the type value so field reading begins on the next field name or END_OBJECT.
        nextToken = jp.nextToken();
        if ("com.amazon.musicplayqueueservice.client.v2.track#AudioUrl".equals(valueType)) {
            return INSTANCE.deserializeFields(jp, context);
        }
        throw new UnsupportedOperationException((("Deserialization for the Sub-Type not supported: "
                + valueType)));
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or END_OBJECT inside the object being read. On
     * return it rests on that object's END_OBJECT. A field that appears twice keeps its last
     * value, because each occurrence calls the setter again.
     */
    public AudioUrl deserializeFields(JsonParser jp, DeserializationContext context)
            throws IOException {
        AudioUrl value = (AudioUrl) new AudioUrl();
        for (;;) {
            // END_OBJECT is the only normal exit from the loop.
            if (jp.getCurrentToken() == JsonToken.END_OBJECT) {
                break;
            }
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got "
                        + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String currentName = jp.getCurrentName();
            // Steps from the field name to its value. A null token signals truncated input.
            JsonToken nextToken = jp.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // "url" sets this class's own field, and "playerTarget" sets the inherited one.
            if ("url".equals(currentName)) {
                String tmp = SimpleDeserializers.deserializeString(jp, context);
                value.setUrl(tmp);
            } else {
                if ("playerTarget".equals(currentName)) {
                    String tmp = SimpleDeserializers.deserializeString(jp, context);
                    value.setPlayerTarget(tmp);
                } else {
                    // Other fields, including a "__type" that is not first, are skipped. A nested
                    // object or array is skipped up to its closing token.
                    jp.skipChildren();
                }
            }
            // Advances past the value so the next iteration sees a field name or END_OBJECT.
            jp.nextToken();
        }
        return value;

    }

}
