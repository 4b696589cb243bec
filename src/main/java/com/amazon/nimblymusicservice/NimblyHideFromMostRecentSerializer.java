/*
 * Writes a NimblyHideFromMostRecent as a JSON object with timestamp, entityType and entityId
 * fields in that order, or as JSON null for a null value. MODULE registers the shared INSTANCE for
 * that type, so adding MODULE to a Jackson ObjectMapper makes the mapper use this serializer.
 */
package com.amazon.nimblymusicservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * {@link JsonSerializer} for instances of {@link NimblyHideFromMostRecent}
 */
public class NimblyHideFromMostRecentSerializer extends JsonSerializer<NimblyHideFromMostRecent> {
    public static final NimblyHideFromMostRecentSerializer INSTANCE = new NimblyHideFromMostRecentSerializer();
    public static final SimpleModule MODULE = new SimpleModule(
        NimblyHideFromMostRecentSerializer.class.getName(),
        new Version(1, 0, 0, null, null, null)
        );

    static {
      // Static initializers run in textual order, so INSTANCE already exists when it is added
      // here.
      MODULE.addSerializer(NimblyHideFromMostRecent.class, NimblyHideFromMostRecentSerializer.INSTANCE);
    }

    /**
     * Private so INSTANCE stays the only instance.
     */
    private NimblyHideFromMostRecentSerializer() {
    }

    @Override
    public final void serialize(final NimblyHideFromMostRecent value, final JsonGenerator gen, final SerializerProvider serializers) throws IOException
    {
      if (value == null) {
        gen.writeNull();
      } else {
        gen.writeStartObject();
        serializeFields(value, gen, serializers);
        gen.writeEndObject();
      }
    }

    /**
     * Writes only the fields, without braces; the caller must open the object before this and
     * close it afterwards.
     */
    public void serializeFields(final NimblyHideFromMostRecent value, final JsonGenerator gen, final SerializerProvider serializers) throws IOException
    {
        gen.writeFieldName("timestamp");
        SimpleSerializers.serializeDate(value.getTimestamp(), gen, serializers);

        gen.writeFieldName("entityType");
        SimpleSerializers.serializeString(value.getEntityType(), gen, serializers);

        gen.writeFieldName("entityId");
        SimpleSerializers.serializeString(value.getEntityId(), gen, serializers);
    }
}
