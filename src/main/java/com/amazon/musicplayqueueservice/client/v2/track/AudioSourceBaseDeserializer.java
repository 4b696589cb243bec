/*
 * A Jackson deserializer for the abstract AudioSourceBase type that picks a concrete subtype from
 * a leading "__type" field. The type string selects AudioUrl, AudioReference or AudioManifest. The
 * matching deserializer's deserializeFields then reads the remaining fields from the current
 * parser position. Input without a usable type tag reaches this class's own deserializeFields,
 * which always throws. The same happens when the tag names the base type itself.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AudioSourceBaseDeserializer extends JsonDeserializer<AudioSourceBase> {
    public static final SimpleModule MODULE;
    /**
     * The singleton is created before the static block registers it in MODULE.
     */
    public static final AudioSourceBaseDeserializer INSTANCE = new AudioSourceBaseDeserializer();

    static {
        MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.v2.track.AudioSourceBaseDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(AudioSourceBase.class, INSTANCE);
    }

    private AudioSourceBaseDeserializer() {
    }

    @Override
    public AudioSourceBase deserialize(JsonParser jp, DeserializationContext context) throws IOException {
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        }
        // Moves into the object. An empty object {} is passed to deserializeFields and so throws.
        JsonToken nextToken = jp.nextToken();
        if (nextToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, context);
        }

        String currentName = jp.getCurrentName();
        // A first field other than "__type" leaves no way to choose a subtype, so it also ends in
        // the throwing deserializeFields.
        if (!"__type".equals(currentName)) {
            return deserializeFields(jp, context);
        }
        nextToken = jp.nextToken();
        if (nextToken == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }
        String valueType = jp.getText();
        // Skips the type value so the chosen subtype deserializer starts on the next field name or
        // END_OBJECT.
        nextToken = jp.nextToken();
        // Each branch delegates to another deserializer's singleton, which builds and fills a
        // fresh instance of that subtype.
        if ("com.amazon.musicplayqueueservice.client.v2.track#AudioUrl".equals(valueType)) {
            return AudioUrlDeserializer.INSTANCE.deserializeFields(jp, context);
        }

        if ("com.amazon.musicplayqueueservice.client.v2.track#AudioReference".equals(valueType)) {
            return AudioReferenceDeserializer.INSTANCE.deserializeFields(jp, context);
        }

        if ("com.amazon.musicplayqueueservice.client.v2.track#AudioManifest".equals(valueType)) {
            return AudioManifestDeserializer.INSTANCE.deserializeFields(jp, context);
        }

        // Naming the abstract base type is accepted here, but it leads to the
        // UnsupportedOperationException below.
        if ("com.amazon.musicplayqueueservice.client.v2.track#AudioSourceBase".equals(valueType)) {
            return INSTANCE.deserializeFields(jp, context);
        }
        throw new UnsupportedOperationException((("Deserialization for the Sub-Type not supported: "
                + valueType)));
    }

    public AudioSourceBase deserializeFields(JsonParser jp, DeserializationContext context)
            throws IOException {
        // No concrete instance can be created for the abstract type, so every path that reaches
        // here fails.
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }

}
