/*
 * Turns a JSON object into a CustomerProfileStats for Jackson. deserialize checks the opening
 * token, accepts an optional leading __type field only if it names CustomerProfileStats, and then
 * hands the parser to deserializeFields, which reads the three count fields into a new instance
 * and skips everything else. MODULE registers the shared INSTANCE, so an ObjectMapper that loads
 * the module uses this reader for CustomerProfileStats. deserializeFields expects the parser to be
 * already past START_OBJECT, on the first field name or on END_OBJECT, and it returns with the
 * parser on the object's END_OBJECT.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CustomerProfileStatsDeserializer extends JsonDeserializer<CustomerProfileStats> {

    /**
     * Singleton instance
     */
    public static final CustomerProfileStatsDeserializer INSTANCE = new CustomerProfileStatsDeserializer();
    
    /**
     * Singleton module
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.musicensembleservice.brush.CustomerProfileStatsDeserializer",
            new Version(1, 0, 0, null, null, null)).addDeserializer(CustomerProfileStats.class, INSTANCE);
    
    /**
     * Private constructor
     */
    private CustomerProfileStatsDeserializer() {
        
    }
    
    /* (non-Javadoc)
     * @see com.fasterxml.jackson.databind.JsonDeserializer#deserialize(com.fasterxml.jackson.core.JsonParser, com.fasterxml.jackson.databind.DeserializationContext)
     */
    @Override
    public CustomerProfileStats deserialize(JsonParser p_jsonParser, DeserializationContext p_context)
            throws IOException {
        // Jackson calls this with the parser on the value's first token, so the current token, not
        // the next one, decides which path is taken.
        JsonToken token = p_jsonParser.getCurrentToken();
        
        // Handle null return
        if (token == JsonToken.VALUE_NULL) {
            // A JSON null gives a null result rather than an empty stats object.
            return null;
        }
        
        // Anything other than a start object token is rejected
        if (token != JsonToken.START_OBJECT) {
            // Arrays and scalars are refused here; for a bare number such as 5, the message names
            // the offending token type.
            throw new JsonParseException(p_jsonParser, "Expected start of object, got "+token, p_jsonParser.getTokenLocation());
        }
        // Steps inside the object. For an empty object {} this lands on END_OBJECT, and the final
        // else passes that to deserializeFields, which returns an instance with no counts set.
        token = p_jsonParser.nextToken();
        // Dispatch appropriately depending on field name,
        // peeking at the contents for a __type field
        if (token == JsonToken.FIELD_NAME) {
            String fieldName = p_jsonParser.getCurrentName();
            // __type is recognized only as the first field. A __type appearing later is treated as
            // an unknown field, and deserializeFields skips it.
            if ("__type".equals(fieldName)) {
                token = p_jsonParser.nextToken();
                if (token != null) {
                    String typeVal = p_jsonParser.getText();
                    // Moves off the type value so deserializeFields starts on the next field name
                    // or, for an object that holds only __type, on END_OBJECT.
                    token = p_jsonParser.nextToken();
                    if ("com.amazon.musicensembleservice.brush#CustomerProfileStats".equals(typeVal)) {
                        return INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else {
                        // Any other type name is refused rather than read as stats. This is an
                        // unchecked exception, not a JsonParseException.
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+typeVal);
                    }
                }
                else {
                    // nextToken returns null when the input ends right after the __type field
                    // name.
                    throw new JsonParseException(p_jsonParser, "Unexpected end of input", p_jsonParser.getTokenLocation());
                }
            }
            else {
                // Assume that the current type is concrete
                return deserializeFields(p_jsonParser, p_context);
            }
        }
        else {
            // Start object, but no field name. Assume concrete type.
            return deserializeFields(p_jsonParser, p_context);
        }
    }
    
    /**
     * Deserializes the fields for a concrete type instance
     */
    public CustomerProfileStats deserializeFields(JsonParser p_jsonParser, DeserializationContext p_context)
            throws IOException {
        JsonToken token;
        String fieldName;
        CustomerProfileStats object = new CustomerProfileStats();

        // Each pass starts on a FIELD_NAME and ends, after the nextToken at the bottom, on the
        // following FIELD_NAME or on the closing END_OBJECT that stops the loop.
        while (p_jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p_jsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
                // Process current field
                fieldName = p_jsonParser.getCurrentName();
                // Moves onto the field's value, which is the current token that the value readers
                // and skipChildren expect.
                token = p_jsonParser.nextToken();
                
                if (token != null) {
                    if ("publicPlaylistCount".equals(fieldName)) {
                        // A repeated field calls its setter again. For
                        // {"publicPlaylistCount":1,"publicPlaylistCount":2}, the value 2 is the
                        // one set last.
                        object.setPublicPlaylistCount(SimpleDeserializers.deserializeLong(p_jsonParser, p_context));
                        
                    }
                    else if ("followingCount".equals(fieldName)) {
                        object.setFollowingCount(SimpleDeserializers.deserializeLong(p_jsonParser, p_context));
                        
                    }
                    else if ("followerCount".equals(fieldName)) {
                        object.setFollowerCount(SimpleDeserializers.deserializeLong(p_jsonParser, p_context));
                        
                    }
                    else {
                        // Unknown fields are ignored. skipChildren jumps over a nested object or
                        // array to its matching end token and leaves a scalar where it is, so the
                        // bottom nextToken reaches the next field either way.
                        p_jsonParser.skipChildren();
                    }
                }
                else {
                    throw new JsonParseException(p_jsonParser, "Unexpected end of input", p_jsonParser.getTokenLocation());
                }
            }
            else {
                // With well-formed JSON this happens when input ends inside the object, which
                // leaves the current token null.
                throw new JsonParseException(p_jsonParser, "Expected field name, got "+p_jsonParser.getCurrentToken(), p_jsonParser.getTokenLocation());
            }
            p_jsonParser.nextToken();
        }
        
        // Returned with the parser on END_OBJECT, the position Jackson expects once a value has
        // been consumed.
        return object;
    }
}
