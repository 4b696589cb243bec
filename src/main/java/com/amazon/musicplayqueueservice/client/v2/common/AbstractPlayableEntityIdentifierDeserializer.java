/*
 * Reads JSON into a concrete AbstractPlayableEntityIdentifier subtype. deserialize expects the
 * parser on the value's first token and accepts null or an object whose first field is "__type".
 * It then passes the remaining fields to the matching subtype deserializer's deserializeFields.
 * Without that leading tag, control reaches this class's deserializeFields, which throws because
 * the abstract type cannot be built. The shared INSTANCE is added to MODULE for the abstract type.
 */
package com.amazon.musicplayqueueservice.client.v2.common;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AbstractPlayableEntityIdentifierDeserializer extends JsonDeserializer<AbstractPlayableEntityIdentifier>
{
    public static final AbstractPlayableEntityIdentifierDeserializer INSTANCE = 
            new AbstractPlayableEntityIdentifierDeserializer();
    
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.musicplayqueueservice.client.v2.common.AbstractPlayableEntityIdentifierDeserializer",
            new Version(1, 0, 0, null, null, null));
    
    private AbstractPlayableEntityIdentifierDeserializer() {
    }
    
    static 
    {
        MODULE.addDeserializer(AbstractPlayableEntityIdentifier.class, INSTANCE);
    }
    
    @Override
    public AbstractPlayableEntityIdentifier deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException {

        // Jackson calls a deserializer with the parser already on the value's first token, so this
        // reads that token without advancing.
        JsonToken curToken = jp.getCurrentToken();
        if (curToken == JsonToken.VALUE_NULL) {
            return null;
        }
        
        if (curToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + curToken,
                    jp.getTokenLocation());
        }
        // Moves past START_OBJECT. An empty object {} gives END_OBJECT here and ends in the
        // throwing deserializeFields.
        curToken = jp.nextToken();
        if (curToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        } 
        // The tag is recognised only as the first field; for {"x":1,"__type":...} no dispatch
        // happens and the call throws.
        if (!"__type".equals(jp.getCurrentName())) {
            return deserializeFields(jp, ctxt); // Continue parsing without considering '__type'
        }
        curToken = jp.nextToken();
        // A null token means the input ended right after the tag's field name.
        if (curToken == null) {
            throw new JsonParseException(jp, "Unexpected end of input",
                    jp.getTokenLocation());
        }
        String subType = jp.getText();
        // Steps past the tag's value so that the subtype reader starts at the next field name or
        // at END_OBJECT.
        curToken = jp.nextToken();
        
        if ("com.amazon.musicplayqueueservice.client.v2.common#SimplePlayableEntityIdentifier".equals(subType)) {
            return SimplePlayableEntityIdentifierDeserializer.INSTANCE.deserializeFields(jp, ctxt);
        }
        if ("com.amazon.musicplayqueueservice.client.v2.common#LibraryAlbumIdentifier".equals(subType)) {
            return LibraryAlbumIdentifierDeserializer.INSTANCE.deserializeFields(jp, ctxt);
        }
        // The abstract type's own tag is accepted, but it still reaches the throwing
        // deserializeFields.
        if ("com.amazon.musicplayqueueservice.client.v2.common#AbstractPlayableEntityIdentifier".equals(subType)) {
            return INSTANCE.deserializeFields(jp, ctxt);
        } else 
        {
            // An unknown tag raises UnsupportedOperationException rather than a JSON parse error.
            throw new UnsupportedOperationException(
                    "Deserialization for the Sub-Type not supported: " + subType);
        }
    }
    
    public AbstractPlayableEntityIdentifier deserializeFields(JsonParser jp, DeserializationContext ctxt)
            throws IOException {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }
}
