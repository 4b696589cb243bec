/*
 * Builds a FeaturedBarker from a JSON object. deserialize checks for null or START_OBJECT, accepts
 * an optional leading __type only when it names FeaturedBarker, and then calls deserializeFields.
 * That method fills a new instance field by field through setters, including those FeaturedBarker
 * inherits from Entity and its barker parent. EntityDeserializer also calls deserializeFields
 * directly once it has consumed a __type naming FeaturedBarker, so the method must work from a
 * parser positioned just after that type value. MODULE registers INSTANCE so an ObjectMapper
 * loading it uses this reader wherever FeaturedBarker is the declared type.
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

public class FeaturedBarkerDeserializer extends JsonDeserializer<FeaturedBarker> {

    /**
     * Singleton instance
     */
    public static final FeaturedBarkerDeserializer INSTANCE = new FeaturedBarkerDeserializer();
    
    /**
     * Singleton module
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.musicensembleservice.brush.FeaturedBarkerDeserializer",
            new Version(1, 0, 0, null, null, null)).addDeserializer(FeaturedBarker.class, INSTANCE);
    
    /**
     * Private constructor
     */
    private FeaturedBarkerDeserializer() {
        
    }
    
    /* (non-Javadoc)
     * @see com.fasterxml.jackson.databind.JsonDeserializer#deserialize(com.fasterxml.jackson.core.JsonParser, com.fasterxml.jackson.databind.DeserializationContext)
     */
    @Override
    public FeaturedBarker deserialize(JsonParser p_jsonParser, DeserializationContext p_context)
            throws IOException {
        // Jackson calls this with the parser on the value's first token.
        JsonToken token = p_jsonParser.getCurrentToken();
        
        // Handle null return
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        
        // Anything other than a start object token is rejected
        if (token != JsonToken.START_OBJECT) {
            // Arrays and scalars are refused. A JSON null has already been turned into a null
            // result above.
            throw new JsonParseException(p_jsonParser, "Expected start of object, got "+token, p_jsonParser.getTokenLocation());
        }
        token = p_jsonParser.nextToken();
        // Dispatch appropriately depending on field name,
        // peeking at the contents for a __type field
        if (token == JsonToken.FIELD_NAME) {
            String fieldName = p_jsonParser.getCurrentName();
            // As in the other readers, __type is recognized only as the first field. An object
            // that starts with any other field is taken to be a plain FeaturedBarker.
            if ("__type".equals(fieldName)) {
                token = p_jsonParser.nextToken();
                if (token != null) {
                    String typeVal = p_jsonParser.getText();
                    // Skips past the type value so deserializeFields begins on the next field name
                    // or on END_OBJECT.
                    token = p_jsonParser.nextToken();
                    if ("com.amazon.musicensembleservice.brush#FeaturedBarker".equals(typeVal)) {
                        return INSTANCE.deserializeFields(p_jsonParser, p_context);
                    }
                    else {
                        // A __type naming any other class, even another Entity subtype, is refused
                        // here. Polymorphic reading goes through EntityDeserializer instead.
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+typeVal);
                    }
                }
                else {
                    // The input ended right after the __type field name.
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
    public FeaturedBarker deserializeFields(JsonParser p_jsonParser, DeserializationContext p_context)
            throws IOException {
        JsonToken token;
        String fieldName;
        // A new instance is made on every call. Fields absent from the JSON are never set here.
        FeaturedBarker object = new FeaturedBarker();

        // Each pass starts on a FIELD_NAME, and the nextToken at the bottom moves to the next
        // FIELD_NAME or to END_OBJECT, where the loop stops and the method returns.
        while (p_jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p_jsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
                // Process current field
                fieldName = p_jsonParser.getCurrentName();
                // Moves to the field's value. A null here means the input ended between a field
                // name and its value.
                token = p_jsonParser.nextToken();
                
                if (token != null) {
                    if ("contentType".equals(fieldName)) {
                        object.setContentType(SimpleDeserializers.deserializeString(p_jsonParser, p_context));
                        
                    }
                    else if ("title".equals(fieldName)) {
                        object.setTitle(SimpleDeserializers.deserializeString(p_jsonParser, p_context));
                        
                    }
                    else if ("blockRef".equals(fieldName)) {
                        // blockRef and rankedIndex are the two fields that Entity's own equals,
                        // hashCode and compareTo examine.
                        object.setBlockRef(SimpleDeserializers.deserializeString(p_jsonParser, p_context));
                        
                    }
                    else if ("id".equals(fieldName)) {
                        object.setId(SimpleDeserializers.deserializeString(p_jsonParser, p_context));
                        
                    }
                    else if ("images".equals(fieldName)) {
                        // images is handed to ImagesDeserializer instead of a scalar reader, with
                        // the parser on the value's first token.
                        object.setImages(ImagesDeserializer.INSTANCE.deserialize(p_jsonParser, p_context));
                        
                    }
                    else if ("rankedIndex".equals(fieldName)) {
                        // rankedIndex is read as an Integer, unlike the string fields around it.
                        object.setRankedIndex(SimpleDeserializers.deserializeInteger(p_jsonParser, p_context));
                        
                    }
                    else if ("subtitle".equals(fieldName)) {
                        object.setSubtitle(SimpleDeserializers.deserializeString(p_jsonParser, p_context));
                        
                    }
                    else if ("target".equals(fieldName)) {
                        object.setTarget(SimpleDeserializers.deserializeString(p_jsonParser, p_context));
                        
                    }
                    else if ("altDescription".equals(fieldName)) {
                        object.setAltDescription(SimpleDeserializers.deserializeString(p_jsonParser, p_context));
                        
                    }
                    else {
                        // Unrecognized fields, including a __type that was not first, are skipped
                        // whole along with any nested content.
                        p_jsonParser.skipChildren();
                    }
                }
                else {
                    throw new JsonParseException(p_jsonParser, "Unexpected end of input", p_jsonParser.getTokenLocation());
                }
            }
            else {
                // With well-formed JSON this means the input ended inside the object, which leaves
                // the current token null.
                throw new JsonParseException(p_jsonParser, "Expected field name, got "+p_jsonParser.getCurrentToken(), p_jsonParser.getTokenLocation());
            }
            p_jsonParser.nextToken();
        }
        
        // Returns with the parser on the object's END_OBJECT.
        return object;
    }
}
