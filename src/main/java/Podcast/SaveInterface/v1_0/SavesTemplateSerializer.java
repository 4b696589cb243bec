/*
 * Writes a SavesTemplate as a JSON object and is offered to a mapper through MODULE. serialize
 * handles null and the object braces, and serializeFields writes the eight members in a fixed
 * order, each through that type's serializer. No "__type" member is written, and every field name
 * matches one that SavesTemplateDeserializer reads.
 */
package Podcast.SaveInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SavesTemplateSerializer extends JsonSerializer<SavesTemplate> {
	
	public static final SavesTemplateSerializer INSTANCE = new SavesTemplateSerializer();
	public static final SimpleModule MODULE = new SimpleModule("Podcast.SaveInterface.v1_0.SavesTemplateSerializer",
			new Version(1, 0, 0, null, null, null));
	
	static {
		// MODULE and INSTANCE are both initialized by the time this block runs, because static
		// initializers run in textual order.
		MODULE.addSerializer(SavesTemplate.class, INSTANCE);
	}
	
	private SavesTemplateSerializer() {
		super();
	}
	
	public static void register(ObjectMapper mapper) {
		mapper.registerModule(MODULE);
	}

	@Override
	public final void serialize(SavesTemplate value, JsonGenerator json, SerializerProvider provider) throws IOException {
		// A null value becomes a JSON null, which the deserializer reads back as null.
		if(value == null) {
			json.writeNull();
		} else {
			json.writeStartObject();
			serializeFields(value, json, provider);
			json.writeEndObject();
		}
	}
	
	/**
	 * Callers must have opened the object already, as serialize does. Each field name is written
	 * even when its getter returns null, and the delegate serializer decides what value follows.
	 */
	public void serializeFields(SavesTemplate value, JsonGenerator json, SerializerProvider provider)
			throws IOException {
	
		json.writeFieldName("cacheSeconds");
		
		com.amazon.cloud9.jackson.SimpleSerializers.serializeLong(value.getCacheSeconds(), json, provider);

	
		json.writeFieldName("refinementBar");
		
	Podcast.SaveInterface.v1_0.RefinementBarElementSerializer.INSTANCE.serialize(value.getRefinementBar(), json, provider);

	
		json.writeFieldName("onCreated");
		
	// The four event fields share MethodsSerializer.
	ZalleDor.v1_0.MethodsSerializer.INSTANCE.serialize(value.getOnCreated(), json, provider);

	
		json.writeFieldName("onViewed");
		
	ZalleDor.v1_0.MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), json, provider);

	
		json.writeFieldName("launchMode");
		
		com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getLaunchMode(), json, provider);

	
		json.writeFieldName("header");
		
		com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getHeader(), json, provider);

	
		json.writeFieldName("onBound");
		
	ZalleDor.v1_0.MethodsSerializer.INSTANCE.serialize(value.getOnBound(), json, provider);

	
		json.writeFieldName("onDismissed");
		
	ZalleDor.v1_0.MethodsSerializer.INSTANCE.serialize(value.getOnDismissed(), json, provider);

	
	}
}
