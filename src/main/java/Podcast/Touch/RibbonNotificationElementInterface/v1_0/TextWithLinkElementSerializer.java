/*
 * Writes a TextWithLinkElement as a JSON object with the fields text and link, in that order, and
 * no __type tag. serialize writes null for a null element and otherwise wraps serializeFields in
 * the object's braces. INSTANCE is added to MODULE when the class loads, and register installs it
 * on an ObjectMapper.
 */
package Podcast.Touch.RibbonNotificationElementInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class TextWithLinkElementSerializer extends JsonSerializer<TextWithLinkElement> {

	public static final TextWithLinkElementSerializer INSTANCE = new TextWithLinkElementSerializer();
	public static final SimpleModule MODULE = new SimpleModule(TextWithLinkElementSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

	static {
		MODULE.addSerializer(TextWithLinkElement.class, INSTANCE);
	}

	private TextWithLinkElementSerializer() {
	}

	public static void register(final ObjectMapper objectMapper) {
		objectMapper.registerModule(MODULE);
	}

	@Override
	public final void serialize(final TextWithLinkElement obj, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
		if (obj == null) {
			jsonGenerator.writeNull();
		} else {
			jsonGenerator.writeStartObject();
			serializeFields(obj, jsonGenerator, serializerProvider);
			jsonGenerator.writeEndObject();
		}
	}

	/**
	 * The caller must already have opened the object, which is why serialize brackets this call.
	 * Both names are written even when the value is null, and the values themselves are left to
	 * SimpleSerializers.
	 */
	public void serializeFields(final TextWithLinkElement obj, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
		jsonGenerator.writeFieldName("text");
		SimpleSerializers.serializeString(obj.getText(), jsonGenerator, serializerProvider);
		jsonGenerator.writeFieldName("link");
		SimpleSerializers.serializeString(obj.getLink(), jsonGenerator, serializerProvider);
	}
}
