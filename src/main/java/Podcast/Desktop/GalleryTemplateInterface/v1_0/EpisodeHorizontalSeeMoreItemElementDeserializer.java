/*
 * Reads an EpisodeHorizontalSeeMoreItemElement from a Jackson token stream. The parser must sit on
 * the object's START_OBJECT or on a VALUE_NULL. deserialize checks an optional leading __type
 * field against the one accepted type name, then hands off to deserializeFields. deserializeFields
 * walks field/value pairs up to END_OBJECT, fills text and onItemSelected, and skips every other
 * field. One shared instance is bound into a SimpleModule at class load, and register installs
 * that module on an ObjectMapper.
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

public class EpisodeHorizontalSeeMoreItemElementDeserializer extends JsonDeserializer<EpisodeHorizontalSeeMoreItemElement> {

    /**
     * Single shared instance; the private constructor keeps it the only one.
     */
    public static final EpisodeHorizontalSeeMoreItemElementDeserializer INSTANCE = new EpisodeHorizontalSeeMoreItemElementDeserializer();

    public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE =
            new com.fasterxml.jackson.databind.module.SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeHorizontalSeeMoreItemElementDeserializer",
                    new Version(1, 0, 0, null, null, null));

    static {
        // Runs at class load, so MODULE already maps the element type to INSTANCE before register
        // can be called.
        EpisodeHorizontalSeeMoreItemElementDeserializer.MODULE.addDeserializer(EpisodeHorizontalSeeMoreItemElement.class, EpisodeHorizontalSeeMoreItemElementDeserializer.INSTANCE);
    }

    private EpisodeHorizontalSeeMoreItemElementDeserializer() {
        super();
    }

    @java.lang.Override
    public EpisodeHorizontalSeeMoreItemElement deserialize(JsonParser jp, DeserializationContext ctx)
            throws IOException {
        EpisodeHorizontalSeeMoreItemElement ret;
        com.fasterxml.jackson.core.JsonToken current = jp.getCurrentToken();
        // A JSON null gives a null element rather than an empty one.
        if (current == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
            return null;
        }
        if (current != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got " + current), jp.getTokenLocation());
        }
        // detect polymorphism
        current = jp.nextToken();
        // Only the first field is checked for __type; a __type that appears later is treated as an
        // unknown field and skipped.
        if (current == com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
            final String fieldName = jp.getCurrentName();
            if ("__type".equals(fieldName)) {
                current = jp.nextToken();
                if (current == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                // The type name is read from the value token that follows the __type field name.
                final String subType = jp.getText();
                // consume '__type' token which is processed by the sub-class' deserializer
                jp.nextToken();
                // Only this exact type name is accepted; any other name throws
                // UnsupportedOperationException rather than a JsonParseException.
                if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeHorizontalSeeMoreItemElement".equals(subType)) {
                    ret = EpisodeHorizontalSeeMoreItemElementDeserializer.INSTANCE.deserializeFields(jp, ctx);
                } else {
                    throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + subType));
                }
            } else {
                // The parser already sits on the first real FIELD_NAME, which is where
                // deserializeFields expects to start.
                ret = deserializeFields(jp, ctx);
            }
        } else {
            // Covers an empty object: the token after START_OBJECT is END_OBJECT, so the loop
            // never runs and an element with null fields is returned.
            ret = deserializeFields(jp, ctx);
        }
        return ret;
    }

    /**
     * Precondition: the current token is a FIELD_NAME or END_OBJECT of the object being read. The
     * method returns with the parser on that object's END_OBJECT.
     */
    public EpisodeHorizontalSeeMoreItemElement deserializeFields(final com.fasterxml.jackson.core.JsonParser jp,
                                                                 final com.fasterxml.jackson.databind.DeserializationContext ctx)
            throws IOException {
        com.fasterxml.jackson.core.JsonToken current;
        EpisodeHorizontalSeeMoreItemElement ret = new EpisodeHorizontalSeeMoreItemElement();

        // Each pass consumes one name/value pair; any token other than a field name at the top of
        // a pass is a parse error.
        while (jp.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got " + jp.getCurrentToken()), jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();
            // Moves from the field name to its value; a null token means the input ended
            // mid-object.
            current = jp.nextToken();
            if (current == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("text".equals(fieldName)) {
                ret.setText (SimpleDeserializers.deserializeString(jp, ctx));
            } else {
                if ("onItemSelected".equals(fieldName)) {
                    ret.setOnItemSelected (MethodsDeserializer.INSTANCE.deserialize(jp, ctx));
                } else {
                    // Unknown fields are ignored. skipChildren jumps over a nested object or array
                    // to its closing token and leaves a scalar where it is.
                    jp.skipChildren();
                }
            }
            // Steps past the value's last token to the next field name or END_OBJECT. This relies
            // on each value reader leaving the parser on its value's final token.
            jp.nextToken();
        }
        return ret;
    }

    public static void register(com.fasterxml.jackson.databind.ObjectMapper mapper) {
        mapper.registerModule(EpisodeHorizontalSeeMoreItemElementDeserializer.MODULE);
    }

}
