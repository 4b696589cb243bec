/*
 * Reads one JSON object into a FeaturedPinnedElement, and provides a shared instance and a Jackson
 * module that registers it. deserialize accepts null or an object, and consumes an optional
 * leading "__type" tag that must name this type exactly. deserializeFields then reads "id" as a
 * string and "onViewed" through MethodsDeserializer, and skips any other field.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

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

public class FeaturedPinnedElementDeserializer extends JsonDeserializer<FeaturedPinnedElement> {
    /**
     * Declared before the static block, which registers this reference while static initialisers
     * run in source order.
     */
    public static final FeaturedPinnedElementDeserializer INSTANCE = new FeaturedPinnedElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedPinnedElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(FeaturedPinnedElement.class, FeaturedPinnedElementDeserializer.INSTANCE);
    }

    private FeaturedPinnedElementDeserializer() {
        super();
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(FeaturedPinnedElementDeserializer.MODULE);
    }

    @Override
    public FeaturedPinnedElement deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {

        JsonToken t = p.getCurrentToken();

        if (t == JsonToken.VALUE_NULL) {
            return null;
        }

        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + t, p.getTokenLocation());
        }
        t = p.nextToken();

        // For "{}" the token is END_OBJECT, and the result is an element on which no setter was
        // called.
        if (t != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctxt);
        }

        String fieldName = p.getCurrentName();

        // Only a leading tag is examined; a later "__type" is skipped as an unknown field.
        if ("__type".equals(fieldName)) {
            t = p.nextToken();

            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            String subTypeId = p.getText();

            t = p.nextToken();

            // Example:
            // {"__type":"Podcast.Touch.DetailTemplateInterface.v1_0#FeaturedPinnedElement","id":"p1"}
            // matches here and yields id "p1" with onViewed left unset. Any other tag value
            // throws.
            if ("Podcast.Touch.DetailTemplateInterface.v1_0#FeaturedPinnedElement".equals(subTypeId)) {
                return FeaturedPinnedElementDeserializer.INSTANCE.deserializeFields(p, ctxt);
            }

            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeId);
        } else {
            return deserializeFields(p, ctxt);
        }
    }

    /**
     * Expects the parser on a field name or END_OBJECT, and returns with it left on that
     * END_OBJECT. If the input ends early, the null token fails the field-name check.
     */
    public FeaturedPinnedElement deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonToken t;

        FeaturedPinnedElement target = new FeaturedPinnedElement();

        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }

            String fieldName = p.getCurrentName();

            t = p.nextToken();

            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            // A repeated field calls its setter again, so the last value wins. Inherited
            // TemplateElement fields have no branch here and are skipped.
            if ("id".equals(fieldName)) {
                target.setId(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("onViewed".equals(fieldName)) {
                target.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else {
                // Skips a whole unknown object or array by moving to its closing token; a scalar
                // needs no move.
                p.skipChildren();
            }
            // Moves past the value's last token onto the next name or END_OBJECT.
            p.nextToken();
        }

        return target;
    }

}
