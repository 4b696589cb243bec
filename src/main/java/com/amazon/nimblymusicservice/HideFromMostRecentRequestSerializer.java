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
 * This serializer class is used to serialize HideFromMostRecentRequest objects into a JSON String
 * representation, given that serializers have already been registered with the serializer provider.
 */
public class HideFromMostRecentRequestSerializer extends JsonSerializer<HideFromMostRecentRequest> {

    /** This is a reusable instance. */
    public static final HideFromMostRecentRequestSerializer INSTANCE = new HideFromMostRecentRequestSerializer();

    /**
     * The module name is the serializer's class name. An ObjectMapper that deduplicates registered
     * modules by this name will register it only once.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.nimblymusicservice.HideFromMostRecentRequestSerializer",
            new Version(1, 0, 0, null, null, null));
    static {
        // The static block runs after INSTANCE is assigned, because static initializers run in
        // textual order. Moving it above INSTANCE would register null.
        MODULE.addSerializer(HideFromMostRecentRequest.class, INSTANCE);
    }

    /**
     * A private constructor means INSTANCE is the only instance.
     */
    private HideFromMostRecentRequestSerializer() {
        // Do nothing.
    }

    /**
     * This method makes this serializer aware of how to serialize this shape when it is required to
     * do so internally for more complex shapes.
     * @param mapper the object mapper used to serialize this object.
     */
    public static void register(final ObjectMapper mapper) {
        // Call this before the mapper first serializes this type, so the mapper uses these field
        // writers and not bean introspection.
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
    public final void serialize(final HideFromMostRecentRequest value,
            final JsonGenerator generator,
            final SerializerProvider provider) throws IOException {
        // A null request becomes JSON null and not an empty object.
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            // Only the braces are written here. serializeFields writes the key/value pairs, so it
            // can be reused to place these fields inside an enclosing object.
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
    public void serializeFields(final HideFromMostRecentRequest value,
            final JsonGenerator generator,
            final SerializerProvider provider) throws IOException {
        // Every field is always written, even when its value is null, and always in this order.
        // Base-class fields come first and last, with the list in between.
        generator.writeFieldName("deviceType");
        SimpleSerializers.serializeString(value.getDeviceType(), generator, provider);
        generator.writeFieldName("hiddenRecentsList");
        // The nested list and context are written by their own serializers, which are expected to
        // handle a null value.
        HiddenRecentsListSerializer.INSTANCE.serialize(value.getHiddenRecentsList(), generator, provider);
        generator.writeFieldName("customerId");
        SimpleSerializers.serializeString(value.getCustomerId(), generator, provider);
        generator.writeFieldName("deviceId");
        SimpleSerializers.serializeString(value.getDeviceId(), generator, provider);
        generator.writeFieldName("musicRequestIdentityContext");
        MusicRequestIdentityContextSerializer.INSTANCE.serialize(value.getMusicRequestIdentityContext(), generator, provider);
    }
}
