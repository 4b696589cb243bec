package Podcast.DeeplinkInterface.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/** A serializer for method Podcast.DeeplinkInterface.v1_0#NavigateToDeeplinkMethod. */
public class NavigateToDeeplinkMethodSerializer extends JsonSerializer<NavigateToDeeplinkMethod> {
    /** Instance of the serializer. */
    public static final NavigateToDeeplinkMethodSerializer INSTANCE = new NavigateToDeeplinkMethodSerializer();
    /** Instance to register the custom serializer. */
    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.DeeplinkInterface.v1_0.NavigateToDeeplinkMethodSerializer", new Version(1, 0, 0, null, null, null));
    static {
        // One stateless INSTANCE is bound to NavigateToDeeplinkMethod for every mapper using
        // MODULE.
        MODULE.addSerializer(NavigateToDeeplinkMethod.class, INSTANCE);
    }

    private NavigateToDeeplinkMethodSerializer() {
    }

    /**
     * Registers this custom serializer with ObjectMapper module.
     *
     * @param mapper ObjectMapper where we are going to register this serializer
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final NavigateToDeeplinkMethod navigateToDeeplinkMethod, final JsonGenerator jg,
            final SerializerProvider sp) throws IOException {
        // A null object is written as JSON null rather than an empty object.
        if (navigateToDeeplinkMethod == null) {
            jg.writeNull();
            return;
        }
        // No "__type" is emitted; the deserializer's no-discriminator path reads this output.
        jg.writeStartObject();
        serializeFields(navigateToDeeplinkMethod, jg, sp);
        jg.writeEndObject();
    }

    /**
     * Serialize the fields of type Podcast.DeeplinkInterface.v1_0#NavigateToDeeplinkMethod.
     *
     * @param navigateToDeeplinkMethod the object to be serialized
     * @param jg generator the content is written to
     * @param sp provider for the serialization such as the object mapper being used
     * @throws IOException if any problem in writing the content
     */
    public void serializeFields(final NavigateToDeeplinkMethod navigateToDeeplinkMethod,
            final JsonGenerator jg, final SerializerProvider sp) throws IOException {
        // All three fields are written even when unset; names must match the deserializer's, or
        // values are dropped on read.
        jg.writeFieldName("url");
        SimpleSerializers.serializeString(navigateToDeeplinkMethod.getUrl(), jg, sp);

        jg.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(navigateToDeeplinkMethod.getQueue(), jg, sp);

        jg.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(navigateToDeeplinkMethod.isForced(), jg, sp);

    }

}
