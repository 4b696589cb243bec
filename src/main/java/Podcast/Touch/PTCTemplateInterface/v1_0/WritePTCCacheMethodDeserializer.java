/*
 * Reads JSON into a WritePTCCacheMethod and registers that reader with a Jackson ObjectMapper
 * through MODULE. deserialize returns null for JSON null, throws for non-objects, checks an
 * optional leading __type tag and then calls deserializeFields. deserializeFields fills element,
 * queue and forced through their own deserializers, and passes over every other key. The parser
 * cursor is shared state between the two methods and the nested deserializers, each of which must
 * stop on its value's last token.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import LanleRix.v1_0.WriteCacheElementDeserializer;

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

public class WritePTCCacheMethodDeserializer extends JsonDeserializer<WritePTCCacheMethod> {

    /**
     * The single shared instance. The private constructor keeps other code from making more.
     */
    public static final WritePTCCacheMethodDeserializer INSTANCE = new WritePTCCacheMethodDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.WritePTCCacheMethodDeserializer", new Version(1,0,0,null,null,null));

    private WritePTCCacheMethodDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(WritePTCCacheMethodDeserializer.MODULE);
    }

    static {
        // Needs INSTANCE and MODULE to be initialized already, which holds because they are
        // declared above and static initializers run in order.
        WritePTCCacheMethodDeserializer.MODULE.addDeserializer(WritePTCCacheMethod.class, WritePTCCacheMethodDeserializer.INSTANCE);
    }

    @Override
    public WritePTCCacheMethod deserialize(JsonParser jp, DeserializationContext ctx)
            throws IOException {
        JsonToken t = jp.getCurrentToken();
        if(t==JsonToken.VALUE_NULL) {
            return null;
        }
        if(t!= JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got "+t, jp.getTokenLocation());
        }
        // For an empty object this is END_OBJECT, and deserializeFields returns a new
        // WritePTCCacheMethod with no setter called.
        t = jp.nextToken();
        if(t!= JsonToken.FIELD_NAME) {
            return this.deserializeFields(jp, ctx);
        }
        String typeField = jp.getCurrentName();
        // The tag is recognized only as the first field. A later __type is treated like any
        // unknown key.
        if("__type".equals(typeField)) {
            t = jp.nextToken();
            if(t==null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String type = jp.getText();
            // Advances from the tag's value to the next name or END_OBJECT. For
            // {"__type":"...#WritePTCCacheMethod","queue":...} the parser lands on "queue".
            jp.nextToken();
            if("Podcast.Touch.PTCTemplateInterface.v1_0#WritePTCCacheMethod".equals(type)) {
                return WritePTCCacheMethodDeserializer.INSTANCE.deserializeFields(jp, ctx);
            }
            // An unrecognized tag throws rather than falling back to reading the fields as this
            // type.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+type);
        } else {
          return this.deserializeFields(jp, ctx);
        }
    }

    /**
     * Starts on a FIELD_NAME or END_OBJECT and consumes pairs until the closing END_OBJECT, which
     * is where the parser rests on return.
     */
    public WritePTCCacheMethod deserializeFields(JsonParser jp, DeserializationContext ctx)
            throws IOException {
        WritePTCCacheMethod obj = new WritePTCCacheMethod();
        JsonToken t = jp.getCurrentToken();
        while(t!=JsonToken.END_OBJECT) {
            if(t!=JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got "+jp.getCurrentToken(), jp.getTokenLocation());
            }
            String k = jp.getCurrentName();
            // Reaching the end of input between a name and its value is reported as a parse error.
            t = jp.nextToken();
            if(t==null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // The element, queue and forced fields come from WriteCacheMethod. A repeated key
            // overwrites the value set earlier, because each match calls the setter again.
            if("element".equals(k)) {
                obj.setElement(WriteCacheElementDeserializer.INSTANCE.deserialize(jp, ctx));
            } else if("queue".equals(k)) {
                obj.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctx));
            } else if("forced".equals(k)) {
                obj.setForced(SimpleDeserializers.deserializeBoolean(jp, ctx));
            } else {
                // For an unknown key's value, skipChildren moves past a whole object or array and
                // leaves a scalar in place. The next nextToken then reaches the following name or
                // END_OBJECT.
                jp.skipChildren();
            }
            jp.nextToken();
            t = jp.getCurrentToken();
        }
        return obj;
    }
}
