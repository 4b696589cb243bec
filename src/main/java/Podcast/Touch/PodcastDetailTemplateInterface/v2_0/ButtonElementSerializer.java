/*
 * Writes a ButtonElement as an untagged JSON object with onItemSelected and text, or JSON null for
 * a null value. serialize opens and closes the object, and serializeFields writes only the pairs
 * between them. MODULE holds the single INSTANCE for ButtonElement and is added to a mapper by
 * register.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

public class ButtonElementSerializer extends JsonSerializer<ButtonElement> {
    
    public final static ButtonElementSerializer INSTANCE = new ButtonElementSerializer();

    /**
     * INSTANCE is created before this line, so the static block can add it to the module.
     */
    public final static SimpleModule MODULE = new SimpleModule(ButtonElementSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(ButtonElement.class, INSTANCE);
    }

    private ButtonElementSerializer(){
    }

    /**
     * Register this Serializer.
     * @param mapper the mapper
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final ButtonElement value, final JsonGenerator jgen, final SerializerProvider provider)
            throws java.io.IOException {
        // A null value is written as JSON null and no object is opened.
        if (value == null){
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        serializeFields(value, jgen, provider);
        jgen.writeEndObject();        
    }

    /**
     * The caller must already be inside an open object. Both field names are always emitted in
     * this order, whatever their values.
     */
    public void  serializeFields(final ButtonElement value,
            final JsonGenerator jgen, final SerializerProvider provider)
            throws java.io.IOException {

        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);

        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), jgen, provider);

    }
}
