/*
 * Reads a SetOnReportOperationsMethod from JSON with Jackson. deserialize accepts JSON null, which
 * yields null, or an object. If the object's first field is "__type", its value must name this one
 * supported type. deserializeFields then builds a new instance, passes the onReportOperations,
 * queue and forced values to their own deserializers, and skips every other field. INSTANCE is
 * bound in MODULE at class load, and register adds that module to a mapper.
 */
package Podcast.BiteBookmarkInterface.v1_0;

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
    public static final SimpleModule MODULE = new SimpleModule("Podcast.BiteBookmarkInterface.v1_0.SetOnReportOperationsMethodDeserializer", new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addDeserializer(SetOnReportOperationsMethod.class, INSTANCE);
    }
    
    private SetOnReportOperationsMethodDeserializer() {
    }
    
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    @Override
    public SetOnReportOperationsMethod deserialize(JsonParser parser, DeserializationContext ctx) throws IOException {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }
        
        // Moves past START_OBJECT. For {} this lands on END_OBJECT, so deserializeFields returns
        // an empty instance at once. Any other non-field token makes it throw.
        token = parser.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            // no data or invalid data
            return deserializeFields(parser, ctx);
        }
        
        String fieldName = parser.getCurrentName();
        // "__type" is only recognized as the first field. Later in the object, deserializeFields
        // skips it like any unknown name.
        if ("__type".equals(fieldName)) {
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String subType = parser.getText();
            // Moves past the type value so deserializeFields starts on the next field name or on
            // END_OBJECT.
            token = parser.nextToken();
            
            if (!"Podcast.BiteBookmarkInterface.v1_0#SetOnReportOperationsMethod".equals(subType)) {
                // An unknown type name raises UnsupportedOperationException, not a
                // JsonParseException.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
            }
            
            return INSTANCE.deserializeFields(parser, ctx);
        }
        
        // The parser is still on the first field name, so the loop in deserializeFields handles
        // that field too.
        return deserializeFields(parser, ctx);
    }
    
    public SetOnReportOperationsMethod deserializeFields(JsonParser parser, DeserializationContext ctx) throws IOException {
        SetOnReportOperationsMethod obj = new SetOnReportOperationsMethod();
        
        // Stops on END_OBJECT and leaves the parser there, at the object's last token. Each value
        // deserializer must likewise end on its value's last token for nextToken to reach the next
        // field. A repeated field name overwrites the earlier value.
        for (JsonToken token = parser.getCurrentToken(); token != JsonToken.END_OBJECT; token = parser.nextToken()) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            
            String fieldName = parser.getCurrentName();
            
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            
            if ("onReportOperations".equals(fieldName)) {
                obj.setOnReportOperations(MethodsDeserializer.INSTANCE.deserialize(parser, ctx));
            } else if ("queue".equals(fieldName)) {
                obj.setQueue(QueueDeserializer.INSTANCE.deserialize(parser, ctx));
            } else if ("forced".equals(fieldName)) {
                obj.setForced(SimpleDeserializers.deserializeBoolean(parser, ctx));
            } else {
                // For a nested object or array this skips the whole value. For a scalar it does
                // nothing, and the loop's nextToken moves past it.
                parser.skipChildren();
            }
        }
        
        return obj;
    }
}
