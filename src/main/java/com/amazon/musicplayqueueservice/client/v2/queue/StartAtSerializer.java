/*
 * Writes a StartAt as a JSON object with positionInMs, identifier, trackIdentifier and
 * trackIdentifierType, in that order. serialize writes null or wraps serializeFields in braces, so
 * serializeFields alone can add these fields to an object the caller has already opened. A static
 * block creates the shared instance and a Jackson module that registers it for StartAt.
 */
package com.amazon.musicplayqueueservice.client.v2.queue;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.musicplayqueueservice.client.v2.common.IndexIdentifierSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public  class StartAtSerializer extends JsonSerializer<StartAt> {

  public static final StartAtSerializer INSTANCE;

  public static final SimpleModule MODULE;

  private StartAtSerializer() {
  }

  public final void serialize(StartAt value, JsonGenerator jgen, SerializerProvider provider)
      throws IOException
  {
    // A null StartAt becomes JSON null rather than an empty object.
    if (value == null) {
      jgen.writeNull();
    } else {
      jgen.writeStartObject();
      serializeFields(value, jgen, provider);
      jgen.writeEndObject();
    }
  }

  public void serializeFields(StartAt value, JsonGenerator jgen, SerializerProvider provider)
      throws IOException
  {
    // All four fields are written on every call, whether set or not; null values go to the field
    // serializers instead of being left out. value must be non-null here, since its getters are
    // called directly.
    jgen.writeFieldName("positionInMs");
    SimpleSerializers.serializePrimitiveInt(value.getPositionInMs(), jgen, provider);
    jgen.writeFieldName("identifier");
    IndexIdentifierSerializer.INSTANCE.serialize(value.getIdentifier(), jgen, provider);
    jgen.writeFieldName("trackIdentifier");
    SimpleSerializers.serializeString(value.getTrackIdentifier(), jgen, provider);
    jgen.writeFieldName("trackIdentifierType");
    SimpleSerializers.serializeString(value.getTrackIdentifierType(), jgen, provider);
  }

  static {
    // INSTANCE is created before the module registers it; the order matters because the module
    // takes the field's current value.
    INSTANCE = new StartAtSerializer();
    MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.v2.queue.StartAtSerializer", new Version(1, 0, 0, null, null, null));
    MODULE.addSerializer(StartAt.class, StartAtSerializer.INSTANCE);
  }

}
