/*
 * Writes a PlayableEntity as a JSON object with the fields metricsContextIdentifier, id and
 * shuffledIndex, always in that order. The string and integer go through SimpleSerializers, and
 * the id goes through AbstractPlayableEntityIdentifierSerializer. MODULE maps PlayableEntity to
 * INSTANCE for registration with an ObjectMapper.
 */
package com.amazon.musicplayqueueservice.client.v2.queue;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.amazon.musicplayqueueservice.client.v2.common.AbstractPlayableEntityIdentifierSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PlayableEntitySerializer
    extends JsonSerializer<PlayableEntity>
{
    /**
     * Declared before the static block, which reads it when adding to MODULE; static initializers
     * run top to bottom.
     */
    public final static PlayableEntitySerializer INSTANCE = new PlayableEntitySerializer();
    public final static SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.v2.queue.PlayableEntitySerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(PlayableEntity.class, INSTANCE);
    }

    private PlayableEntitySerializer() {
    }

    public final void serialize(PlayableEntity value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null entity is written as JSON null, not as an empty object.
        if (value == null) {
            jgen.writeNull();
            return ;
        }
        jgen.writeStartObject();
        this.serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }

    /**
     * Writes only the field names and values, so the generator must already be inside an open
     * object, as serialize arranges. Null field values are passed on to the value serializers as
     * they are.
     */
    public void serializeFields(PlayableEntity value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("metricsContextIdentifier");
        SimpleSerializers.serializeString(value.getMetricsContextIdentifier(), jgen, provider);
        jgen.writeFieldName("id");
        AbstractPlayableEntityIdentifierSerializer.INSTANCE.serialize(value.getId(), jgen, provider);
        jgen.writeFieldName("shuffledIndex");
        SimpleSerializers.serializeInteger(value.getShuffledIndex(), jgen, provider);
    }
}
