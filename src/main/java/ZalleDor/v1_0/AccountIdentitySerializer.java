/*
 * Writes an AccountIdentity as a JSON object and offers a shared instance and a SimpleModule to
 * register it on an ObjectMapper. serialize writes the braces, and serializeFields writes the four
 * keys in a fixed order, handing values to SimpleSerializers and BenefitsSerializer, so it can be
 * reused by callers that open the object themselves.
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

public class AccountIdentitySerializer extends JsonSerializer<AccountIdentity> {
    public static final AccountIdentitySerializer INSTANCE;
    public static final SimpleModule MODULE;

    static {
        INSTANCE = new AccountIdentitySerializer();
        MODULE = new SimpleModule("ZalleDor.v1_0.AccountIdentitySerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(AccountIdentity.class, INSTANCE);
    }

    private AccountIdentitySerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * A null value becomes JSON null; otherwise no "__type" entry is written, which the
     * deserializer treats as optional.
     */
    public final void serialize(AccountIdentity value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }

    /**
     * Every key is written even when its value is null; how a null value is rendered is left to
     * SimpleSerializers and BenefitsSerializer.
     */
    public void serializeFields(AccountIdentity value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(value.getMusicTerritory(), jgen, provider);
        jgen.writeFieldName("marketplaceId");
        SimpleSerializers.serializeString(value.getMarketplaceId(), jgen, provider);
        jgen.writeFieldName("explicitLanguageFilterEnabled");
        SimpleSerializers.serializeBoolean(value.isExplicitLanguageFilterEnabled(), jgen, provider);
        jgen.writeFieldName("benefits");
        BenefitsSerializer.INSTANCE.serialize(value.getBenefits(), jgen, provider);
    }
}
