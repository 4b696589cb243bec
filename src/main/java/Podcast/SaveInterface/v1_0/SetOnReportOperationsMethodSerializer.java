/*
 * Writes a SetOnReportOperationsMethod as a JSON object with the members queue, onReportOperations
 * and forced in that order, and offers itself to a mapper through MODULE. No "__type" member is
 * written, and the names match what SetOnReportOperationsMethodDeserializer reads.
 */
package Podcast.SaveInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SetOnReportOperationsMethodSerializer extends JsonSerializer<SetOnReportOperationsMethod> {
	
	public static final SetOnReportOperationsMethodSerializer INSTANCE = new SetOnReportOperationsMethodSerializer();
	public static final SimpleModule MODULE = new SimpleModule("Podcast.SaveInterface.v1_0.SetOnReportOperationsMethodSerializer",
			new Version(1, 0, 0, null, null, null));
	
	static {
		// INSTANCE is already set when this block runs, since static initializers run in textual
		// order.
		MODULE.addSerializer(SetOnReportOperationsMethod.class, INSTANCE);
	}
	
	private SetOnReportOperationsMethodSerializer() {
		super();
	}
	
	public static void register(ObjectMapper mapper) {
		mapper.registerModule(MODULE);
	}

	@Override
	public final void serialize(SetOnReportOperationsMethod value, JsonGenerator json, SerializerProvider provider) throws IOException {
		// A null value becomes a JSON null, which the deserializer turns back into null.
		if(value == null) {
			json.writeNull();
		} else {
			json.writeStartObject();
			serializeFields(value, json, provider);
			json.writeEndObject();
		}
	}
	
	/**
	 * The object must already be open, as serialize ensures. All three names are written even when
	 * the values are null.
	 */
	public void serializeFields(SetOnReportOperationsMethod value, JsonGenerator json, SerializerProvider provider)
			throws IOException {
	
		json.writeFieldName("queue");
		
	ZalleDor.v1_0.QueueSerializer.INSTANCE.serialize(value.getQueue(), json, provider);

	
		json.writeFieldName("onReportOperations");
		
	// The same MethodsSerializer writes SavesTemplate's event lists.
	ZalleDor.v1_0.MethodsSerializer.INSTANCE.serialize(value.getOnReportOperations(), json, provider);

	
		json.writeFieldName("forced");
		
		com.amazon.cloud9.jackson.SimpleSerializers.serializeBoolean(value.isForced(), json, provider);

	
	}
}
