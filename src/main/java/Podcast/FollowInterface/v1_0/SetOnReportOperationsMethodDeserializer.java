/*
 * Reads a JSON object into a SetOnReportOperationsMethod. The onReportOperations, queue and forced
 * values go to the deserializers for those types, and any other field is skipped. deserialize
 * checks the opening token and an optional leading "__type" discriminator, then deserializeFields
 * walks the field tokens up to the closing brace. One shared INSTANCE is placed in MODULE, and
 * register adds that module to an ObjectMapper so the mapper uses it for this type.
 */
package Podcast.FollowInterface.v1_0;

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

/**
 * <p> Deserializer for <code>SetOnReportOperationsMethod</code> </p>
 *
 *
 */
public class SetOnReportOperationsMethodDeserializer extends JsonDeserializer<SetOnReportOperationsMethod>
{

    /**
     * INSTANCE must stay above the static block. Static initializers run in source order, so
     * moving it below would register null in MODULE.
     */
    public static final SetOnReportOperationsMethodDeserializer INSTANCE = new SetOnReportOperationsMethodDeserializer();

    /**
     * A Jackson module with the deserializer
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.FollowInterface.v1_0.SetOnReportOperationsMethodDeserializer", new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addDeserializer(SetOnReportOperationsMethod.class, INSTANCE);
    }

    /**
     * Private so that INSTANCE stays the only instance made from outside the class.
     */
    private SetOnReportOperationsMethodDeserializer() {
    }

    /**
     * Registers this deserializer in the specified object mapper
     * @param objectMapper the mapper in which this object deserializer will be registered
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public SetOnReportOperationsMethod deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        // Jackson calls this with the parser already on the value's first token. A JSON null
        // yields null without reading further, and any token other than null or an object start is
        // rejected.
        JsonToken currentToken = parser.getCurrentToken();
        if (JsonToken.VALUE_NULL == currentToken) {
            return null;
        } else if (JsonToken.START_OBJECT == currentToken) {
            currentToken = parser.nextToken();
            if (JsonToken.FIELD_NAME != currentToken) {
                // Reached for an empty object "{}", where the token is END_OBJECT. The loop in
                // deserializeFields then ends at once and returns an instance on which no setter
                // was called.
                return deserializeFields(parser, context);
            } else {
                String fieldName = parser.getCurrentName();
                // Only the first field is checked for the discriminator; a "__type" appearing
                // later is treated as unknown and skipped.
                if ("__type".equals(fieldName)) {
                    if (parser.nextToken() == null) {
                        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                    }
                    final String fullyQualifiedName = parser.getText();
                    // Steps past the type name so deserializeFields starts on the next field name
                    // or the closing brace, as its loop requires.
                    currentToken = parser.nextToken();
                    if ("Podcast.FollowInterface.v1_0#SetOnReportOperationsMethod".equals(fullyQualifiedName)) {
                       return INSTANCE.deserializeFields(parser, context);
                    } else {
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not"
                                + " supported: " + fullyQualifiedName);
                    }
                } else {
                    // The parser still sits on the first field name, so the loop reads that field
                    // like any other.
                    return deserializeFields(parser, context);
                }
            }
        } else {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        }
    }

    public SetOnReportOperationsMethod deserializeFields(final JsonParser parser, final DeserializationContext context) throws IOException {
        SetOnReportOperationsMethod instance = new SetOnReportOperationsMethod();
        JsonToken currentToken;
        // Each pass starts on a FIELD_NAME, moves to its value, consumes it, then advances once
        // more. The method returns with the parser on this object's END_OBJECT, which is where
        // Jackson expects it when deserialize returns. If input ends early the current token
        // becomes null and the field-name check throws. A repeated field calls its setter again,
        // so the last value wins.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            currentToken = parser.getCurrentToken();
            if (JsonToken.FIELD_NAME != currentToken) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation());
            }
            final String currentName = parser.getCurrentName();
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("onReportOperations".equals(currentName)) {
               instance.setOnReportOperations(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            }
             else if ("queue".equals(currentName)) {
               instance.setQueue(QueueDeserializer.INSTANCE.deserialize(parser, context));
            }
             else if ("forced".equals(currentName)) {
               instance.setForced(SimpleDeserializers.deserializeBoolean(parser, context));
            }
             else {
                // skipChildren jumps over a nested object or array in one step and does nothing
                // for a scalar, so the following nextToken lands on the next field either way. For
                // example, in {"x":{"y":1},"forced":true} the whole {"y":1} is skipped before
                // "forced" is read.
                parser.skipChildren();
            }
            parser.nextToken();
        }
        return instance;
    }

}
