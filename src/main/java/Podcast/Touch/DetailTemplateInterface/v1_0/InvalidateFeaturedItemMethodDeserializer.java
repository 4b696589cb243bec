/*
 * Reads a JSON object into an InvalidateFeaturedItemMethod. The nested queue goes through
 * QueueDeserializer, id and forced go through the string and boolean helpers, and any other field
 * is skipped. deserialize checks the opening token and an optional leading "__type" tag before
 * deserializeFields walks the pairs up to the closing brace. MODULE lets register add the single
 * stateless instance to an ObjectMapper.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import ZalleDor.v1_0.QueueDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class InvalidateFeaturedItemMethodDeserializer
        extends JsonDeserializer<InvalidateFeaturedItemMethod> {

    public static final InvalidateFeaturedItemMethodDeserializer INSTANCE = new InvalidateFeaturedItemMethodDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.DetailTemplateInterface.v1_0.InvalidateFeaturedItemMethodDeserializer",
                                                               new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE and MODULE already exist here.
        MODULE.addDeserializer(InvalidateFeaturedItemMethod.class, INSTANCE);
    }

    private InvalidateFeaturedItemMethodDeserializer()
        { }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public InvalidateFeaturedItemMethod deserialize(JsonParser parser, DeserializationContext deserializationContext)
        throws IOException {
        // A JSON null yields null. Any token other than an opening brace is rejected as a parse
        // error.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, (new StringBuilder()).append("Expected start of object, got ").append(token).toString(), parser.getTokenLocation());
        }
        // An empty object {} arrives here on END_OBJECT and yields a method with queue, id and
        // forced all unset.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, deserializationContext);
        } else if ("__type".equals(parser.getCurrentName())) {
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String subType = parser.getText();
            parser.nextToken();
            // A different tag throws UnsupportedOperationException, not JsonParseException.
            if ("Podcast.Touch.DetailTemplateInterface.v1_0#InvalidateFeaturedItemMethod".equals(subType)) {
                return INSTANCE.deserializeFields(parser, deserializationContext);
            } else {
                throw new UnsupportedOperationException((new StringBuilder()).append("Deserialization for the Sub-Type not supported: ").append(subType).toString());
            }
        } else {
            return deserializeFields(parser, deserializationContext);
        }
    }

    /**
     * Needs the parser on a FIELD_NAME or END_OBJECT. Each loop reads a name, advances to its
     * value, consumes it, then advances to the next name, and it returns with the parser on the
     * closing brace. Example: {"id":"a","forced":true} sets id, then forced, then returns at }.
     */
    public InvalidateFeaturedItemMethod deserializeFields(JsonParser parser, DeserializationContext deserializationContext)
        throws IOException {
        InvalidateFeaturedItemMethod method = new InvalidateFeaturedItemMethod();
        do {
            if (parser.getCurrentToken() != JsonToken.END_OBJECT) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    throw new JsonParseException(parser, (new StringBuilder()).append("Expected field name, got ").append(parser.getCurrentToken()).toString(), parser.getTokenLocation());
                }
                String fieldName = parser.getCurrentName();
                if (parser.nextToken() != null) {
                    if ("queue".equals(fieldName)) {
                        // The queue value is handed to QueueDeserializer, which must leave the
                        // parser on that value's last token for the step below to reach the next
                        // field.
                        method.setQueue(QueueDeserializer.INSTANCE.deserialize(parser, deserializationContext));
                    } else if ("id".equals(fieldName)) {
                        method.setId(SimpleDeserializers.deserializeString(parser, deserializationContext));
                    } else if ("forced".equals(fieldName)) {
                        method.setForced(SimpleDeserializers.deserializeBoolean(parser, deserializationContext));
                    } else {
                        parser.skipChildren();
                    }
                } else {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                parser.nextToken();
                continue;
            }
            return method;
        } while (true);
    }
}
