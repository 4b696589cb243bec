/*
 * Writes a UIMetricWriteElement as a JSON object and offers itself as a module for an
 * ObjectMapper. serialize deals with null and the object braces, and serializeFields writes every
 * field in a fixed order. It uses the integer writer for five fields and the string writer for the
 * rest. The field names and value kinds match those read by the element's deserializer, and no
 * __type tag is emitted.
 */
package Podcast.NorsaNex.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

@SuppressWarnings("unchecked")
public class UIMetricWriteElementSerializer extends JsonSerializer<UIMetricWriteElement> {

    public static final SimpleModule MODULE = new SimpleModule("Podcast.NorsaNex.v1_0.UIMetricWriteElementSerializer", new Version(1, 0, 0, null,
                                                                                                                                             null, null));
    /**
     * Created before the static block, so MODULE registers a non-null instance.
     */
    public static final UIMetricWriteElementSerializer INSTANCE = new UIMetricWriteElementSerializer();

    static {
        MODULE.addSerializer(UIMetricWriteElement.class, INSTANCE);
    }

    private UIMetricWriteElementSerializer() {
    }

    /**
     * Registering the module makes that mapper use INSTANCE for UIMetricWriteElement values.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(UIMetricWriteElement value, JsonGenerator jgen, SerializerProvider serializerProvider) throws IOException {
        // A null element becomes JSON null, with no braces written.
        if (value == null) {
            jgen.writeNull();
            return;
        } else {
            jgen.writeStartObject();

            // serializeFields writes only name/value pairs, so it relies on the object being
            // opened here and closed after it returns.
            serializeFields(value, jgen, serializerProvider);

            jgen.writeEndObject();
        }

    }

    public void serializeFields(UIMetricWriteElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {

        // Every key is written whatever its value, so the output always has all keys in this
        // order; how a null getter result appears is decided by SimpleSerializers.
        jgen.writeFieldName("signalType");
        SimpleSerializers.serializeString((value.getSignalType()), jgen, provider);
        jgen.writeFieldName("contentSrc");
        SimpleSerializers.serializeString((value.getContentSrc()), jgen, provider);
        jgen.writeFieldName("firstViewableIndex");
        // Integer fields use serializeInteger, matching the deserializeInteger calls that read
        // them.
        SimpleSerializers.serializeInteger((value.getFirstViewableIndex()), jgen, provider);
        jgen.writeFieldName("numItemsAccessible");
        SimpleSerializers.serializeInteger((value.getNumItemsAccessible()), jgen, provider);
        jgen.writeFieldName("containerInstId");
        SimpleSerializers.serializeString((value.getContainerInstId()), jgen, provider);
        jgen.writeFieldName("detailPageItemIdType");
        SimpleSerializers.serializeString((value.getDetailPageItemIdType()), jgen, provider);
        jgen.writeFieldName("entityPos");
        SimpleSerializers.serializeInteger((value.getEntityPos()), jgen, provider);
        jgen.writeFieldName("actionType");
        SimpleSerializers.serializeString((value.getActionType()), jgen, provider);
        jgen.writeFieldName("detailPageItemId");
        SimpleSerializers.serializeString((value.getDetailPageItemId()), jgen, provider);
        jgen.writeFieldName("refMarker");
        SimpleSerializers.serializeString((value.getRefMarker()), jgen, provider);
        jgen.writeFieldName("entityType");
        SimpleSerializers.serializeString((value.getEntityType()), jgen, provider);
        jgen.writeFieldName("lastViewableIndex");
        SimpleSerializers.serializeInteger((value.getLastViewableIndex()), jgen, provider);
        jgen.writeFieldName("containerIndex");
        SimpleSerializers.serializeInteger((value.getContainerIndex()), jgen, provider);
        jgen.writeFieldName("entityIdType");
        SimpleSerializers.serializeString((value.getEntityIdType()), jgen, provider);
        jgen.writeFieldName("containerType");
        SimpleSerializers.serializeString((value.getContainerType()), jgen, provider);
        jgen.writeFieldName("entityId");
        SimpleSerializers.serializeString((value.getEntityId()), jgen, provider);
        jgen.writeFieldName("referer");
        SimpleSerializers.serializeString((value.getReferer()), jgen, provider);
        jgen.writeFieldName("pageType");
        SimpleSerializers.serializeString((value.getPageType()), jgen, provider);
        jgen.writeFieldName("contentName");
        SimpleSerializers.serializeString((value.getContentName()), jgen, provider);
        jgen.writeFieldName("interactionType");
        SimpleSerializers.serializeString((value.getInteractionType()), jgen, provider);
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString((value.getId()), jgen, provider);
        jgen.writeFieldName("metricsPreset");
        SimpleSerializers.serializeString((value.getMetricsPreset()), jgen, provider);
    }
}
