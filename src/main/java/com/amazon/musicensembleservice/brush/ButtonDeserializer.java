/*
 * Turns a JSON object into a Button, accepting an optional leading "__type" discriminator.
 * deserialize checks the opening token and consumes the discriminator, then hands the parser to
 * deserializeFields, which walks field/value pairs until END_OBJECT. MODULE carries the shared
 * INSTANCE so an ObjectMapper can register it for Button.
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

public class ButtonDeserializer extends JsonDeserializer<Button> {
    /**
     * INSTANCE is declared before MODULE and the static block, so it already exists when the block
     * registers it.
     */
    public static final ButtonDeserializer INSTANCE = new ButtonDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.brush.ButtonDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(Button.class, INSTANCE);
    }

    private ButtonDeserializer() {
    }

    @Override
    public Button deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        // Expects the parser to be on the value's first token; a JSON null yields null rather than
        // an empty Button.
        JsonToken token = parser.getCurrentToken();
        
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }
        
        // Only the first field is checked for "__type"; a later "__type" is skipped as an unknown
        // field. An empty object gives END_OBJECT here, so deserializeFields returns a Button with
        // nothing set.
        if (parser.nextToken() == JsonToken.FIELD_NAME) {
            if ("__type".equals(parser.getCurrentName())) {
               // There is type discriminator. Read it, skip to the next token,
               // and dispatch based on the kind of object we need to read.
               if (parser.nextToken() == null) {
                   throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
               }
               
               String type = parser.getText();
               
               parser.nextToken();
               
               if ("com.amazon.musicensembleservice.brush#Button".equals(type)) {
                   return ButtonDeserializer.INSTANCE.deserializeFields(parser, context);
               }
               
               // Any other discriminator value fails rather than falling back to plain Button
               // fields.
               throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }
        }
        
        return deserializeFields(parser, context);
    }
    /**
     * Precondition: the parser is on a FIELD_NAME or the object's END_OBJECT. On return it rests
     * on that END_OBJECT. Absent fields stay unset, and a repeated field keeps its last value.
     */
    public Button deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
        Button result = new Button();
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            JsonToken token = parser.getCurrentToken();
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            
            String fieldName = parser.getCurrentName();

            token = parser.nextToken(); // skip to the next token
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            
            if ("contentType".equals(fieldName)) {
                result.setContentType(SimpleDeserializers.deserializeString(parser, context));
            } else if ("title".equals(fieldName)) {
                result.setTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("blockRef".equals(fieldName)) {
                result.setBlockRef(SimpleDeserializers.deserializeString(parser, context));
            } else if ("id".equals(fieldName)) {
                result.setId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("images".equals(fieldName)) {
                result.setImages(ImagesDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("rankedIndex".equals(fieldName)) {
                result.setRankedIndex(SimpleDeserializers.deserializeInteger(parser, context));
            } else if ("target".equals(fieldName)) {
                result.setTarget(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // For an object or array, skipChildren jumps to the closing token, and a scalar is
                // left in place. In both cases the following nextToken lands on the next field
                // name or END_OBJECT.
                parser.skipChildren();
            }
            parser.nextToken(); // skip to the next token
        }
        return result;
    }
}
