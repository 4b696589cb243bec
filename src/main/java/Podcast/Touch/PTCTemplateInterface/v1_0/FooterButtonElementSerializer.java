/*
 * Writes a FooterButtonElement as a JSON object with text and onItemSelected fields, each passed
 * to its value serializer, and writes JSON null for a null element. MODULE, built at class load,
 * lets register add the shared INSTANCE to an ObjectMapper.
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

public class FooterButtonElementSerializer
    extends JsonSerializer<FooterButtonElement>
{


    public final static FooterButtonElementSerializer INSTANCE = new FooterButtonElementSerializer();
    /**
     * Module named after this class with version 1.0.0; it holds only this serializer, added in
     * the static block below.
     */
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.FooterButtonElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(FooterButtonElement.class, INSTANCE);
    }


    private FooterButtonElementSerializer() {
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
    public final void serialize(FooterButtonElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {

        // A null element becomes JSON null, so no object braces are opened.
        if (value == null) {
            jgen.writeNull();

        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }


    /**
     * Writes the field pairs without the surrounding braces, so serialize supplies them. Both
     * names are written every time, text first, even when a value is null; how a null value is
     * rendered is left to SimpleSerializers and MethodsSerializer.
     */
    public void serializeFields(FooterButtonElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {

        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), jgen, provider);
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
    }

}
