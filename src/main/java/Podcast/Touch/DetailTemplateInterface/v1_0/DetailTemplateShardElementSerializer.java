/*
 * Writes a DetailTemplateShardElement as a JSON object with "header" and "shard" keys, the same
 * names the element deserializer reads. serialize deals with null and writes the braces, while
 * serializeFields writes only the pairs. The static block adds INSTANCE to MODULE for registration
 * on a mapper.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import BrabeNix.v1_0.ShardSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DetailTemplateShardElementSerializer extends JsonSerializer<DetailTemplateShardElement> {

    public static final DetailTemplateShardElementSerializer INSTANCE = new DetailTemplateShardElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateShardElementSerializer", new Version(1, 0, 0, null, null, null));

    static {

        MODULE.addSerializer(DetailTemplateShardElement.class, INSTANCE);
    }

    private DetailTemplateShardElementSerializer() {
    }

    public static void register(final ObjectMapper mapper) {

        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final DetailTemplateShardElement detailTemplateShardElement, final JsonGenerator jgen, final SerializerProvider provider)
            throws IOException {

        // A null element becomes a JSON null, which the element deserializer reads back as null.
        if (detailTemplateShardElement == null) {

            jgen.writeNull();
        } else {

            jgen.writeStartObject();
            serializeFields(detailTemplateShardElement, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Both keys are written on every call, and no "__type" key is emitted; the deserializer treats
     * that key as optional.
     */
    public void serializeFields(final DetailTemplateShardElement detailTemplateShardElement, final JsonGenerator jgen, final SerializerProvider provider)
            throws IOException {

        jgen.writeFieldName("header");
        SimpleSerializers.serializeString(detailTemplateShardElement.getHeader(), jgen, provider);

        jgen.writeFieldName("shard");
        // Writing the Shard is left to ShardSerializer.
        ShardSerializer.INSTANCE.serialize(detailTemplateShardElement.getShard(), jgen, provider);
    }
}
