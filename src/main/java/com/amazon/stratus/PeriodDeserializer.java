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
 * Reads a JSON object into a Period. It accepts an optional leading "__type" field and ignores
 * unknown fields.
 */
public class PeriodDeserializer
    extends JsonDeserializer<Period> {

    /**
     * Stateless, so one instance serves every parse.
     */
    public static final PeriodDeserializer INSTANCE = new PeriodDeserializer();

    /**
     * Adding the module to a mapper registers INSTANCE for Period.
     */
    public static final SimpleModule MODULE = new SimpleModule(PeriodDeserializer.class.getName(), new Version(1, 0, 0, null, null, null))
                    .addDeserializer(Period.class, INSTANCE);

    private PeriodDeserializer() {
    }

    @Override
    public Period deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext)
            throws IOException {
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
        // An empty object {} yields a Period with both fields null.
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
                // The input ended right after the "__type" name.
                if (token == null) {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                }
                final String subType = jsonParser.getText();
                // Skips the type value so field reading starts on the next name or on END_OBJECT.
                token = jsonParser.nextToken();

                // Any other type string throws, leaving the parser mid-object.
                if ("com.amazon.stratus#Period".equals(subType)) {
                    return INSTANCE.deserializeFields(jsonParser, deserializationContext);
                } else {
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
     * Starts on a FIELD_NAME or END_OBJECT token and ends on END_OBJECT. A repeated field
     * overwrites the earlier value.
     */
    public Period deserializeFields(final JsonParser jsonParser, final DeserializationContext deserializationContext)
            throws IOException {
        final Period instance = new Period();
        JsonToken token;

        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            // Fail if this isn't a field name.
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }

            // We're on the field name token.  Get the name of this field.
            final String fieldName = jsonParser.getCurrentName();
            token = jsonParser.nextToken();
            // The input ended between a field name and its value.
            if (token == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }

            // We are now on the value that follows the field name.  Deserialize
            // based on the name of the field.
            
                if ("timeInterval".equals(fieldName)) {
                    
                        instance.setTimeInterval(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                    
                }
            
                else if ("numberOfIntervals".equals(fieldName)) {
                    
                        // The count is read through the integer helper. An absent field leaves it
                        // null.
                        instance.setNumberOfIntervals(SimpleDeserializers.deserializeInteger(jsonParser, deserializationContext));
                    
                }
                
            else {
                // This property isn't part of the type, so skip to the next one.
                jsonParser.skipChildren();
            }

            // Advance the parser to the next field, if there is one.
            jsonParser.nextToken();
        }

        // Fields missing from the JSON stay null.
        return instance;
    }

}
