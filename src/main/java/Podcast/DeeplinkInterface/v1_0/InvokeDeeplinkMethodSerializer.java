package Podcast.DeeplinkInterface.v1_0;

import ZalleDor.v1_0.ClientStatesListSerializer;
import ZalleDor.v1_0.ExtraSerializer;
import ZalleDor.v1_0.MethodsSerializer;
import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/** A serializer for method Podcast.DeeplinkInterface.v1_0#InvokeDeeplinkMethod. */
public class InvokeDeeplinkMethodSerializer extends JsonSerializer<InvokeDeeplinkMethod> {
    /** Instance of the serializer. */
    public static final InvokeDeeplinkMethodSerializer INSTANCE = new InvokeDeeplinkMethodSerializer();
    /** Instance to register the custom serializer. */
    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.DeeplinkInterface.v1_0.InvokeDeeplinkMethodSerializer", new Version(1, 0, 0, null, null, null));
    static {
        // Bound to InvokeDeeplinkMethod, one stateless INSTANCE serves all mappers using MODULE.
        MODULE.addSerializer(InvokeDeeplinkMethod.class, INSTANCE);
    }

    /**
     * Private so INSTANCE is the only serializer.
     */
    private InvokeDeeplinkMethodSerializer() {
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
    public final void serialize(final InvokeDeeplinkMethod invokeDeeplinkMethod, final JsonGenerator jg,
            final SerializerProvider sp) throws IOException {
        // A null object becomes JSON null instead of an empty object.
        if (invokeDeeplinkMethod == null) {
            jg.writeNull();
            return;
        }
        // No "__type" field is written, so the output decodes through the no-discriminator path of
        // the deserializer.
        jg.writeStartObject();
        serializeFields(invokeDeeplinkMethod, jg, sp);
        jg.writeEndObject();
    }

    /**
     * Serialize the fields of type Podcast.DeeplinkInterface.v1_0#InvokeDeeplinkMethod.
     *
     * @param invokeDeeplinkMethod the object to be serialized
     * @param jg generator the content is written to
     * @param sp provider for the serialization such as the object mapper being used
     * @throws IOException if any problem in writing the content
     */
    public void serializeFields(final InvokeDeeplinkMethod invokeDeeplinkMethod, final JsonGenerator jg,
            final SerializerProvider sp) throws IOException {
        // Every field is written even when unset, each delegate deciding how a null value appears;
        // the names must match the deserializer's names, or values are skipped on read.
        jg.writeFieldName("target");
        SimpleSerializers.serializeString(invokeDeeplinkMethod.getTarget(), jg, sp);

        jg.writeFieldName("url");
        SimpleSerializers.serializeString(invokeDeeplinkMethod.getUrl(), jg, sp);

        jg.writeFieldName("onError");
        MethodsSerializer.INSTANCE.serialize(invokeDeeplinkMethod.getOnError(), jg, sp);

        jg.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(invokeDeeplinkMethod.getQueue(), jg, sp);

        jg.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(invokeDeeplinkMethod.isForced(), jg, sp);

        // Uses the primitive writer, matching the primitive read of backStackRequired in the
        // deserializer.
        jg.writeFieldName("backStackRequired");
        SimpleSerializers.serializePrimitiveBoolean(invokeDeeplinkMethod.isBackStackRequired(), jg, sp);

        jg.writeFieldName("deeplinkUrl");
        SimpleSerializers.serializeString(invokeDeeplinkMethod.getDeeplinkUrl(), jg, sp);

        jg.writeFieldName("preset");
        SimpleSerializers.serializeString(invokeDeeplinkMethod.getPreset(), jg, sp);

        jg.writeFieldName("extra");
        ExtraSerializer.INSTANCE.serialize(invokeDeeplinkMethod.getExtra(), jg, sp);

        jg.writeFieldName("before");
        MethodsSerializer.INSTANCE.serialize(invokeDeeplinkMethod.getBefore(), jg, sp);

        jg.writeFieldName("after");
        MethodsSerializer.INSTANCE.serialize(invokeDeeplinkMethod.getAfter(), jg, sp);

        jg.writeFieldName("onSuccess");
        MethodsSerializer.INSTANCE.serialize(invokeDeeplinkMethod.getOnSuccess(), jg, sp);

        // Field order is fixed here, but the deserializer accepts fields in any order.
        jg.writeFieldName("clientStates");
        ClientStatesListSerializer.INSTANCE.serialize(invokeDeeplinkMethod.getClientStates(), jg, sp);

    }

}
