/*
 * Reads a JSON object into a DownloadElement. deserialize maps JSON null to null, requires an
 * object, accepts an optional leading "__type" tag naming exactly this type, and passes the
 * remaining fields to deserializeFields. That method loops over field-name and value pairs up to
 * the closing brace, sending "id" to SimpleDeserializers and "onDownload" to MethodsDeserializer
 * and skipping any other field.
 */
package Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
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
import java.util.List;

/**
 * JSON deserializer class for the Cloud9 structure-JSON protocol.
 */
public class DownloadElementDeserializer
    extends JsonDeserializer<DownloadElement>
{

    /**
     * Declared before the static block, which needs it already built when it registers it in
     * MODULE.
     */
    public static final DownloadElementDeserializer INSTANCE = new Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.DownloadElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.DownloadElementDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(DownloadElement.class, INSTANCE);
    }

    private DownloadElementDeserializer() {
    }

    /**
     * Once this runs, the mapper uses INSTANCE whenever it reads a DownloadElement.
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public DownloadElement deserialize(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        // Starts from the parser's current token, so the caller must have the parser on the
        // value's first token.
        JsonToken start = jp.getCurrentToken();
        DownloadElement value;
        if (start == JsonToken.VALUE_NULL) {
            value = null;
        } else {
            if (start != JsonToken.START_OBJECT) {
                throw new JsonParseException(jp, ("Expected start of object, got " + start), jp.getTokenLocation());
            }
            JsonToken type = jp.nextToken();
            // A type tag counts only as the first field; a "__type" field appearing later is
            // treated as unknown and skipped by deserializeFields.
            if (type == JsonToken.FIELD_NAME) {
                if ("__type".equals(jp.getCurrentName())) {
                    type = jp.nextToken();
                    if (type == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    String typeAsString = jp.getText();
                    // Steps past the tag value onto the next field name or '}', the position
                    // deserializeFields expects.
                    start = jp.nextToken();
                    // Any other tag value throws UnsupportedOperationException, not a
                    // JsonParseException.
                    if ("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#DownloadElement".equals(typeAsString)) {
                        value = Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.DownloadElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                    } else {
                        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + typeAsString));
                    }
                } else {
                    value = deserializeFields(jp, ctxt);
                }
            } else {
                // An empty object lands here already on '}' and yields an element with both fields
                // null.
                value = deserializeFields(jp, ctxt);
            }
        }
        return value;
    }

    /**
     * Requires the parser past '{', on a field name or the closing '}'; returns with it still on
     * that '}'.
     */
    public DownloadElement deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        DownloadElement value = new DownloadElement();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got " + jp.getCurrentToken()), jp.getTokenLocation());
            }
            String propertyName = jp.getCurrentName();
            JsonToken start = jp.nextToken();
            if (start == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // Fields may come in any order; a repeated name overwrites the earlier value, and a
            // missing one stays null.
            if ("id".equals(propertyName)) {
                String propertyValue = SimpleDeserializers.deserializeString(jp, ctxt);
                value.setId(propertyValue);
            } else {
                if ("onDownload".equals(propertyName)) {
                    List<Method> propertyValue = MethodsDeserializer.INSTANCE.deserialize(jp, ctxt);
                    value.setOnDownload(propertyValue);
                } else {
                    // Skips an unknown value whole, nested objects and arrays included, so the
                    // following nextToken reaches the next field.
                    jp.skipChildren();
                }
            }
            // Moves from the value's last token to the next field name or '}'.
            jp.nextToken();
        }
        return value;
    }

}
