/*
 * Writes an AlertTemplate as a JSON object with eleven fixed keys: the five alert fields plus
 * cacheSeconds, launchMode and four method lists taken from the parent's getters. These are the
 * same key names that AlertTemplateDeserializer dispatches on. A static SimpleModule holds the
 * singleton INSTANCE, and register installs that module on an ObjectMapper.
 */
package Podcast.Desktop.AlertTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * The Alert template provides a way to show an alert dialog using pre-defined text and icons
 */
public class AlertTemplateSerializer extends JsonSerializer<AlertTemplate> {

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.AlertTemplateInterface.v1_0.AlertTemplateSerializer", new Version(1, 0, 0, null, null, null));

    public static final AlertTemplateSerializer INSTANCE = new AlertTemplateSerializer();

    /* Register AlertTemplateSerializer with the SimpleModule */
    static {
        // INSTANCE is declared above this block, so it is already built when it is added to the
        // module.
        MODULE.addSerializer(AlertTemplate.class, INSTANCE);
    }

    private AlertTemplateSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * A null template becomes a JSON null, which AlertTemplateDeserializer turns back into null.
     * The method is final, so subclasses can change only serializeFields.
     */
    @Override
    public final void serialize(AlertTemplate pojo, JsonGenerator json, SerializerProvider provider) throws IOException {
        if (pojo == null) {
            json.writeNull();
        } else {
            json.writeStartObject();
            serializeFields(pojo, json, provider);
            json.writeEndObject();
        }
    }

    /**
     * Writes bare key-value pairs and expects the caller to have opened an object. All eleven keys
     * are written on every call, whatever their values; what appears for a null value is up to
     * each delegated serializer. Key order does not matter for reading back, because the
     * deserializer matches by name.
     */
    public void serializeFields(AlertTemplate pojo, JsonGenerator json, SerializerProvider provider) throws IOException {
        json.writeFieldName("title");
        SimpleSerializers.serializeString(pojo.getTitle(), json, provider);

        json.writeFieldName("negativeButton");
        NegativeButtonElementSerializer.INSTANCE.serialize(pojo.getNegativeButton(), json, provider);

        json.writeFieldName("cacheSeconds");
        SimpleSerializers.serializeLong(pojo.getCacheSeconds(), json, provider);

        json.writeFieldName("positiveButton");
        PositiveButtonElementSerializer.INSTANCE.serialize(pojo.getPositiveButton(), json, provider);

        json.writeFieldName("image");
        SimpleSerializers.serializeString(pojo.getImage(), json, provider);

        json.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(pojo.getOnCreated(), json, provider);

        json.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(pojo.getOnViewed(), json, provider);

        json.writeFieldName("launchMode");
        SimpleSerializers.serializeString(pojo.getLaunchMode(), json, provider);

        json.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(pojo.getOnBound(), json, provider);

        json.writeFieldName("subtitle");
        SimpleSerializers.serializeString(pojo.getSubtitle(), json, provider);

        json.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(pojo.getOnDismissed(), json, provider);

    }
}
