/*
 * Writes a PTCTemplateShardsElement as an object with a single items key whose value is the Shard
 * array, or writes JSON null for a null element. Its output matches what
 * PTCTemplateShardsElementDeserializer reads, and no __type key is written. register adds MODULE,
 * carrying INSTANCE, to an ObjectMapper.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PTCTemplateShardsElementSerializer extends JsonSerializer<PTCTemplateShardsElement> {
    public static final PTCTemplateShardsElementSerializer INSTANCE = new PTCTemplateShardsElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule(PTCTemplateShardsElementSerializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(PTCTemplateShardsElement.class, INSTANCE);
    }

    private PTCTemplateShardsElementSerializer() {}

    public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }

    @Override
    public final void serialize(final PTCTemplateShardsElement _object, JsonGenerator _jgen, SerializerProvider _prov) throws IOException {
        if (_object == null) {
            _jgen.writeNull();
            return;
        }
        _jgen.writeStartObject();
        serializeFields(_object, _jgen, _prov);
        _jgen.writeEndObject();
    }

    /**
     * Emits only the items pair without braces, so it must be called inside an object that is
     * already open. A null items list comes out as "items": null.
     */
    public void serializeFields(PTCTemplateShardsElement _object, JsonGenerator _jgen, SerializerProvider _prov) throws IOException {
        _jgen.writeFieldName("items");
        PTCTemplateShardElementsSerializer.INSTANCE.serialize(_object.getItems(), _jgen, _prov);
    }
}
