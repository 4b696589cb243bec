/*
 * Writes a SetSavesLastSyncTimeMethod as a JSON object with three keys in fixed order:
 * lastSyncTime, queue and forced. serialize writes JSON null or the surrounding braces and passes
 * the body to serializeFields. serializeFields hands each value to a shared SimpleSerializers
 * helper or to QueueSerializer's singleton. Calling register adds MODULE to an ObjectMapper, so
 * that mapper then uses the single INSTANCE for this type.
 */
package Podcast.SaveInterface.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SetSavesLastSyncTimeMethodSerializer extends JsonSerializer<SetSavesLastSyncTimeMethod>
{
	
	public static final SetSavesLastSyncTimeMethodSerializer INSTANCE = new SetSavesLastSyncTimeMethodSerializer();

	public static final SimpleModule MODULE = new SimpleModule("Podcast.SaveInterface.v1_0.SetSavesLastSyncTimeMethodSerializer", new Version(1, 0, 0, null, null, null))
		.addSerializer(SetSavesLastSyncTimeMethod.class, INSTANCE);
	
	/**
	 * Private, so INSTANCE is the only instance and is shared by MODULE and by direct callers.
	 */
	private SetSavesLastSyncTimeMethodSerializer() {
		super();
	}
	
	public static void register(final ObjectMapper mapper) {
		mapper.registerModule(MODULE);
	}
	
	@Override
	public final void serialize(SetSavesLastSyncTimeMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException
	{
		if (value == null) {
		    jgen.writeNull();
		} else {
			jgen.writeStartObject();
			serializeFields((SetSavesLastSyncTimeMethod) value, jgen, provider);
			jgen.writeEndObject();
		}
	}
	
	/**
	 * Writes name/value pairs only, without braces, so the generator must already be inside an
	 * open object; serialize opens one first. Each key is written even when its value is null.
	 */
	public void serializeFields(SetSavesLastSyncTimeMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
		jgen.writeFieldName("lastSyncTime");
		SimpleSerializers.serializeLong(value.getLastSyncTime(), jgen, provider);
		jgen.writeFieldName("queue");
		QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
		jgen.writeFieldName("forced");
		SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
	}

}
