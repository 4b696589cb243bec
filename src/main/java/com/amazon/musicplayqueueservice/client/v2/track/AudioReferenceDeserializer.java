/*
 * A Jackson deserializer that builds AudioReference objects from JSON, reachable through the
 * shared INSTANCE or by registering MODULE with an ObjectMapper. deserialize accepts a JSON null
 * or an object. An optional leading "__type" field must name AudioReference. After that check,
 * deserializeFields walks the remaining fields. deserializeFields fills source, token, identifier
 * and the inherited playerTarget, and skips any other field. AudioSourceBaseDeserializer also
 * calls deserializeFields directly after it has consumed the type tag.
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

public class AudioReferenceDeserializer extends JsonDeserializer<AudioReference> {
    public static final SimpleModule MODULE;
    /**
     * INSTANCE is initialized before the static block runs, so the module registers a non-null
     * deserializer.
     */
    public static final AudioReferenceDeserializer INSTANCE = new AudioReferenceDeserializer();

    static {
        // The module name is the class name, and the version is a fixed 1.0.0.
        MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.v2.track.AudioReferenceDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(AudioReference.class, INSTANCE);
    }

    /**
     * A private constructor keeps INSTANCE as the only instance.
     */
    private AudioReferenceDeserializer() {
    }

    @Override
    public AudioReference deserialize(JsonParser jp, DeserializationContext context) throws IOException {
        JsonToken currentToken = jp.getCurrentToken();
        // A JSON null maps to a null reference rather than an empty object.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        }
        // After this call the parser sits on the first field name, or on END_OBJECT for {}. In the
        // {} case, deserializeFields returns an AudioReference whose fields are all null.
        JsonToken nextToken = jp.nextToken();
        if (nextToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, context);
        }

        String currentName = jp.getCurrentName();
        // "__type" is recognized only as the first field. Later, it is treated as an unknown field
        // and skipped.
        if (!"__type".equals(currentName)) {
            return deserializeFields(jp, context);
        }
        nextToken = jp.nextToken();
        if (nextToken == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }
        String valueType = jp.getText();
        // Advances past the type value so that deserializeFields starts on the next field name or
        // END_OBJECT.
        nextToken = jp.nextToken();
        if ("com.amazon.musicplayqueueservice.client.v2.track#AudioReference".equals(valueType)) {
            return INSTANCE.deserializeFields(jp, context);
        }
        throw new UnsupportedOperationException((("Deserialization for the Sub-Type not supported: "
                + valueType)));
    }

    /**
     * Expects the parser to be inside an object, on a FIELD_NAME or END_OBJECT, with the
     * START_OBJECT already consumed. It returns with the parser on that object's END_OBJECT.
     * Fields absent from the JSON stay null.
     */
    public AudioReference deserializeFields(JsonParser jp, DeserializationContext context) throws IOException {
        AudioReference value = (AudioReference) new AudioReference();
        for (;;) {
            if (jp.getCurrentToken() == JsonToken.END_OBJECT) {
                break;
            }
            // Any token other than a field name at this point means the object is malformed.
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String currentName = jp.getCurrentName();
            // Moves onto the field's value. A null token means the input ended inside the object.
            JsonToken nextToken = jp.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("source".equals(currentName)) {
                String tmp = SimpleDeserializers.deserializeString(jp, context);
                value.setSource(tmp);
            } else {
                // playerTarget belongs to AudioSourceBase and is set through the inherited setter.
                if ("playerTarget".equals(currentName)) {
                    String tmp = SimpleDeserializers.deserializeString(jp, context);
                    value.setPlayerTarget(tmp);
                } else {
                    if ("token".equals(currentName)) {
                        String tmp = SimpleDeserializers.deserializeString(jp, context);
                        value.setToken(tmp);
                    } else {
                        if ("identifier".equals(currentName)) {
                            String tmp = SimpleDeserializers.deserializeString(jp, context);
                            value.setIdentifier(tmp);
                        } else {
                            // Unknown fields are dropped. For an object or array value this moves
                            // to its closing token, and for a scalar the parser stays put.
                            jp.skipChildren();
                        }
                    }
                }
            }
            // Steps from the value's last token to the next field name or END_OBJECT, which the
            // loop head then checks.
            jp.nextToken();
        }
        return value;

    }

}
