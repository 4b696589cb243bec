/*
 * Writes an AccentOutlineBadgeElement to JSON as one object that holds its onItemSelected list and
 * its text, through a single shared serializer kept in INSTANCE. MODULE maps the element class to
 * that serializer, and register adds the module to an ObjectMapper so the mapper uses it whenever
 * it meets that class.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AccentOutlineBadgeElementSerializer extends JsonSerializer<AccentOutlineBadgeElement> {

	public static final AccentOutlineBadgeElementSerializer INSTANCE = new AccentOutlineBadgeElementSerializer();
        
    public static final SimpleModule MODULE =
            new SimpleModule(AccentOutlineBadgeElementSerializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));
        
    static {
        // Static initialisers run in source order, so INSTANCE is already set when this block
        // runs; if INSTANCE were declared below this block, null would be registered.
        MODULE.addSerializer(AccentOutlineBadgeElement.class, INSTANCE);
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    private AccentOutlineBadgeElementSerializer() {
    }

    public final void serialize(AccentOutlineBadgeElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            // serializeFields writes only name-value pairs, so it must run between
            // writeStartObject and writeEndObject or the output is not a valid object.
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(AccentOutlineBadgeElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
		// Both names are written on every call, onItemSelected first and then text, each followed
		// by the value its helper writes for the getter's result.
		jgen.writeFieldName("onItemSelected");
		MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
		jgen.writeFieldName("text");
		SimpleSerializers.serializeString(value.getText(), jgen, provider);
    }
}
