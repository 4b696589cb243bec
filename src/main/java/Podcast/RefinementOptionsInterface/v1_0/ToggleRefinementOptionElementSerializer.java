/*
 * Writes a ToggleRefinementOptionElement as a JSON object, using one shared instance that MODULE
 * registers for that type. serialize writes JSON null for a null element; otherwise it opens an
 * object, calls serializeFields and closes it. serializeFields writes the same four fields, in the
 * same order, for every element. It writes no "__type" field, which the matching deserializer does
 * not require.
 */
package Podcast.RefinementOptionsInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ToggleRefinementOptionElementSerializer extends JsonSerializer<ToggleRefinementOptionElement> {

	public static final ToggleRefinementOptionElementSerializer INSTANCE = new ToggleRefinementOptionElementSerializer();

	private ToggleRefinementOptionElementSerializer() {
		// empty constructor
	}

	public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }
    
    public static final SimpleModule MODULE = new SimpleModule( "Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElementSerializer",
			new Version(1, 0, 0, null, null, null));
    
    static {
    	// Runs after INSTANCE and MODULE are initialized, because static initializers run in
    	// source order.
    	MODULE.addSerializer(ToggleRefinementOptionElement.class, INSTANCE);
    }
    
    @Override
	public final void serialize(ToggleRefinementOptionElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {

		if (value == null) {
			jgen.writeNull();
			return;
		}

		jgen.writeStartObject();
		serializeFields(value, jgen, provider);
		jgen.writeEndObject();
	}

    /**
     * Writes only field name/value pairs, without braces, so a caller must have already opened an
     * object on jgen. The order is fixed: id, onItemSelected, text, accessibilityLabel.
     */
    public void serializeFields(ToggleRefinementOptionElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException 
    {
            {
				jgen.writeFieldName("id");
                SimpleSerializers.serializeString(value.getId(), jgen, provider);
            }
            {
				jgen.writeFieldName("onItemSelected");
				MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
            }
            {
				jgen.writeFieldName("text");
                SimpleSerializers.serializeString(value.getText(), jgen, provider);
            }
            {
				jgen.writeFieldName("accessibilityLabel");
                SimpleSerializers.serializeString(value.getAccessibilityLabel(), jgen, provider);
            }
    }
}
