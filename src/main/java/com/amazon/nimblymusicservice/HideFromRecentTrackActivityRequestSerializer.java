package com.amazon.nimblymusicservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContextSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * This serializer class is used to serialize HideFromRecentTrackActivityRequest objects into a JSON String
 * representation, given that serializers have already been registered with the serializer provider.
 */
public class HideFromRecentTrackActivityRequestSerializer extends JsonSerializer<HideFromRecentTrackActivityRequest> {

    /** This is a reusable instance. */
    public static final HideFromRecentTrackActivityRequestSerializer INSTANCE = new HideFromRecentTrackActivityRequestSerializer();

    /**
     * The module is named after this serializer class, so mappers that deduplicate modules by name
     * will register it only once.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.nimblymusicservice.HideFromRecentTrackActivityRequestSerializer",
            new Version(1, 0, 0, null, null, null));
    static {
        // Textual order matters: INSTANCE is assigned above this block, so a non-null serializer
        // is registered.
        MODULE.addSerializer(HideFromRecentTrackActivityRequest.class, INSTANCE);
    }

    /**
     * A private constructor means INSTANCE is the only instance.
     */
    private HideFromRecentTrackActivityRequestSerializer() {
        // Do nothing.
    }

    /**
     * This method makes this serializer aware of how to serialize this shape when it is required to
     * do so internally for more complex shapes.
     * @param mapper the object mapper used to serialize this object.
     */
    public static void register(final ObjectMapper mapper) {
        // Register this before the first serialization of this type, so this serializer is used
        // instead of bean introspection.
        mapper.registerModule(MODULE);
    }

    /**
     * This serialize method generally is called from a serialize() method invocation
     * and writes the resulting String to the supplied output writer.
     * @param value A shape to be serialized into a JSON String.
     * @param generator The output writer for the serialized JSON String.
     * @param provider Custom serializers for the serialized JSON String.
     * @throws IOException An I/O error has occurred.
     */
    @Override
    public final void serialize(final HideFromRecentTrackActivityRequest value,
            final JsonGenerator generator,
            final SerializerProvider provider) throws IOException {
        // A null request is written as JSON null.
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            // serializeFields writes only the key/value pairs, so it can also be called inside an
            // enclosing object.
            this.serializeFields(value, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * This serialize method writes the key/value pairs according to the supplied complex shape and
     * writes the resulting String to the supplied output writer.
     * @param value   A shape to be serialized into a JSON String.
     * @param generator The output writer for the serialized JSON String.
     * @param provider  Custom serializers for the serialized JSON String.
     * @throws IOException An I/O error has occurred.
     */
    public void serializeFields(final HideFromRecentTrackActivityRequest value,
            final JsonGenerator generator,
            final SerializerProvider provider) throws IOException {
        // All five keys are always written in this fixed order, and null values are still emitted
        // under their names.
        generator.writeFieldName("deviceType");
        SimpleSerializers.serializeString(value.getDeviceType(), generator, provider);
        generator.writeFieldName("customerId");
        SimpleSerializers.serializeString(value.getCustomerId(), generator, provider);
        generator.writeFieldName("musicRequestIdentityContext");
        MusicRequestIdentityContextSerializer.INSTANCE.serialize(value.getMusicRequestIdentityContext(), generator, provider);
        generator.writeFieldName("deviceId");
        SimpleSerializers.serializeString(value.getDeviceId(), generator, provider);
        generator.writeFieldName("uniqueIdentifiers");
        // The identifier list is delegated to its own serializer, which receives the value even
        // when it is null.
        UniqueIdentifierListSerializer.INSTANCE.serialize(value.getUniqueIdentifiers(), generator, provider);
    }
}
