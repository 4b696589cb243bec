package Podcast.FollowInterface.v1_0;

import TorviLor.v1_0.OperationsDeserializer;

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
 * Class for deserializing
 * {@code Podcast.FollowInterface.v1_0.FollowOperationsClientState}
 * 
 */
public class FollowOperationsClientStateDeserializer
    extends JsonDeserializer<FollowOperationsClientState>
{
    public static final FollowOperationsClientStateDeserializer INSTANCE = new FollowOperationsClientStateDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.FollowInterface.v1_0.FollowOperationsClientStateDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(FollowOperationsClientState.class, INSTANCE);
    }

    private FollowOperationsClientStateDeserializer() {
    }

    /**
     * Register this deserializer on an ObjectMapper
     * 
     * @param objectMapper
     *     The ObjectMapper for which this module is registered.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * Create a FollowOperationsClientState object from the JSON input stream
     * 
     * @param jp
     *     The parser for the input stream.
     * @param ctx
     *     The context for this deserialization.
     * @return
     *     The final deserialized FollowOperationsClientState object.
     */
    @Override
    public FollowOperationsClientState deserialize(JsonParser jp, DeserializationContext ctx)
        throws IOException
    {
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got " + currentToken), jp.getTokenLocation());
        }
        currentToken = jp.nextToken();
        if (currentToken != JsonToken.FIELD_NAME) {
            // An empty object gives an instance whose operations list is null, not empty.
            return deserializeFields(jp, ctx);
        }
        String fieldName = jp.getCurrentName();
        if ("__type".equals(fieldName)) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            fieldName = jp.getText();
            jp.nextToken();
            if ("Podcast.FollowInterface.v1_0#FollowOperationsClientState".equals(fieldName)) {
                // This goes through INSTANCE rather than this. Both are the same object, because
                // the constructor is private.
                return FollowOperationsClientStateDeserializer.INSTANCE.deserializeFields(jp, ctx);
            }
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + fieldName));
        }
        return deserializeFields(jp, ctx);
    }


    /**
     * Deserialize the basic fields from the fields for which this
     * FollowOperationsClientStateDeserializer is defined.
     * 
     * @param jp
     *     The parser for the input stream.
     * @param ctx
     *     The context for this deserialization.
     */
    public FollowOperationsClientState deserializeFields(JsonParser jp, DeserializationContext ctx)
        throws IOException
    {
        FollowOperationsClientState newInstance = new FollowOperationsClientState();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("operations".equals(fieldName)) {
                // The list parsing is delegated, and the parser must end on the closing token of
                // the value so the nextToken below lands on the next field.
                newInstance.setOperations(OperationsDeserializer.INSTANCE.deserialize(jp, ctx));
            } else {
                // Unknown fields, including a non-leading "__type", are skipped with all their
                // children.
                jp.skipChildren();
            }
            jp.nextToken();
        }
        return newInstance;
    }

}
