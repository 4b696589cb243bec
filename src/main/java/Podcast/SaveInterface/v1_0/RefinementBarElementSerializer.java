/*
 * Writes a RefinementBarElement as a JSON object, using one shared instance that MODULE registers
 * for that type. serialize writes JSON null for a null element. Otherwise it opens an object, lets
 * serializeFields write both fields through the nested serializers, and closes it. No "__type"
 * field is written.
 */
package Podcast.SaveInterface.v1_0;

import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElementSerializer;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElementSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RefinementBarElementSerializer extends JsonSerializer<RefinementBarElement> {

	public static final RefinementBarElementSerializer INSTANCE = new RefinementBarElementSerializer();

	private RefinementBarElementSerializer() {
		// empty constructor
	}

	public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }
    
    public static final SimpleModule MODULE = new SimpleModule( "Podcast.SaveInterface.v1_0.RefinementBarElementSerializer",
			new Version(1, 0, 0, null, null, null));
    
    static {
    	// Static initializers run in source order, so INSTANCE and MODULE are both set here.
    	MODULE.addSerializer(RefinementBarElement.class, INSTANCE);
    }
    
    @Override
	public final void serialize(RefinementBarElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {

		if (value == null) {
			jgen.writeNull();
			return;
		}

		jgen.writeStartObject();
		serializeFields(value, jgen, provider);
		jgen.writeEndObject();
	}

    /**
     * Both field names are always written, and each nested serializer writes JSON null for a null
     * value. A null sortingOptions therefore comes out as "sortingOptions":null. The caller must
     * have opened the enclosing object, because no braces are written here.
     */
    public void serializeFields(RefinementBarElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException 
    {
            {
				jgen.writeFieldName("sortingOptions");
				CheckBoxRefinementOptionElementSerializer.INSTANCE.serialize(value.getSortingOptions(), jgen, provider);
            }
            {
				jgen.writeFieldName("unplayedFilter");
				ToggleRefinementOptionElementSerializer.INSTANCE.serialize(value.getUnplayedFilter(), jgen, provider);
            }
    }
}
