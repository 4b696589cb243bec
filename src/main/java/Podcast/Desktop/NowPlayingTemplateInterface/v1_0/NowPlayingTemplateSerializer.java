/*
 * Writes a NowPlayingTemplate as a JSON object with six fields in a fixed order: cacheSeconds,
 * onCreated, onViewed, launchMode, onBound, onDismissed. Scalars go through SimpleSerializers and
 * the four Method lists through MethodsSerializer. No "__type" field is emitted, and the
 * deserializer accepts its absence. INSTANCE is installed on an ObjectMapper through MODULE and
 * register.
 */
package Podcast.Desktop.NowPlayingTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

@SuppressWarnings("unchecked")
public class NowPlayingTemplateSerializer extends JsonSerializer<NowPlayingTemplate> {
    public static final NowPlayingTemplateSerializer INSTANCE = new NowPlayingTemplateSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.NowPlayingTemplateInterface.v1_0.NowPlayingTemplateSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Relies on INSTANCE and MODULE being initialized above, since static initialization
        // follows textual order.
        MODULE.addSerializer(NowPlayingTemplate.class, INSTANCE);
    }

    private NowPlayingTemplateSerializer() {
        super();
    }

    public static void register(ObjectMapper m) {
        m.registerModule(MODULE);
    }

    @Override
    public final void serialize(NowPlayingTemplate value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
    	// A null value becomes a JSON null, which the deserializer maps back to null.
    	if (value == null) {
        	jgen.writeNull();
        	return;
        }

        jgen.writeStartObject();

        serializeFields(value, jgen, provider);

        jgen.writeEndObject();
    }

    /**
     * Writes fields only, so the caller must have opened the enclosing object. All six names are
     * always written, and null values are left to the delegated serializers.
     */
    public void serializeFields(NowPlayingTemplate value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("cacheSeconds");
        SimpleSerializers.serializeLong(value.getCacheSeconds(), jgen, provider);
        
        jgen.writeFieldName("onCreated");
        // The same MethodsSerializer writes each of the four list fields.
        MethodsSerializer.INSTANCE.serialize(value.getOnCreated(), jgen, provider);
        
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
        
        jgen.writeFieldName("launchMode");
        SimpleSerializers.serializeString(value.getLaunchMode(), jgen, provider);
        
        jgen.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(value.getOnBound(), jgen, provider);
        
        jgen.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(value.getOnDismissed(), jgen, provider);
    }
}
