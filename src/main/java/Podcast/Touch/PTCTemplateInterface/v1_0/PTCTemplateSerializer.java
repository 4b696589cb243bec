/*
 * Writes a PTCTemplate as a JSON object through Jackson, handing each property to a type-specific
 * serializer. serialize handles null and the surrounding braces. serializeFields emits eight
 * name/value pairs in a fixed order: backgroundImage, cacheSeconds, onCreated, onViewed,
 * launchMode, onBound, shards, onDismissed. The single INSTANCE is added to MODULE, so calling
 * register on an ObjectMapper makes that mapper use this serializer for PTCTemplate values.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PTCTemplateSerializer extends JsonSerializer<PTCTemplate> {
    public static final PTCTemplateSerializer INSTANCE = new PTCTemplateSerializer();
    /**
     * Module named after this class with version 1.0.0; the static block below adds INSTANCE to it
     * before register can hand it to a mapper.
     */
    public static final SimpleModule MODULE = new SimpleModule(PTCTemplateSerializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(PTCTemplate.class, INSTANCE);
    }

    private PTCTemplateSerializer() {}

    public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }

    @Override
    public final void serialize(final PTCTemplate _object, JsonGenerator _jgen, SerializerProvider _prov) throws IOException {
        if (_object == null) {
            _jgen.writeNull();
            return;
        }
        _jgen.writeStartObject();
        serializeFields(_object, _jgen, _prov);
        _jgen.writeEndObject();
    }

    /**
     * Writes only the field pairs, not the braces, so the generator must already be inside an open
     * object. Every field name is written whatever the value, and the value, null or not, is
     * passed straight to its delegate.
     */
    public void serializeFields(PTCTemplate _object, JsonGenerator _jgen, SerializerProvider _prov) throws IOException {
        _jgen.writeFieldName("backgroundImage");
        SimpleSerializers.serializeString(_object.getBackgroundImage(), _jgen, _prov);
        _jgen.writeFieldName("cacheSeconds");
        SimpleSerializers.serializeLong(_object.getCacheSeconds(), _jgen, _prov);
        _jgen.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(_object.getOnCreated(), _jgen, _prov);
        _jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(_object.getOnViewed(), _jgen, _prov);
        _jgen.writeFieldName("launchMode");
        SimpleSerializers.serializeString(_object.getLaunchMode(), _jgen, _prov);
        _jgen.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(_object.getOnBound(), _jgen, _prov);
        _jgen.writeFieldName("shards");
        // shards goes through the shards element serializer, so it appears as a nested object
        // holding an items array rather than as a bare array.
        PTCTemplateShardsElementSerializer.INSTANCE.serialize(_object.getShards(), _jgen, _prov);
        _jgen.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(_object.getOnDismissed(), _jgen, _prov);
    }
}
