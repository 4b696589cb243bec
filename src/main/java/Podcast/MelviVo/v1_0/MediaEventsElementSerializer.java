package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Jackson serializer for MediaEventsElement. It always writes all sixteen "on..." fields, in a
 * fixed order.
 */
public class MediaEventsElementSerializer
        extends JsonSerializer<MediaEventsElement> {

    /**
     * Shared stateless instance. The private constructor keeps it the only one, and the static
     * block adds it to MODULE.
     */
    public static final MediaEventsElementSerializer INSTANCE = new MediaEventsElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule(
            MediaEventsElementSerializer.class.getName(),
            new Version(1, 0, 0, null, null, null));

    /**
     * Adds this serializer to the module.
     */
    static {
        // This runs at class load, so MODULE holds the serializer before register() can be called.
        MODULE.addSerializer(MediaEventsElement.class, INSTANCE);
    }

    private MediaEventsElementSerializer() {
        // Intentionally blank
    }

    /**
     * Registers the module holding this serializer with an ObjectMapper.
     * 
     * @param objectMapper The ObjectMapper to register this serializer with.
     */
    public static void register(ObjectMapper objectMapper) {
        // Registering MODULE here also brings in the serializer added in the static block.
        objectMapper.registerModule(MODULE);
    }

    /**
     * Writes the object as a JSON object, or null if it is null.
     */
    @Override
    public final void serialize(MediaEventsElement value,
            JsonGenerator jgen,
            SerializerProvider provider)
            throws IOException {

        // If the object is null, just write null
        if (value == null) {
            // A null element is written as JSON null, not omitted, so the enclosing field stays
            // present.
            jgen.writeNull();
        } else {
            // Write the starting object
            jgen.writeStartObject();

            // Serialize the fields of the object
            serializeFields(value, jgen, provider);

            // Write the end of the object
            jgen.writeEndObject();
        }
    }

    /**
     * This method performs the following:
     * - Serialize the fields of the object using the MediaEventsElement's
     * fieldName and serializer. Each field is serialized normally.
     */
    public void serializeFields(MediaEventsElement value,
            JsonGenerator jgen,
            SerializerProvider provider)
            throws IOException {

        // Write each field
        jgen.writeFieldName("onFinished");
        // Each field name is written even when its getter returns null. Whatever MethodsSerializer
        // writes for null becomes that field's value, so each name always gets a value and the
        // output stays valid JSON.
        MethodsSerializer.INSTANCE.serialize(value.getOnFinished(), jgen,
                provider);
        // This field order matches the deserializer's branch order but is not required by it,
        // since the reader matches fields by name.
        jgen.writeFieldName("onSleepTimerSet");
        MethodsSerializer.INSTANCE.serialize(value.getOnSleepTimerSet(), jgen,
                provider);
        jgen.writeFieldName("onFastForward");
        MethodsSerializer.INSTANCE.serialize(value.getOnFastForward(), jgen,
                provider);
        jgen.writeFieldName("onStopped");
        MethodsSerializer.INSTANCE.serialize(value.getOnStopped(), jgen,
                provider);
        jgen.writeFieldName("onError");
        MethodsSerializer.INSTANCE.serialize(value.getOnError(), jgen,
                provider);
        jgen.writeFieldName("onCompletedThresholdElapsed");
        MethodsSerializer.INSTANCE.serialize(value.getOnCompletedThresholdElapsed(), jgen,
                provider);
        jgen.writeFieldName("onPlaybackSpeedModified");
        MethodsSerializer.INSTANCE.serialize(value.getOnPlaybackSpeedModified(), jgen,
                provider);
        jgen.writeFieldName("onSleepTimerElapsed");
        MethodsSerializer.INSTANCE.serialize(value.getOnSleepTimerElapsed(), jgen,
                provider);
        jgen.writeFieldName("onWriteFrequencyReached");
        MethodsSerializer.INSTANCE.serialize(value.getOnWriteFrequencyReached(), jgen,
                provider);
        jgen.writeFieldName("onPaused");
        MethodsSerializer.INSTANCE.serialize(value.getOnPaused(), jgen,
                provider);
        jgen.writeFieldName("onWriteAndReportFrequencyReached");
        MethodsSerializer.INSTANCE.serialize(value.getOnWriteAndReportFrequencyReached(), jgen,
                provider);
        jgen.writeFieldName("onRewind");
        MethodsSerializer.INSTANCE.serialize(value.getOnRewind(), jgen,
                provider);
        jgen.writeFieldName("onResumed");
        MethodsSerializer.INSTANCE.serialize(value.getOnResumed(), jgen,
                provider);
        jgen.writeFieldName("onRebuffered");
        MethodsSerializer.INSTANCE.serialize(value.getOnRebuffered(), jgen,
                provider);
        jgen.writeFieldName("onScrubbed");
        MethodsSerializer.INSTANCE.serialize(value.getOnScrubbed(), jgen,
                provider);
        // serializeFields writes no braces of its own. A caller other than serialize must wrap it
        // in writeStartObject and writeEndObject.
        jgen.writeFieldName("onStarted");
        MethodsSerializer.INSTANCE.serialize(value.getOnStarted(), jgen,
                provider);
    }
}
