/*
 * AddEpisodeRowItemsMethodDeserializer reads a JSON object into an AddEpisodeRowItemsMethod.
 * deserialize accepts null or an object. If the first field is "__type", its value must be exactly
 * this type's name, or the call throws. deserializeFields then reads field/value pairs through the
 * setters until END_OBJECT, and skips fields it does not know. MODULE and register attach the
 * shared INSTANCE to an ObjectMapper, in the same way as the matching serializer.
 */
package Podcast.Touch.LatestTemplateInterface.v2_0;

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

public class AddEpisodeRowItemsMethodDeserializer extends JsonDeserializer<AddEpisodeRowItemsMethod> {

    public static final AddEpisodeRowItemsMethodDeserializer INSTANCE = new AddEpisodeRowItemsMethodDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.LatestTemplateInterface.v2_0.AddEpisodeRowItemsMethodDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // This runs after INSTANCE is set, because static initializers run in textual order.
        MODULE.addDeserializer(AddEpisodeRowItemsMethod.class, INSTANCE);
    }

    private AddEpisodeRowItemsMethodDeserializer() {}

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public AddEpisodeRowItemsMethod deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        // The parser must be on the value's first token, as Jackson leaves it when it calls a
        // deserializer.
        final JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken!= JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ currentToken), jp.getTokenLocation());
        }
        // This steps past START_OBJECT onto either the first field name or END_OBJECT when the
        // object is empty.
        final JsonToken typeCandidateNextToken = jp.nextToken();
        if (typeCandidateNextToken == JsonToken.FIELD_NAME) {
            final String typeCandidate = jp.getCurrentName();
            // "__type" is only checked as the first field; anywhere else it is an unknown field,
            // and deserializeFields drops it.
            if ("__type".equals(typeCandidate)) {
                final JsonToken currentToken0 = jp.nextToken();
                if (currentToken0 == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                // This reads the type name, then moves to the next field name or END_OBJECT, which
                // is the position deserializeFields expects.
                final String unifiedName = jp.getText();
                jp.nextToken();
                // Only this exact name is accepted, and any other name throws
                // UnsupportedOperationException.
                if (!"Podcast.Touch.LatestTemplateInterface.v2_0#AddEpisodeRowItemsMethod".equals(unifiedName)) {
                    throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ unifiedName));
                } else {
                    return INSTANCE.deserializeFields(jp, ctxt);
                }
            } else {
                return deserializeFields(jp, ctxt);
            }
        } else {
            // For {}, the token here is END_OBJECT, so the loop never runs and an object with
            // every field unset is returned.
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * This needs the parser on a FIELD_NAME or on the closing END_OBJECT, and it returns with the
     * parser left on END_OBJECT. Fields may come in any order. A repeated field is set again, so
     * the last value wins. The loop relies on each delegate leaving the parser on its value's last
     * token, so that the nextToken at the bottom reaches the next field.
     */
    public AddEpisodeRowItemsMethod deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final AddEpisodeRowItemsMethod result = new AddEpisodeRowItemsMethod();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                final String fieldName = jp.getCurrentName();
                // A null here means the input ended between a field name and its value.
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                if ("onEndOfList".equals(fieldName)) {
                    result.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                } else {
                    if ("onViewed".equals(fieldName)) {
                        result.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                    } else {
                        if ("queue".equals(fieldName)) {
                            result.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
                        } else {
                            if ("items".equals(fieldName)) {
                                result.setItems(EpisodeRowItemElementsDeserializer.INSTANCE.deserialize(jp, ctxt));
                            } else {
                                if ("forced".equals(fieldName)) {
                                    result.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
                                } else {
                                    // skipChildren passes over a whole nested object or array and
                                    // does nothing on a scalar, so either way the next nextToken
                                    // moves past the unknown value.
                                    jp.skipChildren();
                                }
                            }
                        }
                    }
                }
            } else {
                // This also catches input that ends inside the object: the current token is then
                // null, so the message reads "got null".
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            // This moves past the value just read, onto the next field name or END_OBJECT.
            jp.nextToken();
        }
        return result;
    }
}
