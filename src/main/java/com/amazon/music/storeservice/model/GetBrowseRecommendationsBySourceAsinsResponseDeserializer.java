package com.amazon.music.storeservice.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Reads the response from JSON; it accepts an optional leading "__type" hint and skips unknown
 * fields.
 */
public class GetBrowseRecommendationsBySourceAsinsResponseDeserializer extends JsonDeserializer<GetBrowseRecommendationsBySourceAsinsResponse>
{
    public static final GetBrowseRecommendationsBySourceAsinsResponseDeserializer INSTANCE = 
        new GetBrowseRecommendationsBySourceAsinsResponseDeserializer();
    
    public static final SimpleModule MODULE;
    
    /**
     * Constructor.
     *
     */
    private GetBrowseRecommendationsBySourceAsinsResponseDeserializer() {}
    
    
    /**
     * Register the Deserializer using the ObjectMapper instance. <br />
     * Use this as reference to Register the Deserializer : 
     * <li> GetBrowseRecommendationsBySourceAsinsResponseDeserializer.register(objectMapper);  
     * <br />            
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }
    
    
    //  JsonDeserializer Override Implementation
    
    /**
    * Method that can be called to ask implementation to deserialize
    * JSON content into the value type this serializer handles.
    * Returned instance is to be constructed by method itself.
    * 
    * @param ctxt Context that can be used to access information about
    *   this deserialization activity.
    * 
    * @return Method should return constructed object, of type this
    *   deserializer handles.
    */
    @Override
    public GetBrowseRecommendationsBySourceAsinsResponse deserialize(
        JsonParser jp,
        DeserializationContext ctxt) throws IOException
    {
        // Expects the parser to be positioned on the value's first token, which is either null or
        // the start of an object.
        JsonToken packet = jp.getCurrentToken();
        
        if (packet == JsonToken.VALUE_NULL) {
            return null; // Immediately return if received NULL
        }
        else if (packet != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + packet, jp.getTokenLocation());
        }
        
        // Peek the content and see if it contains '__type' field
        packet = jp.nextToken();
        // An empty object, that is "{}", reaches here on END_OBJECT, and deserializeFields then
        // returns an empty response.
        if(packet != JsonToken.FIELD_NAME) {
            return this.deserializeFields(jp, ctxt);
        }
        
        // If we encounted '__type' field, it meant we are deserializing for that type
        if ("__type".equals(jp.getCurrentName())) {
            
            packet = jp.nextToken();
            if (packet == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());   
            }
            
            // The type hint is read as text without checking its token type.
            final String typeHint = jp.getText();

            // Moves past the hint value so deserializeFields starts at the next field name or at
            // the end of the object.
            packet = jp.nextToken();
            
            // Based on the value, invoke respective deserializer
            if ("com.amazon.music.storeservice.model#GetBrowseRecommendationsBySourceAsinsResponse".equals(typeHint)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            
            // Any hint other than this type's own name is rejected, because no subtypes are
            // handled.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeHint);
        }
        
        // If we not see the '__type' field, then default to current deserializer implementation
        return this.deserializeFields(jp, ctxt);
           
    }
    
    /**
     * Precondition: the current token is a FIELD_NAME or END_OBJECT inside the object. On return
     * the parser is left on END_OBJECT, and the caller advances past it.
     */
    public GetBrowseRecommendationsBySourceAsinsResponse deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException
    {
        final GetBrowseRecommendationsBySourceAsinsResponse result = new GetBrowseRecommendationsBySourceAsinsResponse();
        
        // Basic Format Check
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {

            if(jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            
            final String fieldName = jp.getCurrentName();
    
            // Move to Next Packet Word to Field Value
            JsonToken value = jp.nextToken();
            
            if(value == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());   
            }
            
            if ("recommendations".equals(fieldName)) {
                // A repeated "recommendations" key overwrites the earlier value, so the last one
                // wins.
                result.setRecommendations(RecommendationsListDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            
            else { // Skip Unknown Field for Forward Compatibility
                // Skips a nested object or array whole; for a scalar value it does nothing, since
                // the value is already a single token.
                jp.skipChildren();
            }
            
            // Moves from the end of the value to the next field name or to END_OBJECT. A truncated
            // input here makes the loop throw on a null token.
            jp.nextToken();
    
        }
    
        return result;
    }
    
    
    
    
    static {
        // Runs after INSTANCE is assigned, so the module registers a non-null deserializer.
        MODULE =
          new SimpleModule(
              "com.amazon.music.storeservice.model." +
              "GetBrowseRecommendationsBySourceAsinsResponseDeserializer",
              new Version(1, 0, 0, null, null, null));

        MODULE.addDeserializer(
            GetBrowseRecommendationsBySourceAsinsResponse.class,
            INSTANCE);
    }

}
