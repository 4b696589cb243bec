/*
 * Reads a FeaturedPinnedElement from JSON through Jackson. deserialize accepts JSON null, requires
 * an object, and checks an optional leading "__type" that must name this exact type. It then
 * passes control to deserializeFields, which walks the key/value pairs until END_OBJECT. In that
 * loop onViewed goes to MethodsDeserializer, id goes to the string helper, and other keys are
 * skipped. The shared INSTANCE is registered in MODULE at class load for use through register.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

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

/**
 * Jackson deserializer for FeaturedPinnedElement.
 */
public class FeaturedPinnedElementDeserializer extends JsonDeserializer<FeaturedPinnedElement> {

    public static final FeaturedPinnedElementDeserializer INSTANCE = new FeaturedPinnedElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0" +
            ".FeaturedPinnedElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(FeaturedPinnedElement.class, INSTANCE);
    }

    private FeaturedPinnedElementDeserializer() {
    }

    public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }

    @Override
    public FeaturedPinnedElement deserialize(JsonParser parser, DeserializationContext context)
            throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser
                    .getTokenLocation());
        }
        // For "{}" this sees END_OBJECT, and deserializeFields returns a new element with both
        // fields unset.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }
        // "__type" counts only as the first key; later it is skipped like any unknown key.
        if ("__type".equals(parser.getCurrentName())) {
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String concreteClass = parser.getText();
            // Steps past the discriminator value so the field loop starts on the next name or on
            // END_OBJECT.
            parser.nextToken();
            // Any other discriminator, including a different type's name, ends in
            // UnsupportedOperationException instead of a parse error.
            if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#FeaturedPinnedElement".equals(concreteClass)) {
                return INSTANCE.deserializeFields(parser, context);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " +
                        concreteClass);
            }
        } else {
            return deserializeFields(parser, context);
        }
    }

    public FeaturedPinnedElement deserializeFields(JsonParser parser, DeserializationContext context)
            throws IOException {
        FeaturedPinnedElement featuredPinnedElement = new FeaturedPinnedElement();
        // Each pass starts on a FIELD_NAME, reads the value, and advances once at the end. The
        // loop stops on this object's END_OBJECT; a repeated key overwrites the earlier value.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser
                        .getTokenLocation());
            }
            String firstField = parser.getCurrentName();
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("onViewed".equals(firstField)) {
                featuredPinnedElement.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("id".equals(firstField)) {
                featuredPinnedElement.setId(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // Consumes unknown keys whole, whether the value is a scalar, an array or an
                // object, so parsing of later keys stays aligned.
                parser.skipChildren();
            }
            parser.nextToken();
        }
        return featuredPinnedElement;
    }
}
