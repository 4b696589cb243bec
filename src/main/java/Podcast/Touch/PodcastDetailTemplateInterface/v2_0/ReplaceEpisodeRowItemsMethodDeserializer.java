/*
 * Turns a JSON object into a ReplaceEpisodeRowItemsMethod by walking Jackson's token stream by
 * hand. deserialize checks the opening token and strips an optional leading "__type" tag. It then
 * hands the parser to deserializeFields, which reads each field and passes nested values to the
 * element, method-list and queue deserializers. The one shared INSTANCE is used directly and
 * through MODULE, which register installs on an ObjectMapper.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElementsDeserializer;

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
 * Jackson Custom Parser
 */
public class ReplaceEpisodeRowItemsMethodDeserializer extends JsonDeserializer<ReplaceEpisodeRowItemsMethod> {

    /**
     * Declared before MODULE because static fields initialise in textual order; if the two were
     * swapped, MODULE's initializer would pass null to addDeserializer.
     */
    public static final ReplaceEpisodeRowItemsMethodDeserializer INSTANCE = new ReplaceEpisodeRowItemsMethodDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ReplaceEpisodeRowItemsMethodDeserializer",
            new Version(1, 0, 0, null, null, null)).addDeserializer(ReplaceEpisodeRowItemsMethod.class, INSTANCE);

    private ReplaceEpisodeRowItemsMethodDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * Checks if Polymorphism deserialization is needed. Is so then check what sub type is and use sub-types deserializer. This is done
     * by inspecting the __type field.
     * @param jp The JsonParser object
     * @param ctx The DeserializationContext object
     * @return An object of ReplaceEpisodeRowItemsMethod
     * @throws IOException Loop exceptions
     */
    public ReplaceEpisodeRowItemsMethod deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {
        // The parser must sit on the value's first token; a JSON null yields null rather than an
        // empty object.
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        }
        
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + jp.getCurrentToken(), jp.getTokenLocation());
        }

        //Start of object check to see if Polymorphism present
        jp.nextToken();
        // After '{', the only valid token that is not a field name is the '}' of an empty object,
        // which becomes an object with no fields set.
        if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctx);
        }
        else if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() != null) {
                String subTypeName = jp.getText();
                // Moves past the tag's value. For
                // {"__type":"...#ReplaceEpisodeRowItemsMethod","forced":true} this leaves the
                // parser on "forced".
                jp.nextToken();
                //sub-type: Podcast.Touch.PodcastDetailTemplateInterface.v2_0#ReplaceEpisodeRowItemsMethod
                if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#ReplaceEpisodeRowItemsMethod".equals(subTypeName)) {
                    return INSTANCE.deserializeFields(jp, ctx);
                }
                else {
                    // Only this class's own tag is accepted; no other name is mapped to a
                    // deserializer here.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
                }
            }
            else {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
        }
        else {
            return deserializeFields(jp, ctx);
        }
    }

    /**
     * On entry the parser must be on the first field name or on '}'; on return it is left on that
     * '}'. Absent fields keep what the no-arg constructor set, and a repeated field overwrites the
     * earlier value.
     */
    public ReplaceEpisodeRowItemsMethod deserializeFields(JsonParser jp, DeserializationContext ctx) throws IOException {
        ReplaceEpisodeRowItemsMethod result = new ReplaceEpisodeRowItemsMethod();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            
            if ("items".equals(fieldName)) {
                //items: Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElements
                result.setItems(EpisodeRowItemElementsDeserializer.INSTANCE.deserialize(jp, ctx));
            }
            else if ("onViewed".equals(fieldName)) {
                //onViewed: ZalleDor.v1_0.Methods
                result.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, ctx));
            }
            else if ("onEndOfList".equals(fieldName)) {
                //onEndOfList: ZalleDor.v1_0.Methods
                result.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(jp, ctx));
            }
            else if ("queue".equals(fieldName)) {
                //queue: ZalleDor.v1_0.Queue
                result.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctx));
            }
            else if ("forced".equals(fieldName)) {
                //forced: boolean
                result.setForced(SimpleDeserializers.deserializeBoolean(jp, ctx));
            }
            else {
                // skipChildren jumps to the end of a nested object or array and leaves a scalar in
                // place, so the step below reaches the next field in either case.
                jp.skipChildren();
            }
            // Each branch must leave the parser on its value's last token; this step then moves on
            // to the next field name or '}'.
            jp.nextToken();
        }
        return result;
    }

}
