/*
 * Reads an AddLatestItemElementsMethod from JSON, starting with the parser on the object's first
 * token and leaving it on the closing brace. deserialize checks the outer token and an optional
 * leading "__type" tag. deserializeFields then walks the object field by field, giving each value
 * to the matching list, queue or boolean reader and skipping any other field. Registering MODULE
 * on a mapper makes Jackson use INSTANCE for this type.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.MethodsDeserializer;
import ZalleDor.v1_0.Queue;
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
import java.util.List;

public class AddLatestItemElementsMethodDeserializer
    extends JsonDeserializer<AddLatestItemElementsMethod>
{


    public final static AddLatestItemElementsMethodDeserializer INSTANCE = new Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethodDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethodDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(AddLatestItemElementsMethod.class, INSTANCE);
    }

    private AddLatestItemElementsMethodDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public AddLatestItemElementsMethod deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        // JSON null yields a null result, and any token other than null or the start of an object
        // is rejected with a parse error.
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ t), jp.getTokenLocation());
        }
        // For an empty object this token is END_OBJECT, which deserializeFields accepts, returning
        // an instance with every field left unset.
        t = jp.nextToken();
        if (t!= JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        String fieldName = jp.getCurrentName();
        // The tag is honoured only as the first field. A later "__type" reaches deserializeFields,
        // where its string value is skipped like any unknown field.
        if ("__type".equals(fieldName)) {
            t = jp.nextToken();
            if (null == t) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String discriminantValue = jp.getText();
            // Moves past the tag value so that deserializeFields starts on the next field name or
            // on the closing brace, as it requires.
            t = jp.nextToken();
            // Only this class's own tag is accepted. Any other value throws
            // UnsupportedOperationException rather than a parse error.
            if ("Podcast.Desktop.LatestTemplateInterface.v1_0#AddLatestItemElementsMethod".equals(discriminantValue)) {
                return Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else {
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ discriminantValue));
            }
        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    public AddLatestItemElementsMethod deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        AddLatestItemElementsMethod result = new AddLatestItemElementsMethod();
        // Each pass starts on a FIELD_NAME and ends on the last token of that field's value. The
        // nextToken at the bottom then moves to the next name or to END_OBJECT, which ends the
        // loop.
        while (jp.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (jp.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            JsonToken t = jp.nextToken();
            // A field name followed by end of input is reported as a parse error rather than
            // treated as a missing value.
            if (null == t) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // A repeated field name is read again and its setter overwrites the earlier value, so
            // the last occurrence wins.
            if ("onViewed".equals(fieldName)) {
                List<Method> value = MethodsDeserializer.INSTANCE.deserialize(jp, ctxt);
                result.setOnViewed(value);
            } else {
                if ("onEndOfList".equals(fieldName)) {
                    List<Method> value = MethodsDeserializer.INSTANCE.deserialize(jp, ctxt);
                    result.setOnEndOfList(value);
                } else {
                    if ("queue".equals(fieldName)) {
                        Queue value = QueueDeserializer.INSTANCE.deserialize(jp, ctxt);
                        result.setQueue(value);
                    } else {
                        if ("items".equals(fieldName)) {
                            List<LatestItemElement> value = LatestItemElementsDeserializer.INSTANCE.deserialize(jp, ctxt);
                            result.setItems(value);
                        } else {
                            if ("forced".equals(fieldName)) {
                                Boolean value = SimpleDeserializers.deserializeBoolean(jp, ctxt);
                                result.setForced(value);
                            } else {
                                // Unknown fields are ignored: skipChildren jumps over a nested
                                // object or array to its closing token and leaves a scalar where
                                // it is.
                                jp.skipChildren();
                            }
                        }
                    }
                }
            }
            jp.nextToken();
        }
        return result;
    }

}
