/*
 * Writes a ReportClientActionsRequest as a JSON object whose six field names match the ones its
 * deserializer reads. serialize handles the null case and the surrounding braces, and
 * serializeFields writes the fields in a fixed order. The string fields go to SimpleSerializers,
 * and the identity context and action list go to their own serializers. register adds MODULE to a
 * mapper so INSTANCE is used for this type.
 */
package com.amazon.cirrus.libraryservice.v3;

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
 * {@link ReportClientActionsRequestSerializer}
 * Serializes an {@link ReportClientActionsRequest} into a JSON value.
 */
public class ReportClientActionsRequestSerializer
   extends JsonSerializer<ReportClientActionsRequest> {

  private ReportClientActionsRequestSerializer() {}

  public static final ReportClientActionsRequestSerializer INSTANCE = new ReportClientActionsRequestSerializer();
  public static final SimpleModule MODULE = new SimpleModule(ReportClientActionsRequestSerializer.class.getName(), new Version(1, 0, 0, null, null, null));
  static {
    MODULE.addSerializer(ReportClientActionsRequest.class, INSTANCE);
  }

  public static void register(final ObjectMapper mapper) {
    mapper.registerModule(MODULE);
  }

  @Override
  public final void serialize(final ReportClientActionsRequest o, final JsonGenerator json, final SerializerProvider provider) throws IOException {
    // A null request becomes a JSON null, which the deserializer reads back as null.
    if (o == null) {
      json.writeNull();
    } else {
      json.writeStartObject();
      serializeFields(o, json, provider);
      json.writeEndObject();
    }
  }

  /**
   * Every field name is written, even when its value is null; how a null value appears is left to
   * each helper. No "__type" tag is written, which the deserializer accepts because the tag is
   * optional.
   */
  public void serializeFields(final ReportClientActionsRequest type, final JsonGenerator json, final SerializerProvider provider) throws IOException {
    json.writeFieldName("deviceType");
    SimpleSerializers.serializeString(type.getDeviceType(), json, provider);
    json.writeFieldName("musicRequestIdentityContextToken");
    SimpleSerializers.serializeString(type.getMusicRequestIdentityContextToken(), json, provider);
    json.writeFieldName("customerId");
    SimpleSerializers.serializeString(type.getCustomerId(), json, provider);
    json.writeFieldName("musicRequestIdentityContext");
    MusicRequestIdentityContextSerializer.INSTANCE.serialize(type.getMusicRequestIdentityContext(), json, provider);
    json.writeFieldName("deviceId");
    SimpleSerializers.serializeString(type.getDeviceId(), json, provider);
    json.writeFieldName("clientActionList");
    ClientActionListSerializer.INSTANCE.serialize(type.getClientActionList(), json, provider);
  }

}
