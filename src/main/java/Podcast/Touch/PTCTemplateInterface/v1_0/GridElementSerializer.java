/*
 * Writes a GridElement as a JSON object with title, items and onViewed fields, each passed to its
 * value serializer, and writes JSON null for a null grid. MODULE, built at class load, lets
 * register add the shared INSTANCE to an ObjectMapper.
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

public class GridElementSerializer
    extends JsonSerializer<GridElement>
{


    public final static GridElementSerializer INSTANCE = new GridElementSerializer();
    /**
     * Module named after this class with version 1.0.0; it holds only this serializer, added in
     * the static block below.
     */
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.GridElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(GridElement.class, INSTANCE);
    }


    private GridElementSerializer() {
    }


    /**
     * Registers the serializer on an object mapper
     *
     */
    public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }


    /**
     * Writes the element as a JSON object, or null if the element is null.
     */

    @Override
    public final void serialize(GridElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {

        // A null grid becomes JSON null, so no object braces are opened.
        if (value == null) {
            jgen.writeNull();

        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }


    /**
     * Writes the field pairs without braces, in the order title, items, onViewed. Each name is
     * written every time, even when its value is null, and the delegate decides how a null value
     * is rendered.
     */
    public void serializeFields(GridElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {

        jgen.writeFieldName("title");
        SimpleSerializers.serializeString(value.getTitle(), jgen, provider);
        jgen.writeFieldName("items");
        GridItemsSerializer.INSTANCE.serialize(value.getItems(), jgen, provider);
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
    }

}
