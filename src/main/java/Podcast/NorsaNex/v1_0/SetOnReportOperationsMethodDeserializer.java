/*
 * Reads a SetOnReportOperationsMethod from a Jackson token stream and offers it as a module that
 * can be registered on an ObjectMapper. deserialize checks the opening token and an optional
 * leading __type tag, then hands off to deserializeFields. That method walks the fields one by one
 * and delegates the list, queue and boolean values to their own deserializers. It ends with the
 * parser on the object's END_OBJECT, and it expects each delegated value to end on its last token,
 * because it advances one token after every value.
 */
package Podcast.NorsaNex.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;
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

@SuppressWarnings("unchecked")
public class SetOnReportOperationsMethodDeserializer extends JsonDeserializer<SetOnReportOperationsMethod> {

    public static final SimpleModule MODULE = new SimpleModule("Podcast.NorsaNex.v1_0.SetOnReportOperationsMethodDeserializer", new Version(1, 0, 0,
                                                                                                                                                    null,
                                                                                                                                                    null,
                                                                                                                                                    null));
    /**
     * INSTANCE is declared before the static block, so it is already set when the block adds it to
     * MODULE.
     */
    public static final SetOnReportOperationsMethodDeserializer INSTANCE = new SetOnReportOperationsMethodDeserializer();

    static {
        MODULE.addDeserializer(SetOnReportOperationsMethod.class, INSTANCE);
    }

    private SetOnReportOperationsMethodDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public SetOnReportOperationsMethod deserialize(JsonParser parser, DeserializationContext deserializationContext)
            throws IOException {

        JsonToken token = parser.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }

        // Only the first field can act as a __type tag; an empty object, or one whose first field
        // has another name, goes straight to deserializeFields with the parser on that token.
        if (parser.nextToken() == JsonToken.FIELD_NAME) {
            if ("__type".equals(parser.getCurrentName())) {
                if (parser.nextToken() == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                } else {
                    
                    String fqsn = parser.getText();
                    // Moves past the tag value so deserializeFields starts on the next field name
                    // or END_OBJECT; any other tag value throws instead of reading fields into the
                    // wrong type.
                    parser.nextToken();
                    if ("Podcast.NorsaNex.v1_0#SetOnReportOperationsMethod".equals(fqsn)) {
                        return INSTANCE.deserializeFields(parser, deserializationContext);
                    } else {
                        throw new java.lang.UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + fqsn);
                    }
                }
            } else {
                return deserializeFields(parser, deserializationContext);
            }
        } else {
            return deserializeFields(parser, deserializationContext);
        }
    }

    public SetOnReportOperationsMethod deserializeFields(JsonParser parser, DeserializationContext deserializationContext) throws IOException {

        SetOnReportOperationsMethod result = new SetOnReportOperationsMethod();

        // Precondition: the parser sits on a FIELD_NAME or END_OBJECT. For {"forced":true} the
        // loop sees FIELD_NAME, steps to VALUE_TRUE, sets forced, steps to END_OBJECT and stops.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            JsonToken token = parser.getCurrentToken();

            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }

            String fieldName = parser.getCurrentName();

            // Advance to the value
            token = parser.nextToken();

            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            if ("onReportOperations".equals(fieldName)) {
                // A repeated field name calls its setter again, so the last value wins; a field
                // that never appears keeps whatever the new object starts with.
                result.setOnReportOperations(MethodsDeserializer.INSTANCE.deserialize(parser, deserializationContext));
            } else if ("queue".equals(fieldName)) {
                result.setQueue(QueueDeserializer.INSTANCE.deserialize(parser, deserializationContext));
            } else if ("forced".equals(fieldName)) {
                result.setForced(SimpleDeserializers.deserializeBoolean(parser, deserializationContext));
            } else {
                // Unknown fields are skipped: skipChildren jumps over a whole object or array
                // value and leaves a scalar in place; a __type that is not the first field also
                // lands here.
                parser.skipChildren();
            }

            // Steps from the value's last token to the next field name or END_OBJECT.
            parser.nextToken();
        }

        return result;
    }
}
