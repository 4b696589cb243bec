package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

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
 * Writes text and onItemSelected, always both and nulls included; no "__type" member is written.
 */
public class LightUnborderedBadgeElementSerializer extends JsonSerializer<LightUnborderedBadgeElement> {

	//
	// The default instance of the serializer.
	//
    public static final LightUnborderedBadgeElementSerializer INSTANCE = new LightUnborderedBadgeElementSerializer();
    
    //
    // The Jackson module to use.
    //
    public static final SimpleModule MODULE = new SimpleModule(LightUnborderedBadgeElementSerializer.class.getCanonicalName(), new Version(1,0,0,null,null,null));
    //
    // Register the serializer.
    //
    static {
        // Runs once at class load, so MODULE already carries INSTANCE by the time register is
        // called.
        MODULE.addSerializer(LightUnborderedBadgeElement.class,INSTANCE);
    }
    
    //
    // Private constructor
    //
    private LightUnborderedBadgeElementSerializer() {
    }
    
    //
    // Register the serializer module with the mapper.
    //
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    //
    // This utility method writes out the object and its properties as a complete Json object.
    //
    @Override
    public final void serialize(LightUnborderedBadgeElement value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        // A null element is written as JSON null, which the deserializer maps back to null.
        if (value == null) {
            jgen.writeNull();
            return;
        }

        //
        // Write an object start.
        //
        jgen.writeStartObject();
        
        //
        // Serialize the body of the object.
        //
        serializeFields(value, jgen, provider);

        //
        // Write the object end.
        //
        jgen.writeEndObject();
    }

    //
    // This overridable method writes out all the fields and properties of the object but not the actual wrapping.
    //
    public void serializeFields(LightUnborderedBadgeElement value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {

        //
        // Write out the field text.
        //
		// Write out the field name.
		jgen.writeFieldName("text");
        
		// Write out the value of the field.
		SimpleSerializers.serializeString(value.getText(), jgen, provider);
		
		//
		// Write out the field onItemSelected.
		//
		// Write out the field name.
		jgen.writeFieldName("onItemSelected");
        
		// Write out the value of the field.
		MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
		
		

    }
    
}
