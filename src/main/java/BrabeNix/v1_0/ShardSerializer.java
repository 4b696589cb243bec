/*
 * Writes a Shard as a JSON object with "create" and then "createAndBind", each produced by
 * TemplateSerializer, or as JSON null for a null Shard. serialize adds the braces around
 * serializeFields, which writes only the key/value pairs. The static block registers INSTANCE in
 * MODULE, so register only has to add the module to a mapper.
 */
package BrabeNix.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ShardSerializer extends JsonSerializer<Shard> {

    public static final ShardSerializer INSTANCE = new ShardSerializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "BrabeNix.v1_0.ShardSerializer",
            new Version(1, 0, 0, null, null, null));

    private ShardSerializer() {

    }

    static {
        MODULE.addSerializer(Shard.class, INSTANCE);
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(Shard value, JsonGenerator jgen, SerializerProvider serializers) throws IOException {
        if (value == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        serializeFields(value, jgen, serializers);
        jgen.writeEndObject();
    }

    /**
     * Writes both keys every time, passing even null templates on to TemplateSerializer; the
     * caller must already have opened the object.
     */
    public void serializeFields(Shard value, JsonGenerator jgen, SerializerProvider serializers) throws IOException {
        jgen.writeFieldName("create");
        TemplateSerializer.INSTANCE.serialize(value.getCreate(), jgen, serializers);
        jgen.writeFieldName("createAndBind");
        TemplateSerializer.INSTANCE.serialize(value.getCreateAndBind(), jgen, serializers);
    }
}
