/*
 * Reads a JSON object into one of the concrete BadgeElement subclasses, choosing the subclass from
 * a "__type" field that must come first. deserialize handles null and the opening brace, reads the
 * tag, and passes the rest of the object to the deserializeFields of
 * AccentOutlineBadgeElementDeserializer, UnborderedBadgeElementDeserializer or
 * LightUnborderedBadgeElementDeserializer. An object tagged as plain BadgeElement, or one with no
 * leading tag, ends in UnsupportedOperationException because the base type cannot be built.
 */
package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BadgeElementDeserializer
    extends JsonDeserializer<BadgeElement>
{

    /**
     * Created before the static block runs, so MODULE registers a non-null instance.
     */
    public final static BadgeElementDeserializer INSTANCE = new BadgeElementDeserializer();
    public final static SimpleModule MODULE;

    static {

        MODULE = new SimpleModule("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.BadgeElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(BadgeElement.class, INSTANCE);

    }

    private BadgeElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public BadgeElement deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }

        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got "+ t, jp.getTokenLocation());
        }

        // Reads the first token inside the object. For {} this is the closing brace, and control
        // drops to deserializeFields.
        t = jp.nextToken();
        if (t == JsonToken.FIELD_NAME) {
            String propName = jp.getCurrentName();
            if ("__type".equals(propName)) {
                t = jp.nextToken();
                if (t == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String subType = jp.getText();
                // Steps past the tag's value, so the chosen deserializeFields starts on the next
                // field name or on the closing brace.
                t = jp.nextToken();
                if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#AccentOutlineBadgeElement".equals(subType)) {
                    return AccentOutlineBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                } else {
                    if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#UnborderedBadgeElement".equals(subType)) {
                        return UnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                    } else {
                        if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#LightUnborderedBadgeElement".equals(subType)) {
                            return LightUnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                        } else {
                            // A tag that names the base type is matched here, but the object still
                            // fails because deserializeFields below always throws.
                            if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#BadgeElement".equals(subType)) {
                                return INSTANCE.deserializeFields(jp, ctxt);
                            }
                        }
                    }
                }
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ subType);
            }
        }

        return deserializeFields(jp, ctxt);
    }

    /**
     * BadgeElement is abstract, so this class cannot create an instance to fill, and reading
     * fields without a subtype is refused.
     */
    public BadgeElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }

}
