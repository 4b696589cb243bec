/*
 * Reads a CreateQueueResponse from JSON using Jackson's streaming parser. deserialize accepts null
 * or an opening brace, handles an optional leading "__type" field that names the type, and then
 * hands the parser to deserializeFields. deserializeFields walks the remaining field names and
 * fills the response through its setters, using QueueDeserializer,
 * QueuedEntityMetadataListDeserializer and SimpleDeserializers for the values. The static MODULE
 * maps CreateQueueResponse to INSTANCE, and register adds that module to an ObjectMapper.
 */
package com.amazon.musicplayqueueservice.client.v2.queue;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicplayqueueservice.client.v2.track.QueuedEntityMetadataListDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CreateQueueResponseDeserializer
    extends JsonDeserializer<CreateQueueResponse>
{
    /**
     * Must stay declared before the static block below. Static initializers run top to bottom, so
     * the block would otherwise add a null deserializer.
     */
    public final static CreateQueueResponseDeserializer INSTANCE = new CreateQueueResponseDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.v2.queue.CreateQueueResponseDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(CreateQueueResponse.class, INSTANCE);
    }

    private CreateQueueResponseDeserializer() {
    }

    public static void register(ObjectMapper mapper){
        mapper.registerModule(MODULE);
    }

    public CreateQueueResponse deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        // The parser must already be on the value's first token; a JSON null yields a null
        // response.
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        }
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken!= JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got " + currentToken), jp.getTokenLocation());
        }
        // For "{}" the next token is END_OBJECT, so this test fails and the final call returns an
        // empty response with all fields null.
        if (jp.nextToken() == JsonToken.FIELD_NAME) {
            if ("__type".equals(jp.getCurrentName())) {
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp, ("Unexpected end of input"), jp.getTokenLocation());
                }
                String typeId = jp.getText();
                // Moves past the type value onto the next field name or END_OBJECT, which is where
                // deserializeFields expects to start.
                jp.nextToken();
                if ("com.amazon.musicplayqueueservice.client.v2.queue#CreateQueueResponse".equals(typeId)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                } else {
                    // Any other type id is rejected rather than read as this type.
                    throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeId));
                }
            } else {
                return deserializeFields(jp, ctxt);
            }
        }
        return deserializeFields(jp, ctxt);
    }

    public CreateQueueResponse deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        CreateQueueResponse result = new CreateQueueResponse();
        String fieldName;
        // Each pass starts on a FIELD_NAME, moves to its value, reads it, and then steps to the
        // next token. The loop ends on this object's END_OBJECT and leaves the parser there. A
        // repeated field overwrites the earlier value through its setter. Input that ends early
        // shows up as a null token and raises JsonParseException.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            fieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("queue".equals(fieldName)) {
                result.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("queuedEntityMetadataList".equals(fieldName)) {
                result.setQueuedEntityMetadataList(QueuedEntityMetadataListDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("status".equals(fieldName)) {
                result.setStatus(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Unknown fields are ignored. skipChildren jumps over a nested object or array to
                // its closing token and leaves a scalar as is, so the nextToken below lands on the
                // following field.
                jp.skipChildren();
            }
            jp.nextToken();
        }
        return result;
    }
}
