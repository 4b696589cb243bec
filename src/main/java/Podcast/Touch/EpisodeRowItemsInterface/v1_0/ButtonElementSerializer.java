/*
 * Writes a ButtonElement as a JSON object and wraps that writer in a module to register with an
 * ObjectMapper. serialize writes the braces, or null, and serializeFields writes the two fields in
 * a fixed order: "onItemSelected" through MethodsSerializer, then "text" through a string helper.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ButtonElementSerializer extends JsonSerializer<ButtonElement> {
    public static final ButtonElementSerializer INSTANCE = new ButtonElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.EpisodeRowItemsInterface.v1_0.ButtonElementSerializer", new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addSerializer(ButtonElement.class, INSTANCE);
    }
    
    private ButtonElementSerializer() {}
    
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    @Override
    public final void serialize( final ButtonElement obj, final JsonGenerator g, final SerializerProvider ctx ) throws IOException {
        // A null element becomes JSON null, which the matching deserializer reads back as null.
        if(obj == null) {
            g.writeNull();
        } else {
            g.writeStartObject();
            serializeFields(obj, g, ctx);
            g.writeEndObject();
        }
    }
    
    /**
     * Writes no braces, so a caller that already opened an object can add these fields to it; both
     * names are always written, and null values are left to the helpers.
     */
    public void serializeFields( final ButtonElement obj, final JsonGenerator g, final SerializerProvider ctx ) throws IOException {
        g.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(obj.getOnItemSelected(), g, ctx);
        g.writeFieldName("text");
        SimpleSerializers.serializeString(obj.getText(), g, ctx);
    }
}
