/*
 * Writes an AlertTemplate as a JSON object that always has all twelve keys, including the
 * inherited Template ones, in the same order AlertTemplateDeserializer tests names. serialize
 * writes JSON null or the braces, and serializeFields writes the pairs, using a nested serializer
 * or a SimpleSerializers helper for each value. No "__type" key is written, so reading the output
 * back takes the deserializer's plain path.
 */
package Podcast.Touch.AlertTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AlertTemplateSerializer extends JsonSerializer<AlertTemplate>
{
	
	public static final AlertTemplateSerializer INSTANCE = new AlertTemplateSerializer();

	public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.AlertTemplateInterface.v1_0.AlertTemplateSerializer", new Version(1, 0, 0, null, null, null))
		.addSerializer(AlertTemplate.class, INSTANCE);
	
	private AlertTemplateSerializer() {
		super();
	}
	
	public static void register(final ObjectMapper mapper) {
		mapper.registerModule(MODULE);
	}
	
	@Override
	public final void serialize(AlertTemplate value, JsonGenerator jgen, SerializerProvider provider) throws IOException
	{
		if (value == null) {
		    jgen.writeNull();
		} else {
			jgen.writeStartObject();
			serializeFields((AlertTemplate) value, jgen, provider);
			jgen.writeEndObject();
		}
	}
	
	/**
	 * Must be called with the generator inside an open object. Each key is written
	 * unconditionally, so null values still produce their key.
	 */
	public void serializeFields(AlertTemplate value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
		jgen.writeFieldName("positiveButton");
		PositiveButtonElementSerializer.INSTANCE.serialize(value.getPositiveButton(), jgen, provider);
		jgen.writeFieldName("title");
		SimpleSerializers.serializeString(value.getTitle(), jgen, provider);
		jgen.writeFieldName("cacheSeconds");
		SimpleSerializers.serializeLong(value.getCacheSeconds(), jgen, provider);
		jgen.writeFieldName("subtitle");
		SimpleSerializers.serializeString(value.getSubtitle(), jgen, provider);
		jgen.writeFieldName("negativeButton");
		NegativeButtonElementSerializer.INSTANCE.serialize(value.getNegativeButton(), jgen, provider);
		jgen.writeFieldName("onCreated");
		MethodsSerializer.INSTANCE.serialize(value.getOnCreated(), jgen, provider);
		jgen.writeFieldName("onViewed");
		MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
		jgen.writeFieldName("image");
		SimpleSerializers.serializeString(value.getImage(), jgen, provider);
		// onDismiss belongs to this class and onDismissed to Template; they are separate keys.
		jgen.writeFieldName("onDismiss");
		MethodsSerializer.INSTANCE.serialize(value.getOnDismiss(), jgen, provider);
		jgen.writeFieldName("launchMode");
		SimpleSerializers.serializeString(value.getLaunchMode(), jgen, provider);
		jgen.writeFieldName("onBound");
		MethodsSerializer.INSTANCE.serialize(value.getOnBound(), jgen, provider);
		jgen.writeFieldName("onDismissed");
		MethodsSerializer.INSTANCE.serialize(value.getOnDismissed(), jgen, provider);
	}

}
