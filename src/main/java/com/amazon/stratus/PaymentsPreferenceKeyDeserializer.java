package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Reads a JSON object into a PaymentsPreferenceKey. It accepts an optional leading "__type" field
 * and ignores unknown fields.
 */
public class PaymentsPreferenceKeyDeserializer
    extends JsonDeserializer<PaymentsPreferenceKey> {

    /**
     * Shared instance. The class holds no per-call state, so one instance can serve every parse.
     */
    public static final PaymentsPreferenceKeyDeserializer INSTANCE = new PaymentsPreferenceKeyDeserializer();

    /**
     * The module registers INSTANCE for PaymentsPreferenceKey when it is added to an ObjectMapper.
     */
    public static final SimpleModule MODULE = new SimpleModule(PaymentsPreferenceKeyDeserializer.class.getName(), new Version(1, 0, 0, null, null, null))
                    .addDeserializer(PaymentsPreferenceKey.class, INSTANCE);

    private PaymentsPreferenceKeyDeserializer() {
    }

    @Override
    public PaymentsPreferenceKey deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext)
            throws IOException {
        // Jackson calls this with the parser already positioned on the value's first token.
        JsonToken currentToken = jsonParser.getCurrentToken();

        // If it's VALUE_NULL, the serialized value was 'null', which is valid.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        // Read the opening brace for the instance.
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + currentToken, jsonParser.getTokenLocation());
        }

        // Peek is at the first field name or closing brace.
        JsonToken token = jsonParser.nextToken();
        // Any token other than a field name, usually END_OBJECT for {}, goes straight to
        // deserializeFields. That loop exits at once on END_OBJECT and returns an all-null key.
        if (token != JsonToken.FIELD_NAME) {
            // Peek is at the closing brace.  Empty objects can also just be
            // deserialized to the instance even if the instance is polymorphic,
            // because there's no way to know what sub-class to use anyway.
            return deserializeFields(jsonParser, deserializationContext);
        } else {
            // Check if the first field is "__type".  If so, this object may have
            // a sub-type that we can determine.
            if ("__type".equals(jsonParser.getCurrentName())) {
                // Get the subtype string and advance past it to the next field name or 
                // the end-object.
                token = jsonParser.nextToken();
                // A null token means the input ended right after the "__type" name.
                if (token == null) {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                }
                final String subType = jsonParser.getText();
                // Moves past the type value, so deserializeFields starts on the next field name or
                // on END_OBJECT.
                token = jsonParser.nextToken();

                // Only this exact type string is accepted. Any other value throws rather than
                // silently building this type.
                if ("com.amazon.stratus#PaymentsPreferenceKey".equals(subType)) {
                    return INSTANCE.deserializeFields(jsonParser, deserializationContext);
                } else {
                    // The object is rejected, not skipped, and the parser is left mid-object.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
                }
            } else {
                // There's not a sub-type, so just deserialize this as the instance
                // that was requested.
               return deserializeFields(jsonParser, deserializationContext);
            }
        }
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT token. It returns with the parser on the
     * closing END_OBJECT. A repeated field name overwrites the earlier value.
     */
    public PaymentsPreferenceKey deserializeFields(final JsonParser jsonParser, final DeserializationContext deserializationContext)
            throws IOException {
        final PaymentsPreferenceKey instance = new PaymentsPreferenceKey();
        JsonToken token;

        // Loops until the closing brace. A non-field token, such as a truncated stream, is
        // rejected by the check below.
        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            // Fail if this isn't a field name.
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }

            // We're on the field name token.  Get the name of this field.
            final String fieldName = jsonParser.getCurrentName();
            token = jsonParser.nextToken();
            // Input ended between a field name and its value.
            if (token == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }

            // We are now on the value that follows the field name.  Deserialize
            // based on the name of the field.
            
                if ("marketplaceId".equals(fieldName)) {
                    
                        // A field missing from the JSON leaves its property null.
                        instance.setMarketplaceId(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                    
                }
            
                else if ("externalReferenceId".equals(fieldName)) {
                    
                        instance.setExternalReferenceId(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                    
                }
            
                else if ("paymentMethodId".equals(fieldName)) {
                    
                        instance.setPaymentMethodId(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                    
                }
            
                else if ("customerId".equals(fieldName)) {
                    
                        instance.setCustomerId(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                    
                }
            
                else if ("paymentPreferenceId".equals(fieldName)) {
                    
                        instance.setPaymentPreferenceId(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                    
                }
            
                else if ("preferenceType".equals(fieldName)) {
                    
                        instance.setPreferenceType(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                    
                }
                
            else {
                // This property isn't part of the type, so skip to the next one.
                jsonParser.skipChildren();
            }

            // Advance the parser to the next field, if there is one.
            jsonParser.nextToken();
        }

        // The key is built with setters only, so every field absent from the JSON stays null.
        return instance;
    }

}
