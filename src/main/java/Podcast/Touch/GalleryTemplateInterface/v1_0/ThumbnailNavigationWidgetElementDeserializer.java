/*
 * Reads a ThumbnailNavigationWidgetElement from JSON through Jackson, using a singleton usable
 * directly or by registering MODULE on a mapper. deserialize accepts a JSON null or an object,
 * consumes a leading __type field only when it names exactly this type, and hands the rest to
 * deserializeFields. That method loops over name/value pairs and sends items to
 * ThumbnailNavigatorItemElementsDeserializer, the method lists to MethodsDeserializer and strings
 * to SimpleDeserializers. It stops with the parser on the closing brace.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0.ThumbnailNavigatorItemElementsDeserializer;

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

public class ThumbnailNavigationWidgetElementDeserializer
    extends JsonDeserializer<ThumbnailNavigationWidgetElement>
{
    private ThumbnailNavigationWidgetElementDeserializer()
    {
    }

    /**
     * Initialised before MODULE and before the static block runs, so the block registers a
     * non-null instance.
     */
    public static final ThumbnailNavigationWidgetElementDeserializer INSTANCE = new ThumbnailNavigationWidgetElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
        ThumbnailNavigationWidgetElementDeserializer.class.getCanonicalName(),
        new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(ThumbnailNavigationWidgetElement.class, INSTANCE);
    }

    public static void register(ObjectMapper objectMapper)
    {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public ThumbnailNavigationWidgetElement deserialize(
        JsonParser jp,
        DeserializationContext ctxt)
        throws IOException
    {
        // Expects the parser on the value's first token. Anything other than null or the start of
        // an object, such as an array, is a parse error.
        JsonToken current = jp.getCurrentToken();

        if (current == JsonToken.VALUE_NULL) {
            return null;
        } else if (current == JsonToken.START_OBJECT) {
            // If the object is empty the parser now sits on END_OBJECT, and deserializeFields
            // returns a new instance with nothing set.
            if (jp.nextToken() != JsonToken.FIELD_NAME) {
                return deserializeFields(jp, ctxt);
            }

            // Without a leading __type the parser stays on the first field name, which
            // deserializeFields then reads as an ordinary field.
            if (!"__type".equals(jp.getCurrentName())) {
                return deserializeFields(jp, ctxt);
            }

            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // The marker's value is read as text. Only the exact literal checked below continues;
            // any other text throws UnsupportedOperationException.
            final String type = jp.getText();

            jp.nextToken();

            if ("Podcast.Touch.GalleryTemplateInterface.v1_0#ThumbnailNavigationWidgetElement".equals(type)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }

            throw new UnsupportedOperationException(
                "Deserialization for the Sub-Type not supported: " +
                type);
        } else {
            throw new JsonParseException(jp,
                "Expected start of object, got " +
                current, jp.getTokenLocation());
        }
    }

    public ThumbnailNavigationWidgetElement deserializeFields(
        JsonParser jp,
        DeserializationContext ctxt)
        throws IOException
    {
        final ThumbnailNavigationWidgetElement data = new ThumbnailNavigationWidgetElement();

        JsonToken current;

        // At the start of each pass the parser is on a field name or the closing brace. Running
        // out of input here raises the field-name error.
        while ((current = jp.getCurrentToken()) != JsonToken.END_OBJECT) {
            if (current != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp,
                    "Expected field name, got " +
                    current, jp.getTokenLocation());
            }

            String fieldName = jp.getCurrentName();

            // Moves onto the value, so each field reader below starts on that value's first token.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("items".equals(fieldName)) {
                data.setItems(
                    ThumbnailNavigatorItemElementsDeserializer.INSTANCE.deserialize(jp, ctxt));

            } else if ("id".equals(fieldName)) {
                data.setId(
                    SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("header".equals(fieldName)) {
                data.setHeader(
                    SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("onViewed".equals(fieldName)) {
                data.setOnViewed(
                    MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));

            } else if ("onContentFirstViewed".equals(fieldName)) {
                data.setOnContentFirstViewed(
                    MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));

            } else {
                // Unknown names, including a __type that is not first, are skipped along with any
                // nested content. Repeated known names overwrite the earlier value.
                jp.skipChildren();
            }

            // Moves from the value's last token to the next field name or END_OBJECT. The readers
            // above must leave the parser on that last token for this step to land correctly.
            jp.nextToken();
        }

        return data;
    }
}
