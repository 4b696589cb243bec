/*
 * Reads a SetOnReportOperationsMethod from JSON null or from an object whose fields may come in
 * any order. deserialize checks the opening token and an optional leading "__type" field, then
 * passes the parser, now on the first field name or the closing brace, to deserializeFields. That
 * loop sends each known key to the deserializer for its type, skips unknown keys, and returns with
 * the parser on END_OBJECT. The static block adds INSTANCE to MODULE so register can install it on
 * an ObjectMapper.
 */
package Podcast.SyraZo.v1_0;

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

public class SetOnReportOperationsMethodDeserializer extends JsonDeserializer<SetOnReportOperationsMethod> {
    
    public static final SetOnReportOperationsMethodDeserializer INSTANCE = new SetOnReportOperationsMethodDeserializer();
    
    public static final SimpleModule MODULE = new SimpleModule("Podcast.SyraZo.v1_0"
                                                               + ".SetOnReportOperationsMethodDeserializer", new Version(1, 0, 0, null, null, null));
    
    // CHECKSTYLE:OFF
    static {
        MODULE.addDeserializer(SetOnReportOperationsMethod.class, INSTANCE);
    }
    
    // CHECKSTYLE:ON
    private SetOnReportOperationsMethodDeserializer() {
        
    }
    
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    @Override
    public SetOnReportOperationsMethod deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        final JsonToken token = parser.getCurrentToken();
        if ( token == JsonToken.VALUE_NULL ) {
            return null;
        }
        if ( token != JsonToken.START_OBJECT ) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }
        // For "{}" the next token is END_OBJECT and deserializeFields returns a new instance with
        // nothing set; any other token that is not a field name is rejected inside
        // deserializeFields.
        if ( parser.nextToken() != JsonToken.FIELD_NAME ) {
            return deserializeFields(parser, context);
        }
        // "__type" is recognized only as the first field; in any later position it counts as an
        // unknown key and is skipped.
        if ( "__type".equals(parser.getCurrentName()) ) {
            if ( parser.nextToken() == null ) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            final String type = parser.getText();
            // Moves past the type value so deserializeFields starts on the next field name or on
            // END_OBJECT.
            parser.nextToken();
            // Only this exact type name is accepted; any other name, including one for a subtype,
            // throws UnsupportedOperationException rather than a JSON parse error.
            if ( !"Podcast.SyraZo.v1_0#SetOnReportOperationsMethod".equals(type) ) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }
            return INSTANCE.deserializeFields(parser, context);
        } else {
            return deserializeFields(parser, context);
        }
    }
    
    public SetOnReportOperationsMethod deserializeFields(final JsonParser parser, final DeserializationContext context) throws IOException {
        final SetOnReportOperationsMethod value = new SetOnReportOperationsMethod();
        // Each pass expects a FIELD_NAME, steps onto its value, reads it, then moves to the next
        // field or END_OBJECT, which relies on every value reader stopping on its value's last
        // token, as skipChildren does.
        for ( JsonToken token = parser.getCurrentToken(); token != JsonToken.END_OBJECT; token = parser.getCurrentToken() ) {
            if ( token != JsonToken.FIELD_NAME ) {
                throw new JsonParseException(parser, "Expected field name, got " + token, parser.getTokenLocation());
            }
            final String key = parser.getCurrentName();
            if ( parser.nextToken() == null ) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // A key that appears twice is read both times, and the later value overwrites the
            // earlier one.
            if ( "queue".equals(key) ) {
                value.setQueue(QueueDeserializer.INSTANCE.deserialize(parser, context));
            } else if ( "forced".equals(key) ) {
                value.setForced(SimpleDeserializers.deserializeBoolean(parser, context));
            } else if ( "onReportOperations".equals(key) ) {
                value.setOnReportOperations(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                // Unknown keys are ignored; skipChildren passes over a whole nested object or
                // array and leaves a scalar where it is.
                parser.skipChildren();
            }
            token = parser.nextToken();
        }
        return value;
    }
    
}
