/*
 * Writes a MusicRequestIdentityHints as a JSON object with Jackson's streaming generator, through
 * the singleton INSTANCE and the MODULE that registers it for this class. serialize handles null
 * and the object braces, and serializeFields writes the nine keys in the order the class's equals
 * uses. No __type key is written, and MusicRequestIdentityHintsDeserializer reads an object
 * without one.
 */
package com.amazon.musicidentityservice.shared.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class MusicRequestIdentityHintsSerializer extends JsonSerializer<MusicRequestIdentityHints> {
    public static final MusicRequestIdentityHintsSerializer INSTANCE;
    public static final SimpleModule MODULE;

    static {
        INSTANCE = new MusicRequestIdentityHintsSerializer();
        MODULE = new SimpleModule("com.amazon.musicidentityservice.shared.model.MusicRequestIdentityHintsSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(MusicRequestIdentityHints.class, INSTANCE);
    }

    private MusicRequestIdentityHintsSerializer() {
    }

    @Override
    public final void serialize(final MusicRequestIdentityHints item, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
        // A null item becomes JSON null, which the deserializer turns back into null.
        if (item == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            this.serializeFields(item, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Writes the keys only, without braces, so a caller that has already opened an object can add
     * these fields to it. Every key is written for every item, even when its value is null, so the
     * output never leaves a key out; the helpers decide how a null value is rendered.
     */
    public void serializeFields(final MusicRequestIdentityHints item, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeFieldName("linkedMusicCid");
        SimpleSerializers.serializeString(item.getLinkedMusicCid(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("identityMetadata");
        IdentityMetadataMapSerializer.INSTANCE.serialize(item.getIdentityMetadata(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("linkedMusicCidConfidenceScore");
        SimpleSerializers.serializeLong(item.getLinkedMusicCidConfidenceScore(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("deviceId");
        SimpleSerializers.serializeString(item.getDeviceId(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("deviceType");
        SimpleSerializers.serializeString(item.getDeviceType(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("speakerCid");
        SimpleSerializers.serializeString(item.getSpeakerCid(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("identityFlags");
        IdentityFlagsMapSerializer.INSTANCE.serialize(item.getIdentityFlags(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("speakerCidConfidenceScore");
        SimpleSerializers.serializeLong(item.getSpeakerCidConfidenceScore(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("activeCid");
        SimpleSerializers.serializeString(item.getActiveCid(), jsonGenerator, serializerProvider);
    }
}
