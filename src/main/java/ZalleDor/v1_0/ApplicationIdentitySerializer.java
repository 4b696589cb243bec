/*
 * Writes an ApplicationIdentity as a JSON object with a single "version" key, and provides the
 * shared instance and the SimpleModule that register it on an ObjectMapper.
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

public class ApplicationIdentitySerializer extends JsonSerializer<ApplicationIdentity> {
    public static final ApplicationIdentitySerializer INSTANCE;
    public static final SimpleModule MODULE;

    static {
        INSTANCE = new ApplicationIdentitySerializer();
        MODULE = new SimpleModule("ZalleDor.v1_0.ApplicationIdentitySerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(ApplicationIdentity.class, INSTANCE);
    }

    private ApplicationIdentitySerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * A null value becomes JSON null; the braces are written here so serializeFields can be reused
     * inside an object opened elsewhere.
     */
    public final void serialize(ApplicationIdentity value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }

    public void serializeFields(ApplicationIdentity value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // The key is written even when version is null; SimpleSerializers decides how that value
        // appears.
        jgen.writeFieldName("version");
        SimpleSerializers.serializeString(value.getVersion(), jgen, provider);
    }
}
