/*
 * Reads an EpisodePlayElement from a Jackson token stream. The parser must start on the object's
 * START_OBJECT or on a VALUE_NULL. deserialize validates an optional leading __type field against
 * the single accepted type name, then deserializeFields reads field/value pairs until END_OBJECT,
 * setting mediaId and onPlaySelected and skipping everything else. A shared instance is placed in
 * a SimpleModule at class load, and register adds that module to an ObjectMapper.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class EpisodePlayElementDeserializer extends JsonDeserializer<EpisodePlayElement> {

    /**
     * Single shared instance, guaranteed by the private constructor.
     */
    public static final EpisodePlayElementDeserializer INSTANCE = new EpisodePlayElementDeserializer();

    public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE =
            new com.fasterxml.jackson.databind.module.SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodePlayElementDeserializer",
                    new Version(1, 0, 0, null, null, null));

    static {
        // Class-load registration, so MODULE is complete before register is first called.
        EpisodePlayElementDeserializer.MODULE.addDeserializer(EpisodePlayElement.class, EpisodePlayElementDeserializer.INSTANCE);
    }

    private EpisodePlayElementDeserializer() {
        super();
    }

    @java.lang.Override
    public EpisodePlayElement deserialize(JsonParser jp, DeserializationContext ctx)
            throws IOException {
        EpisodePlayElement ret;
        com.fasterxml.jackson.core.JsonToken current = jp.getCurrentToken();
        // JSON null maps to a null element.
        if (current == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
            return null;
        }
        if (current != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got " + current), jp.getTokenLocation());
        }
        // detect polymorphism
        current = jp.nextToken();
        // Only the first field is tested for __type; a later __type is skipped as an unknown
        // field.
        if (current == com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
            final String fieldName = jp.getCurrentName();
            if ("__type".equals(fieldName)) {
                current = jp.nextToken();
                if (current == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                final String subType = jp.getText();
                // consume '__type' token which is processed by the sub-class' deserializer
                jp.nextToken();
                // Only this exact type string is accepted; any other name throws
                // UnsupportedOperationException.
                if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodePlayElement".equals(subType)) {
                    ret = EpisodePlayElementDeserializer.INSTANCE.deserializeFields(jp, ctx);
                } else {
                    throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + subType));
                }
            } else {
                // The first field is an ordinary one, and the parser already rests on its name, as
                // deserializeFields requires.
                ret = deserializeFields(jp, ctx);
            }
        } else {
            // For {} the token after START_OBJECT is END_OBJECT, so an element with null fields is
            // returned.
            ret = deserializeFields(jp, ctx);
        }
        return ret;
    }

    /**
     * Expects the current token to be a FIELD_NAME or END_OBJECT of this object, and returns with
     * the parser on that END_OBJECT.
     */
    public EpisodePlayElement deserializeFields(final com.fasterxml.jackson.core.JsonParser jp,
                                                final com.fasterxml.jackson.databind.DeserializationContext ctx)
            throws IOException {
        com.fasterxml.jackson.core.JsonToken current;
        EpisodePlayElement ret = new EpisodePlayElement();

        while (jp.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
            // Each iteration must begin on a field name; anything else is reported as a parse
            // error at that token.
            if (jp.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got " + jp.getCurrentToken()), jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();
            // Advances to the field's value; a null token means the input ended inside the object.
            current = jp.nextToken();
            if (current == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("mediaId".equals(fieldName)) {
                ret.setMediaId (SimpleDeserializers.deserializeString(jp, ctx));
            } else {
                if ("onPlaySelected".equals(fieldName)) {
                    ret.setOnPlaySelected (MethodsDeserializer.INSTANCE.deserialize(jp, ctx));
                } else {
                    // Unrecognized fields are dropped: skipChildren passes over a nested object or
                    // array and leaves a scalar in place.
                    jp.skipChildren();
                }
            }
            // Moves to the next field name or END_OBJECT. This depends on each value reader
            // stopping on its value's last token.
            jp.nextToken();
        }
        return ret;
    }

    public static void register(com.fasterxml.jackson.databind.ObjectMapper mapper) {
        mapper.registerModule(EpisodePlayElementDeserializer.MODULE);
    }

}
