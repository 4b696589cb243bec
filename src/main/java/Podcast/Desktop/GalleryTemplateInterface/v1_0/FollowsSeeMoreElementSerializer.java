/*
 * Writes a FollowsSeeMoreElement as a JSON object with two keys, onItemSelected and text, and
 * hands each value to its own serializer. One shared instance is held in a Jackson module. Calling
 * register on an ObjectMapper makes that mapper send every FollowsSeeMoreElement through
 * serialize, which writes null for a null element and otherwise puts serializeFields between the
 * start and end object markers.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class FollowsSeeMoreElementSerializer extends JsonSerializer<FollowsSeeMoreElement> {

    public static final FollowsSeeMoreElementSerializer INSTANCE = new FollowsSeeMoreElementSerializer();
    
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.FollowsSeeMoreElementSerializer", new Version(1, 0, 0, null, null, null));
    static {
        // Static initializers run in source order, so INSTANCE is already set here; if MODULE were
        // declared first, a null serializer would be added.
        MODULE.addSerializer(FollowsSeeMoreElement.class, INSTANCE);
    }
    
    /**
     * The private constructor keeps INSTANCE as the only instance, and it is the one the module
     * holds.
     */
    private FollowsSeeMoreElementSerializer() {
    }
    
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(FollowsSeeMoreElement object, JsonGenerator jgen, SerializerProvider serializerProvider) throws IOException {
        if (object == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(object, jgen, serializerProvider);
            jgen.writeEndObject();
        }
    }
    
    /**
     * Writes only the key/value pairs, without braces, so a caller that has already opened an
     * object can add them to it. Both keys are written whatever the values are, so each value
     * serializer has to emit exactly one JSON value after its key.
     */
    public void serializeFields(FollowsSeeMoreElement object, JsonGenerator jgen, SerializerProvider serializerProvider) throws IOException {
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(object.getOnItemSelected(), jgen, serializerProvider);
        
        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(object.getText(), jgen, serializerProvider);
        
    }

}
