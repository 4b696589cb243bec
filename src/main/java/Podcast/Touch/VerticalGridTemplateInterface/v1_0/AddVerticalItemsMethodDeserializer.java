/*
 * Reads an AddVerticalItemsMethod from a Jackson token stream and packages the reader as a
 * SimpleModule for an ObjectMapper. deserialize checks for null or an opening brace and may
 * consume a leading __type field that names this exact type. It then hands off to
 * deserializeFields, which walks the remaining fields and passes each known one to the matching
 * element deserializer. Unknown fields are skipped, so extra input does not fail the read, while
 * absent fields stay unset on the result.
 */
package Podcast.Touch.VerticalGridTemplateInterface.v1_0;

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

public class AddVerticalItemsMethodDeserializer
    extends JsonDeserializer<AddVerticalItemsMethod>
{

    /**
     * Single shared instance. The constructor is private and the class keeps no fields, so one
     * stateless reader serves every call.
     */
    public final static AddVerticalItemsMethodDeserializer INSTANCE = new AddVerticalItemsMethodDeserializer();
    public final static SimpleModule MODULE;

    private AddVerticalItemsMethodDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Expects the parser to sit on the value's first token. JSON null yields null, and anything
     * other than an object start throws JsonParseException.
     */
    public AddVerticalItemsMethod deserialize(JsonParser jsonParser, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken firstToken = jsonParser.getCurrentToken();
        if (firstToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (firstToken!= JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, ("Expected start of object, got "+ firstToken), jsonParser.getTokenLocation());
        }
        JsonToken nextToken = jsonParser.nextToken();
        // An empty object lands here on END_OBJECT, and deserializeFields then returns an object
        // with every field unset.
        if (nextToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jsonParser, ctxt);
        }
        // __type is honoured only as the first field. If it appears later, it is treated as an
        // unknown field and skipped.
        if ("__type".equals(jsonParser.getCurrentName())) {
            nextToken = jsonParser.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            String name = jsonParser.getText();
            // Steps past the type name so the parser sits on the next field name or the closing
            // brace, the position deserializeFields expects.
            jsonParser.nextToken();
            if ("Podcast.Touch.VerticalGridTemplateInterface.v1_0#AddVerticalItemsMethod".equals(name)) {
                return INSTANCE.deserializeFields(jsonParser, ctxt);
            }
            // Any other type name, such as a different subtype, is rejected instead of being read
            // as this class.
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ name));
        }
        return deserializeFields(jsonParser, ctxt);
    }

    /**
     * Loop rule: at the top of each pass the parser is on a FIELD_NAME or the closing END_OBJECT.
     * Each value reader must leave the parser on the value's last token, so that the nextToken at
     * the bottom reaches the following field name.
     */
    public AddVerticalItemsMethod deserializeFields(JsonParser jsonParser, DeserializationContext ctxt)
        throws IOException
    {
        AddVerticalItemsMethod obj = new AddVerticalItemsMethod();
        while (jsonParser.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, ("Expected field name, got "+ jsonParser.getCurrentToken()), jsonParser.getTokenLocation());
            }
            final String fieldName = jsonParser.getCurrentName();
            JsonToken nextToken = jsonParser.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            if ("onEndOfList".equals(fieldName)) {
                obj.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(jsonParser, ctxt));
            } else {
                if ("onViewed".equals(fieldName)) {
                    obj.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jsonParser, ctxt));
                } else {
                    if ("items".equals(fieldName)) {
                        obj.setItems(VerticalItemElementsDeserializer.INSTANCE.deserialize(jsonParser, ctxt));
                    } else {
                        if ("queue".equals(fieldName)) {
                            obj.setQueue(QueueDeserializer.INSTANCE.deserialize(jsonParser, ctxt));
                        } else {
                            if ("forced".equals(fieldName)) {
                                obj.setForced(SimpleDeserializers.deserializeBoolean(jsonParser, ctxt));
                            } else {
                                // For an object or array value this jumps to the matching end
                                // token; for a scalar it leaves the parser in place.
                                jsonParser.skipChildren();
                            }
                        }
                    }
                }
            }
            jsonParser.nextToken();
        }
        return obj;
    }

    static {
        // Static initialisers run in textual order, so INSTANCE already exists here and the module
        // registers a non-null deserializer.
        MODULE = new SimpleModule("Podcast.Touch.VerticalGridTemplateInterface.v1_0.AddVerticalItemsMethodDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(AddVerticalItemsMethod.class, INSTANCE);
    }

}
