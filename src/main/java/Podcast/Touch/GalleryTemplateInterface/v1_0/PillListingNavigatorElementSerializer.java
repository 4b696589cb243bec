/*
 * Writes a PillListingNavigatorElement as a JSON object with the fields id, items, onViewed,
 * header and onContentFirstViewed. No __type field is written, which the matching deserializer
 * accepts. The static MODULE gets INSTANCE when the class loads, and register adds it to a mapper.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PillListingNavigatorElementSerializer extends JsonSerializer<PillListingNavigatorElement> {
    public static final PillListingNavigatorElementSerializer INSTANCE = new PillListingNavigatorElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.PillListingNavigatorElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(PillListingNavigatorElement.class, INSTANCE);
    }

    private PillListingNavigatorElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(PillListingNavigatorElement object, JsonGenerator jgen, SerializerProvider serializerProvider) throws IOException {
        // A null element becomes JSON null, so callers need no null check of their own.
        if (object == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(object, jgen, serializerProvider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes all five fields every time, in a fixed order, but no braces, so a caller must open
     * and close the object around this call the way serialize does.
     */
    public void serializeFields(PillListingNavigatorElement object, JsonGenerator jgen, SerializerProvider serializerProvider) throws IOException {

        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(object.getId(), jgen, serializerProvider);

        jgen.writeFieldName("items");
        // A null item list is written as JSON null by the list serializer rather than left out.
        PillItemElementsSerializer.INSTANCE.serialize(object.getItems(), jgen, serializerProvider);

        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(object.getOnViewed(), jgen, serializerProvider);

        jgen.writeFieldName("header");
        SimpleSerializers.serializeString(object.getHeader(), jgen, serializerProvider);

        jgen.writeFieldName("onContentFirstViewed");
        MethodsSerializer.INSTANCE.serialize(object.getOnContentFirstViewed(), jgen, serializerProvider);

    }
}
