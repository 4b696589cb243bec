/*
 * Writes a SetBooleanFeaturesMethod as a JSON object with queue, forced and features in that
 * order. It delegates queue to QueueSerializer and features to BooleanFeaturesSerializer, and
 * MODULE lets an ObjectMapper use the shared INSTANCE through register. No "__type" tag is
 * written.
 */
package Podcast.FeatureGatingInterface.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SetBooleanFeaturesMethodSerializer
    extends JsonSerializer<SetBooleanFeaturesMethod>
{
    public final static SetBooleanFeaturesMethodSerializer INSTANCE;
    public final static SimpleModule MODULE;

    static {
        INSTANCE = new SetBooleanFeaturesMethodSerializer();
        MODULE = new SimpleModule("Podcast.FeatureGatingInterface.v1_0.SetBooleanFeaturesMethodSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(SetBooleanFeaturesMethod.class, INSTANCE);
    }

    private SetBooleanFeaturesMethodSerializer() {
        super();
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(SetBooleanFeaturesMethod v, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null method becomes a JSON null; otherwise serializeFields writes only name/value
        // pairs, so it needs an object already opened around it.
        if (v == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject(); 
            serializeFields(v, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(SetBooleanFeaturesMethod v, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(v.getQueue(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(v.isForced(), jgen, provider);
        // All three names are written on every call; a null features map comes out as a JSON null
        // through BooleanFeaturesSerializer.
        jgen.writeFieldName("features");
        BooleanFeaturesSerializer.INSTANCE.serialize(v.getFeatures(), jgen, provider);
    }
}
