/*
 * Writes a ListItemElement as a JSON object, or as JSON null when the element is null. serialize
 * opens and closes the object around serializeFields. serializeFields writes the five fixed
 * name/value pairs, so it can also be used where the caller has already opened the object. No
 * "__type" field is written; ListItemElementDeserializer treats that field as optional, so the
 * output reads back.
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

/**
 * ListItemElementSerializer
 * <p>
 * Serializer responsible for serializing an instance of
 * <tt>ListItemElement</tt> to a JsonGenerator
 * </p>
 */
public class ListItemElementSerializer extends JsonSerializer<ListItemElement> {
    /**
     * Static instance of the ListItemElementSerializer class
     */
    public static final ListItemElementSerializer INSTANCE = new ListItemElementSerializer();

    /**
     * Module containing the <tt>ListItemElementSerializer</tt>.  Can be added to the mapper independently
     * to add support just for this object
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.ListItemElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Binds INSTANCE to ListItemElement in MODULE; this relies on both fields being
        // initialized above this block.
        MODULE.addSerializer(ListItemElement.class, INSTANCE);
    }

    private ListItemElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public final void serialize(ListItemElement listItemElement, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // ListItemElementDeserializer reads the null written here back as a null element.
        if(listItemElement==null) {
            jsonGenerator.writeNull();
            return;
        }
        jsonGenerator.writeStartObject();
        serializeFields(listItemElement, jsonGenerator, serializerProvider);
        jsonGenerator.writeEndObject();
    }

    /**
     * The caller must already have started an object. Each of the five names is written on every
     * call, and how a null value appears is left to the value serializers.
     */
    public void serializeFields(ListItemElement listItemElement, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {

        // These literal names must match those checked in ListItemElementDeserializer, or a round
        // trip drops the field as unknown.
        jsonGenerator.writeFieldName("onImageSelected");
        MethodsSerializer.INSTANCE.serialize(listItemElement.getOnImageSelected(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("title");
        SimpleSerializers.serializeString(listItemElement.getTitle(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("subtitle");
        SimpleSerializers.serializeString(listItemElement.getSubtitle(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("image");
        SimpleSerializers.serializeString(listItemElement.getImage(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(listItemElement.getOnItemSelected(), jsonGenerator, serializerProvider);
    }
}
