/*
 * Writes any WidgetElement as a JSON object, tagging the two listed subtypes with a "__type" field
 * that names the concrete class. It is the counterpart of the dispatch in
 * WidgetElementDeserializer. The instanceof chain picks the subtype serializer, whose
 * serializeFields writes the remaining pairs inside the object opened here. The object is then
 * closed once, after whichever branch ran. An element of any other class reaches serializeFields
 * here, which throws after the object has already been started.
 */
package Podcast.Touch.WidgetsInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class WidgetElementSerializer extends JsonSerializer<WidgetElement> {

    public final static WidgetElementSerializer INSTANCE = new WidgetElementSerializer();
    public final static SimpleModule MODULE = new SimpleModule(
            "Podcast.Touch.WidgetsInterface.v1_0.WidgetElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(WidgetElement.class, INSTANCE);
    }

    private WidgetElementSerializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final WidgetElement widgetElement, final JsonGenerator jsonGenerator,
                                final SerializerProvider serializerProvider) throws IOException {

        // A null element is written as JSON null, with no object and no tag.
        if (widgetElement == null) {
            jsonGenerator.writeNull();
        }
        else {
            if (widgetElement instanceof DescriptiveShowcaseElement) {
                jsonGenerator.writeStartObject();
                jsonGenerator.writeFieldName("__type");
                // This tag string must match the one WidgetElementDeserializer compares against,
                // or reading the output back fails.
                jsonGenerator.writeString("Podcast.Touch.WidgetsInterface.v1_0#DescriptiveShowcaseElement");
                DescriptiveShowcaseElementSerializer.INSTANCE.serializeFields((DescriptiveShowcaseElement) widgetElement, jsonGenerator,
                        serializerProvider);
            }
            else if (widgetElement instanceof VisualShovelerCompactElement) {
                jsonGenerator.writeStartObject();
                jsonGenerator.writeFieldName("__type");
                // Written before any other field so that it is the first field, which is the only
                // position where WidgetElementDeserializer looks for it.
                jsonGenerator.writeString("Podcast.Touch.WidgetsInterface.v1_0#VisualShovelerCompactElement");
                VisualShovelerCompactElementSerializer.INSTANCE.serializeFields((VisualShovelerCompactElement) widgetElement, jsonGenerator,
                        serializerProvider);
            }
            else {
                // No tag is written on this path, and serializeFields below throws, so output
                // stops inside an open object.
                jsonGenerator.writeStartObject();
                serializeFields(widgetElement, jsonGenerator, serializerProvider);
            }
            // One shared close for the subtype branches, so their serializeFields must not end the
            // object themselves.
            jsonGenerator.writeEndObject();
        }
    }

    public void serializeFields(
            final WidgetElement widgetElement, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider)
            throws IOException {

        throw new UnsupportedOperationException("Serialization for abstract type not supported");
    }
}
