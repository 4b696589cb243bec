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
 * Writes a HeaderElement as a JSON object with all six fields always present, including those that
 * are null; no "__type" member is written.
 */
public class HeaderElementSerializer extends JsonSerializer<HeaderElement> {

	//
	// The default instance of the serializer.
	//
    public static final HeaderElementSerializer INSTANCE = new HeaderElementSerializer();
    
    //
    // The Jackson module to use.
    //
    public static final SimpleModule MODULE = new SimpleModule(HeaderElementSerializer.class.getCanonicalName(), new Version(1,0,0,null,null,null));
    //
    // Register the serializer.
    //
    static {
        // Runs once at class load, so MODULE already carries INSTANCE by the time register is
        // called.
        MODULE.addSerializer(HeaderElement.class,INSTANCE);
    }
    
    //
    // Private constructor
    //
    private HeaderElementSerializer() {
    }
    
    //
    // Register the serializer module with the mapper.
    //
    public static void register(ObjectMapper mapper) {
        // Mappers that skip this call never use this serializer for HeaderElement.
        mapper.registerModule(MODULE);
    }
    
    //
    // This utility method writes out the object and its properties as a complete Json object.
    //
    @Override
    public final void serialize(HeaderElement value, JsonGenerator jgen, SerializerProvider provider)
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
    public void serializeFields(HeaderElement value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {

        //
        // Write out the field primaryText.
        //
		// Write out the field name.
		jgen.writeFieldName("primaryText");
        
		// Write out the value of the field.
		SimpleSerializers.serializeString(value.getPrimaryText(), jgen, provider);
		
		//
		// Write out the field label.
		//
		// Write out the field name.
		jgen.writeFieldName("label");
        
		// Write out the value of the field.
		SimpleSerializers.serializeString(value.getLabel(), jgen, provider);
		
		//
		// Write out the field secondaryText.
		//
		// Write out the field name.
		jgen.writeFieldName("secondaryText");
        
		// Write out the value of the field.
		SimpleSerializers.serializeString(value.getSecondaryText(), jgen, provider);
		
		//
		// Write out the field tertiaryText.
		//
		// Write out the field name.
		jgen.writeFieldName("tertiaryText");
        
		// Write out the value of the field.
		SimpleSerializers.serializeString(value.getTertiaryText(), jgen, provider);
		
		//
		// Write out the field image.
		//
		// Write out the field name.
		jgen.writeFieldName("image");
        
		// Write out the value of the field.
		SimpleSerializers.serializeString(value.getImage(), jgen, provider);
		
		//
		// Write out the field onSecondaryTextSelected.
		//
		// Write out the field name.
		jgen.writeFieldName("onSecondaryTextSelected");
        
		// Write out the value of the field.
		MethodsSerializer.INSTANCE.serialize(value.getOnSecondaryTextSelected(), jgen, provider);
		
		

    }
    
}
