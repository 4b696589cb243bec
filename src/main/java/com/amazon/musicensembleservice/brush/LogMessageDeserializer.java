package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Deserializer for {@link LogMessage}.
 *
 */
public class LogMessageDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<com.amazon.musicensembleservice.brush.LogMessage>  {
    /**
     * Shared stateless instance; the constructor is private, so this is the only one, and it is
     * also what the module registers.
     */
    public static final LogMessageDeserializer INSTANCE = new LogMessageDeserializer();
    /**
     * Registering this module on an ObjectMapper makes Jackson use this deserializer wherever a
     * LogMessage is expected.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        "com.amazon.musicensembleservice.brush.LogMessageDeserializer",
        new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));
    
    static {
        // Must follow the INSTANCE assignment, because static initializers run in source order.
        MODULE.addDeserializer(LogMessage.class, INSTANCE);
    }

    /**
     * Private so that INSTANCE is the only instance.
     */
    private LogMessageDeserializer() {
    }

    /**
     * Deserializes an object with type inspection and field skipping support.
     */
    @Override
    public LogMessage deserialize(com.fasterxml.jackson.core.JsonParser p, DeserializationContext context) throws IOException {
        // Get current token
        JsonToken currentToken = p.getCurrentToken();
        
        // Validate then deserialize
        if (currentToken == JsonToken.VALUE_NULL) {
            // A JSON null yields a null LogMessage.
            return null;
        } else if (currentToken == JsonToken.START_OBJECT) {
            currentToken = p.nextToken();
            if (currentToken == JsonToken.FIELD_NAME) {
                // A type tag is honoured only as the first field.
                if ("__type".equals(p.getCurrentName())) {
                    // Possible sub-type
                    currentToken = p.nextToken();
                    // The type name must follow
                    if (currentToken == null) {
                        // A tag with no value is truncated input.
                        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                    }
                    
                    // The tag value is read as text whatever its token kind.
                    String subType = p.getText();
                    // Steps past the tag value so field reading starts on the next name or on
                    // END_OBJECT.
                    currentToken = p.nextToken();
                    // Only the type itself is supported
                    if ("com.amazon.musicensembleservice.brush#LogMessage".equals(subType)) {
                        // Only the exact type name is accepted; any other tag is an error.
                        return INSTANCE.deserializeFields(p, context);
                     }
                    
                    // Subtype does not exist, this is hard error
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
                }
                
                // First field is not __type, so deserialize as the requested type.
                return deserializeFields(p, context);
            } else {
                // Empty object.
                return deserializeFields(p, context); 
            }
        } else {
            // Rejects anything but an object start, including a missing current token.
            throw new JsonParseException(p, "Expected start of object, got " + currentToken, p.getTokenLocation());
        }
    }
    
    /**
     * Reads the fields of the object, starting at the current token, up to the
     * closing {@code END_OBJECT}.
     */
    public LogMessage deserializeFields(com.fasterxml.jackson.core.JsonParser p, DeserializationContext context) throws IOException {
        // Create instance of objects to be deserialized
        final com.amazon.musicensembleservice.brush.LogMessage result = new com.amazon.musicensembleservice.brush.LogMessage();
        
        // Ends on END_OBJECT and leaves the parser there; unknown fields are skipped whole.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() == JsonToken.FIELD_NAME) {
                // Get name field
                final String currentName = p.getCurrentName();
                // Get the next token, this is the value token
                final JsonToken value = p.nextToken();
                
                // End of input right after a field name.
                if (value == null) {
                    // This implies a field name was reached with not proper value following
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                } else if ("id".equals(currentName)) {
                    // The id of the message
                    result.setId(SimpleDeserializers.deserializeString(p, context));
                } else if ("text".equals(currentName)) {
                    // The text of the message
                    result.setText(SimpleDeserializers.deserializeString(p, context));
                } else {
                    // Skip an unrecognized field
                    p.skipChildren();
                }
            } else {
                // Reached only if a value reader left the parser somewhere other than the value's
                // last token.
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }

            // Advance to the next field
            p.nextToken();
        }
        // At this point parser is at END_OBJECT position
        return result;
    }
}
