/*
 * Reads a JSON object into an EpisodeFeaturedPlayElement with Jackson, through the singleton
 * INSTANCE or by registering MODULE on an ObjectMapper. deserialize checks the opening token and
 * an optional leading __type header. It then hands the parser to deserializeFields, which walks
 * the field/value pairs up to END_OBJECT and fills a new instance through its setters. Nested
 * values go to the Methods and EpisodePlayElement deserializers, and unknown fields are skipped.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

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

public class EpisodeFeaturedPlayElementDeserializer
    extends JsonDeserializer<EpisodeFeaturedPlayElement>
{

    /**
     * A static block adds this stateless instance to MODULE at class load, so MODULE already
     * carries it whenever register is called.
     */
    public final static EpisodeFeaturedPlayElementDeserializer INSTANCE = new EpisodeFeaturedPlayElementDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeFeaturedPlayElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(EpisodeFeaturedPlayElement.class, INSTANCE);
    }

    private EpisodeFeaturedPlayElementDeserializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public EpisodeFeaturedPlayElement deserialize(final JsonParser parser, final DeserializationContext context)
        throws IOException
    {
        // Jackson leaves the parser on the token that starts the value; a JSON null yields null
        // rather than an object.
        final JsonToken initialToken = parser.getCurrentToken();
        if (initialToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (initialToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of object, got "+initialToken), parser.getTokenLocation());
        }
        // In well-formed input a non-field token here is the END_OBJECT of {}, which yields an
        // instance with every field null.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }
        // The header counts only as the first field; a __type appearing later reaches the default
        // branch and is skipped.
        if ("__type".equals(parser.getCurrentName())) {
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            final String typeHeader = parser.getText();
            // Steps past the header value so deserializeFields starts on the next field name or
            // END_OBJECT.
            parser.nextToken();
            if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeFeaturedPlayElement".equals(typeHeader)) {
                return INSTANCE.deserializeFields(parser, context);
            } else {
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+typeHeader));
            }
        }
        return deserializeFields(parser, context);
    }

    /**
     * Needs the parser on a field name or on the object's END_OBJECT, and returns with it on that
     * END_OBJECT. For example, {"title":"T","x":[1,2]} sets title, skips the array and leaves the
     * rest null. A repeated key keeps its last value.
     */
    public EpisodeFeaturedPlayElement deserializeFields(final JsonParser parser, final DeserializationContext context)
        throws IOException
    {
        final EpisodeFeaturedPlayElement reusedInstance = new EpisodeFeaturedPlayElement();
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got "+parser.getCurrentToken()), parser.getTokenLocation());
            }
            final String fieldName = parser.getCurrentName();
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // Each nested deserializer must leave the parser on its value's last token, since the
            // nextToken after the switch steps to the next field name.
            switch (fieldName) {
                case ("title") :
                    (reusedInstance).setTitle(SimpleDeserializers.deserializeString(parser, context));
                    break;
                case ("primaryText") :
                    (reusedInstance).setPrimaryText(SimpleDeserializers.deserializeString(parser, context));
                    break;
                case ("label") :
                    (reusedInstance).setLabel(SimpleDeserializers.deserializeString(parser, context));
                    break;
                case ("backgroundImage") :
                    (reusedInstance).setBackgroundImage(SimpleDeserializers.deserializeString(parser, context));
                    break;
                case ("tertiaryText") :
                    (reusedInstance).setTertiaryText(SimpleDeserializers.deserializeString(parser, context));
                    break;
                case ("secondaryText") :
                    (reusedInstance).setSecondaryText(SimpleDeserializers.deserializeString(parser, context));
                    break;
                case ("onItemSelected") :
                    (reusedInstance).setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                    break;
                case ("foregroundImage") :
                    (reusedInstance).setForegroundImage(SimpleDeserializers.deserializeString(parser, context));
                    break;
                case ("onViewed") :
                    (reusedInstance).setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                    break;
                case ("play") :
                    (reusedInstance).setPlay(EpisodePlayElementDeserializer.INSTANCE.deserialize(parser, context));
                    break;
                default:
                    // skipChildren passes over a whole object or array and leaves a scalar in
                    // place, so an unknown field of any shape is ignored.
                    parser.skipChildren();
                    break;
            }
            // If input ends here the current token becomes null, and the next pass throws the
            // field-name error.
            parser.nextToken();
        }
        return reusedInstance;
    }

}
