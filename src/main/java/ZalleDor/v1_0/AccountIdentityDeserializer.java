/*
 * Reads an AccountIdentity from a Jackson token stream by hand, field by field, and exposes one
 * shared instance plus a SimpleModule that registers it on an ObjectMapper. deserialize checks the
 * opening token and an optional leading "__type" entry, then hands the parser, positioned on the
 * first field name or the closing brace, to deserializeFields. String and boolean fields go
 * through SimpleDeserializers and the benefits map through BenefitsDeserializer; unknown keys are
 * skipped.
 */
package ZalleDor.v1_0;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AccountIdentityDeserializer extends JsonDeserializer<AccountIdentity> {
    public static final AccountIdentityDeserializer INSTANCE;
    public static final SimpleModule MODULE;

    static {
        INSTANCE = new AccountIdentityDeserializer();
        MODULE = new SimpleModule("ZalleDor.v1_0.AccountIdentityDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(AccountIdentity.class, INSTANCE);
    }

    private AccountIdentityDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Expects the parser on the value's first token: JSON null yields null, and anything but '{'
     * throws. An empty object '{}' reaches deserializeFields on '}' and yields an AccountIdentity
     * with every field null.
     */
    public AccountIdentity deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + token, p.getTokenLocation());
        } else if (p.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctxt);
        } else {
            // Only a "__type" in first position is read as a type name; the parser is advanced
            // past its value so deserializeFields starts on the next field name or '}'. Any other
            // type string throws UnsupportedOperationException.
            if ("__type".equals(p.getCurrentName())) {
                String subType;
                if (p.nextToken() == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                subType = p.getText();
                p.nextToken();
                if ("ZalleDor.v1_0#AccountIdentity".equals(subType)) {
                    return INSTANCE.deserializeFields(p, ctxt);
                }
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
            }
            return deserializeFields(p, ctxt);
        }
    }

    /**
     * Precondition: the parser sits on a field name or on the closing '}'. Each pass reads the
     * key, advances to its value, lets the matching reader consume it and then steps on, so each
     * reader must leave the parser on the value's last token.
     */
    public AccountIdentity deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        AccountIdentity obj = new AccountIdentity();
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            String key;
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            key = p.getCurrentName();
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            } else if ("musicTerritory".equals(key)) {
                obj.setMusicTerritory(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("marketplaceId".equals(key)) {
                obj.setMarketplaceId(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("explicitLanguageFilterEnabled".equals(key)) {
                obj.setExplicitLanguageFilterEnabled(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("benefits".equals(key)) {
                obj.setBenefits(BenefitsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else {
                // skipChildren passes over a whole nested object or array and does nothing for a
                // scalar, so unknown keys of any shape are ignored.
                p.skipChildren();
            }
            p.nextToken();
        }
        return obj;
    }
}
