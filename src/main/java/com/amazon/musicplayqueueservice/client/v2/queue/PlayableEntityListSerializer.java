/*
 * Writes a list of PlayableEntity as a JSON array, delegating each element to
 * PlayableEntitySerializer.INSTANCE. A null list becomes JSON null, and an empty list becomes [].
 */
package com.amazon.musicplayqueueservice.client.v2.queue;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class PlayableEntityListSerializer
    extends JsonSerializer<List<PlayableEntity>>
{
    public final static JsonSerializer<List<PlayableEntity>> INSTANCE = new PlayableEntityListSerializer();

    private PlayableEntityListSerializer() {
        super();
    }

    public void serialize(List<PlayableEntity> value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            jgen.writeNull();
            return ;
        }
        jgen.writeStartArray();
        // Elements are written in list order. A null element becomes null inside the array,
        // because the element serializer writes null for it.
        for (PlayableEntity obj: value) {
            PlayableEntitySerializer.INSTANCE.serialize(obj, jgen, provider);
        }
        jgen.writeEndArray();
    }
}
