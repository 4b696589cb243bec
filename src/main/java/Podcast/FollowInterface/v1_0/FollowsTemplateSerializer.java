/*
 * Writes a FollowsTemplate as a JSON object through Jackson's generator. serialize handles null
 * and the surrounding braces, and serializeFields writes the ten keys that
 * FollowsTemplateDeserializer reads, delegating the footer to FooterElementSerializer and the
 * method lists to MethodsSerializer. INSTANCE is shared and also reachable through MODULE and
 * register.
 */
package Podcast.FollowInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class FollowsTemplateSerializer extends JsonSerializer<FollowsTemplate> {
    public static final FollowsTemplateSerializer INSTANCE = new FollowsTemplateSerializer();
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule(FollowsTemplateSerializer.class.getName(), new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(FollowsTemplate.class, INSTANCE);
    }

    private FollowsTemplateSerializer() {
    }

    public static void register(final ObjectMapper OBJECT_MAPPER) {
        OBJECT_MAPPER.registerModule(MODULE);
    }

    /**
     * Null becomes JSON null; otherwise the fields are wrapped in one object. serializeFields is
     * public and writes no braces, so a caller that has already opened an object can append these
     * keys to it.
     */
    @Override
    public final void serialize(final FollowsTemplate value, final JsonGenerator jgen, final SerializerProvider serializerProvider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, serializerProvider);
            jgen.writeEndObject();
        }
    }

    /**
     * Every key is written on each call, with null values left to the value serializers, and no
     * "__type" marker is written, which the deserializer accepts because the marker is optional.
     * Keys come out in this fixed order.
     */
    public void serializeFields(final FollowsTemplate value, final JsonGenerator jgen, final SerializerProvider serializerProvider) throws IOException {
        jgen.writeFieldName("cacheSeconds");
        SimpleSerializers.serializeLong(
                value.getCacheSeconds(), jgen, serializerProvider);
        jgen.writeFieldName("footer");
        FooterElementSerializer.INSTANCE.serialize(
                value.getFooter(), jgen, serializerProvider);
        jgen.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(
                value.getOnCreated(), jgen, serializerProvider);
        jgen.writeFieldName("header");
        SimpleSerializers.serializeString(
                value.getHeader(), jgen, serializerProvider);
        jgen.writeFieldName("backgroundImage");
        SimpleSerializers.serializeString(
                value.getBackgroundImage(), jgen, serializerProvider);
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(
                value.getOnViewed(), jgen, serializerProvider);
        jgen.writeFieldName("refinementBar");
        RefinementBarElementSerializer.INSTANCE.serialize(
                value.getRefinementBar(), jgen, serializerProvider);
        jgen.writeFieldName("launchMode");
        SimpleSerializers.serializeString(
                value.getLaunchMode(), jgen, serializerProvider);
        jgen.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(
                value.getOnBound(), jgen, serializerProvider);
        jgen.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(
                value.getOnDismissed(), jgen, serializerProvider);
    }

}
