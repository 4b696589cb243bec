/*
 * Reads an AddPodcastRowItemsMethod from a Jackson token stream and exposes a shared instance plus
 * a module that registers it for that class. deserialize checks for null or an opening brace and
 * handles an optional leading "__type" field. It then passes the remaining fields to
 * deserializeFields, which fills a new model through the list, queue and boolean deserializers.
 * The parser must sit on the value's first token when deserialize is called, and it is left on the
 * closing END_OBJECT.
 */
package Podcast.Desktop.PodcastRowTemplateInterface.v1_0;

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

public class AddPodcastRowItemsMethodDeserializer
    extends JsonDeserializer<AddPodcastRowItemsMethod>
{

    /**
     * Declared before the static block, so it already exists when the block adds it to MODULE; the
     * textual order of static initializers matters here.
     */
    public final static AddPodcastRowItemsMethodDeserializer INSTANCE = new AddPodcastRowItemsMethodDeserializer();
    public final static SimpleModule MODULE;

    private AddPodcastRowItemsMethodDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public AddPodcastRowItemsMethod deserialize(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        // A JSON null yields a null model, not an empty one. Any other non-object token, such as
        // an array or a string, is rejected.
        JsonToken value = p.getCurrentToken();
        if (value == JsonToken.VALUE_NULL) {
            return null;
        }
        if (value!= JsonToken.START_OBJECT) {
            throw new JsonParseException(p, ("Expected start of object, got "+ value), p.getTokenLocation());
        }
        value = p.nextToken();
        // After START_OBJECT the only other token is END_OBJECT, as in {}, and deserializeFields
        // then returns a model with every field null.
        if (value != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctxt);
        }
        // The type tag is honoured only as the first field. A later "__type" reaches the default
        // branch of deserializeFields and is skipped.
        if ("__type".equals(p.getCurrentName())) {
            //Parsing TypeId field
            value = p.nextToken();
            if (value == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            String subType = p.getText();
            // Moves past the type string onto the next field name or END_OBJECT, which is where
            // deserializeFields expects to start.
            p.nextToken();
            // Only this exact tag is accepted. Any other tag throws UnsupportedOperationException
            // rather than a JsonParseException.
            if ("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#AddPodcastRowItemsMethod".equals(subType)) {
                //It's a super type. Parsing the fields for super type
                return INSTANCE.deserializeFields(p, ctxt);
            } else {
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ subType));
            }
        } else {
            //Parsing the fields directly without type id
            return deserializeFields(p, ctxt);
        }
    }

    public AddPodcastRowItemsMethod deserializeFields(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        AddPodcastRowItemsMethod model = new AddPodcastRowItemsMethod();
        // At the top of each pass the parser sits on a field name or the closing END_OBJECT. The
        // nextToken at the bottom of the loop steps past the value just read.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() == JsonToken.FIELD_NAME) {
                String currentFieldName = p.getCurrentName();
                // Advances onto the value so that each value deserializer starts on its first
                // token. Running out of input here is reported as a parse error.
                JsonToken value = p.nextToken();
                if (value == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                switch (currentFieldName) {
                    case "onEndOfList":
                        model.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                        break;
                    case "onViewed":
                        model.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                        break;
                    case "queue":
                        model.setQueue(QueueDeserializer.INSTANCE.deserialize(p, ctxt));
                        break;
                    case "items":
                        model.setItems(PodcastRowItemElementsDeserializer.INSTANCE.deserialize(p, ctxt));
                        break;
                    case "forced":
                        model.setForced(SimpleDeserializers.deserializeBoolean(p, ctxt));
                        break;
                    default:
                        // Unknown fields are ignored: skipChildren jumps to the matching end of an
                        // object or array value and leaves a scalar token in place.
                        p.skipChildren();
                        break;
                }
            } else {
                throw new JsonParseException(p, ("Expected field name, got "+ p.getCurrentToken()), p.getTokenLocation());
            }
            p.nextToken();
        }
        return model;
    }

    static {
        // The module is named after this class, has version 1.0.0, and maps only
        // AddPodcastRowItemsMethod to INSTANCE.
        MODULE = new SimpleModule("Podcast.Desktop.PodcastRowTemplateInterface.v1_0.AddPodcastRowItemsMethodDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(AddPodcastRowItemsMethod.class, INSTANCE);
    }

}
