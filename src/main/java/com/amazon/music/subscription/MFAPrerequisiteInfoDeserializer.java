/*
 * Reads an MFAPrerequisiteInfo from Jackson tokens. deserialize checks the opening token and an
 * optional leading "__type" tag, then hands off to deserializeFields. deserializeFields fills a
 * new instance field by field until the object's closing token. The shared INSTANCE is registered
 * in MODULE, so an ObjectMapper that registers MODULE uses it for this type.
 */
package com.amazon.music.subscription;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.stratus.PeriodDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class MFAPrerequisiteInfoDeserializer extends JsonDeserializer<MFAPrerequisiteInfo> {
    public static final MFAPrerequisiteInfoDeserializer INSTANCE = new MFAPrerequisiteInfoDeserializer();
    /**
     * Jackson module named after this class at version 1.0.0. The static block below binds
     * INSTANCE to MFAPrerequisiteInfo within it.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.subscription.MFAPrerequisiteInfoDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(MFAPrerequisiteInfo.class, INSTANCE);
    }

    private MFAPrerequisiteInfoDeserializer() {
    }

    @Override // com.fasterxml.jackson.databind.JsonDeserializer
    public MFAPrerequisiteInfo deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        // A JSON null yields a null result, not an empty instance.
        if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
        } else if (jsonParser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jsonParser, deserializationContext);
        } else {
            // A type tag is recognised only as the first field. Its value must name exactly this
            // type or an UnsupportedOperationException is thrown. The parser is then moved past
            // the value so that deserializeFields starts on the next field name or END_OBJECT.
            if ("__type".equals(jsonParser.getCurrentName())) {
                if (jsonParser.nextToken() == null) {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                }
                String text = jsonParser.getText();
                jsonParser.nextToken();
                if ("com.amazon.music.subscription#MFAPrerequisiteInfo".equals(text)) {
                    return INSTANCE.deserializeFields(jsonParser, deserializationContext);
                }
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + text);
            }
            return deserializeFields(jsonParser, deserializationContext);
        }
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or END_OBJECT token. On return it is left on
     * this object's END_OBJECT.
     */
    public MFAPrerequisiteInfo deserializeFields(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        MFAPrerequisiteInfo info = new MFAPrerequisiteInfo();
        // Each pass reads one name/value pair and ends on that value's last token. If input runs
        // out, the current token becomes null, which is neither END_OBJECT nor FIELD_NAME, so the
        // else branch throws "Expected field name, got null".
        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
                String currentName = jsonParser.getCurrentName();
                if (jsonParser.nextToken() == null) {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                } else if ("mfaType".equals(currentName)) {
                    info.setMfaType(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                } else if ("authenticationRecurringPeriod".equals(currentName)) {
                    info.setAuthenticationRecurringPeriod(PeriodDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
                } else if ("authenticationSourceId".equals(currentName)) {
                    info.setAuthenticationSourceId(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                } else if ("redirectRequired".equals(currentName)) {
                    info.setRedirectRequired(SimpleDeserializers.deserializeBoolean(jsonParser, deserializationContext));
                } else if ("authenticationPrice".equals(currentName)) {
                    info.setAuthenticationPrice(PriceWithCurrencyDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
                } else if ("additionalPlanPriceInfo".equals(currentName)) {
                    info.setAdditionalPlanPriceInfo(AdditionalPlanPriceInfoDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
                } else {
                    // Unknown fields are ignored. skipChildren jumps over a nested object or array
                    // and leaves a scalar where it is.
                    jsonParser.skipChildren();
                }
            } else {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }
            // Steps past the value just read, onto the next field name or the closing END_OBJECT.
            jsonParser.nextToken();
        }
        return info;
    }
}
