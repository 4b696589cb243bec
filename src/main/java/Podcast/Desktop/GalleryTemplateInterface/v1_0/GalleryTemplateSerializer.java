/*
 * Writes a GalleryTemplate as a single JSON object that holds its own fields and the ones
 * inherited from Template, under the same twelve keys that GalleryTemplateDeserializer reads back.
 * serialize writes null for a null template and otherwise puts serializeFields between object
 * start and end markers. Each key is followed by a call to the serializer for that value's type,
 * so nested widgets, about and metadata elements are written by their own serializers. The shared
 * instance lives in MODULE and is attached to a mapper with register.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementSerializer;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GalleryTemplateSerializer extends JsonSerializer<GalleryTemplate> {

    public static final GalleryTemplateSerializer INSTANCE = new GalleryTemplateSerializer();
    
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.GalleryTemplateSerializer", new Version(1, 0, 0, null, null, null));
    static {
        // INSTANCE is declared above, so it is already set when this static block adds it to the
        // module.
        MODULE.addSerializer(GalleryTemplate.class, INSTANCE);
    }
    
    private GalleryTemplateSerializer() {
    }
    
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(GalleryTemplate object, JsonGenerator jgen, SerializerProvider serializerProvider) throws IOException {
        if (object == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(object, jgen, serializerProvider);
            jgen.writeEndObject();
        }
    }
    
    /**
     * Every key is written whatever its value, so each output object carries all twelve keys in
     * this fixed order. The reader accepts any order but skips keys it does not know. A field
     * added here therefore needs a matching branch in the deserializer, or it is dropped on the
     * way back in.
     */
    public void serializeFields(GalleryTemplate object, JsonGenerator jgen, SerializerProvider serializerProvider) throws IOException {
        jgen.writeFieldName("cacheSeconds");
        // The value comes from the Template base class, as do onCreated, onViewed, launchMode,
        // onBound and onDismissed below.
        SimpleSerializers.serializeLong(object.getCacheSeconds(), jgen, serializerProvider);
        
        jgen.writeFieldName("widgets");
        WidgetsSerializer.INSTANCE.serialize(object.getWidgets(), jgen, serializerProvider);
        
        jgen.writeFieldName("header");
        SimpleSerializers.serializeString(object.getHeader(), jgen, serializerProvider);
        
        jgen.writeFieldName("backgroundImage");
        SimpleSerializers.serializeString(object.getBackgroundImage(), jgen, serializerProvider);
        
        jgen.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(object.getOnCreated(), jgen, serializerProvider);
        
        jgen.writeFieldName("about");
        // The nested element is written by its own serializer's serialize method, which opens and
        // closes its own object.
        AboutElementSerializer.INSTANCE.serialize(object.getAbout(), jgen, serializerProvider);
        
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(object.getOnViewed(), jgen, serializerProvider);
        
        jgen.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(object.getOnEndOfList(), jgen, serializerProvider);
        
        jgen.writeFieldName("launchMode");
        SimpleSerializers.serializeString(object.getLaunchMode(), jgen, serializerProvider);
        
        jgen.writeFieldName("metadata");
        TemplateMetadataElementSerializer.INSTANCE.serialize(object.getMetadata(), jgen, serializerProvider);
        
        jgen.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(object.getOnBound(), jgen, serializerProvider);
        
        jgen.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(object.getOnDismissed(), jgen, serializerProvider);
        
    }

}
