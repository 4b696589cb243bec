/*
 * Reads a WriteCacheMethod from JSON with Jackson, in the same layout as
 * WriteCacheElementDeserializer. An optional leading "__type" tag selects either
 * WritePTCCacheMethodDeserializer or this class's deserializeFields. The body fields "element",
 * "queue" and "forced" are then read into a new WriteCacheMethod. The element goes through
 * WriteCacheElementDeserializer, so a method's JSON nests a possibly tagged element object.
 */
package LanleRix.v1_0;

import Podcast.Touch.PTCTemplateInterface.v1_0.WritePTCCacheMethodDeserializer;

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

public class WriteCacheMethodDeserializer extends JsonDeserializer<WriteCacheMethod> {

    public static final WriteCacheMethodDeserializer INSTANCE = new WriteCacheMethodDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("LanleRix.v1_0.WriteCacheMethodDeserializer",
            new Version(1,0,0,null,null,null));

    static {
        MODULE.addDeserializer(WriteCacheMethod.class, INSTANCE);
    }

    private WriteCacheMethodDeserializer() {
        super();
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public WriteCacheMethod deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        JsonToken t = parser.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if (t == JsonToken.START_OBJECT) {
            // An empty object reaches deserializeFields on END_OBJECT and yields a method with no
            // element, queue or forced value set.
            t = parser.nextToken();
            if (t != JsonToken.FIELD_NAME) {
                return deserializeFields(parser, ctxt);
            }
            // The tag is honoured only as the first field; anywhere else it is skipped like any
            // unknown name.
            if ("__type".equals(parser.getCurrentName())) {
                if (parser.nextToken() != null) {
                    String value = parser.getText();
                    // Skip past the tag's value so the chosen deserializeFields starts on the next
                    // field name or on END_OBJECT.
                    parser.nextToken();
                    if ("Podcast.Touch.PTCTemplateInterface.v1_0#WritePTCCacheMethod".equals(value)) {
                        return WritePTCCacheMethodDeserializer.INSTANCE.deserializeFields(parser, ctxt);
                    } else {
                        if ("LanleRix.v1_0#WriteCacheMethod".equals(value)) {
                            return INSTANCE.deserializeFields(parser, ctxt);
                        } else {
                            // Unknown tags throw UnsupportedOperationException, not
                            // JsonParseException.
                            throw new UnsupportedOperationException((("Deserialization for the Sub-Type not supported: ") + value));
                        }
                    }
                } else {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
            } else {
                return deserializeFields(parser, ctxt);
            }
        } else {
            throw new JsonParseException(parser, (("Expected start of object, got " + t)), parser.getTokenLocation());
        }
    }

    public WriteCacheMethod deserializeFields(JsonParser parser, DeserializationContext ctxt) throws IOException {
        WriteCacheMethod result = new WriteCacheMethod();

        JsonToken t = parser.getCurrentToken();
        while (t != JsonToken.END_OBJECT) {
            if (t == JsonToken.FIELD_NAME) {
                String fieldName = parser.getCurrentName();
                // The value token must be current before delegating: WriteCacheElementDeserializer
                // accepts only null or an object start here, so "element": 5 fails with "Expected
                // start of object".
                if (parser.nextToken() != null) {
                    if ("element".equals(fieldName)) {
                        result.setElement(WriteCacheElementDeserializer.INSTANCE.deserialize(parser, ctxt));
                    } else {
                        if ("queue".equals(fieldName)) {
                            // setQueue and setForced are inherited from Method; fields absent from
                            // the input leave them unset.
                            result.setQueue(QueueDeserializer.INSTANCE.deserialize(parser, ctxt));
                        } else {
                            if ("forced".equals(fieldName)) {
                                result.setForced(SimpleDeserializers.deserializeBoolean(parser, ctxt));
                            } else {
                                parser.skipChildren();
                            }
                        }
                    }
                    // Step past the value to the next field name or END_OBJECT; if the input ends
                    // here, the loop reports "Expected field name, got null".
                    parser.nextToken();
                } else {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                t = parser.getCurrentToken();
            } else {
                throw new JsonParseException(parser, (("Expected field name, got " + t)), parser.getTokenLocation());
            }
        }
        return result;
    }
}
