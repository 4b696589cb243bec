/*
 * Writes a Csrf as a JSON object with the keys "token", "rnd" and "ts" in that fixed order, each
 * value passed through the shared string helper; a null Csrf becomes JSON null. The static block
 * adds INSTANCE to MODULE, and register installs the module on an ObjectMapper.
 */
package ZalleDor.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CsrfSerializer
    extends JsonSerializer<Csrf>
{

    public static final CsrfSerializer INSTANCE = new CsrfSerializer();
    public static final SimpleModule MODULE = new SimpleModule("ZalleDor.v1_0.CsrfSerializer", new Version(1, 0, 0, null, null, null));

    private CsrfSerializer()
    {
    }

    public static void register(ObjectMapper objectMapper)
    {
        objectMapper.registerModule(MODULE);
    }

    public final void serialize(Csrf value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        if (value == null)
        {
            jgen.writeNull();
        } else
        {
            // serializeFields writes only keys and values, so the brace pair must wrap it. No
            // "__type" key is emitted, so CsrfDeserializer reads this output through its untagged
            // path.
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(Csrf value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // All three keys are written even when a getter returns null; how a null value appears is
        // left to the string helper.
        jgen.writeFieldName("token");
        SimpleSerializers.serializeString(value.getToken(), jgen, provider);
        jgen.writeFieldName("rnd");
        SimpleSerializers.serializeString(value.getRnd(), jgen, provider);
        jgen.writeFieldName("ts");
        SimpleSerializers.serializeString(value.getTs(), jgen, provider);
    }

    static 
    {
        MODULE.addSerializer(Csrf.class, INSTANCE);
    }
}
