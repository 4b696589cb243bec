/*
 * Reads a LatestItemElement from a Jackson token stream, either through MODULE registered on an
 * ObjectMapper or through INSTANCE called directly by enclosing readers such as
 * LatestItemElementsDeserializer. deserialize accepts JSON null or an object start and honours an
 * optional leading "__type" tag before handing off to deserializeFields. deserializeFields walks
 * name/value pairs and sends each known field to a string, boolean or nested element reader.
 * Unknown keys are skipped, so extra data in the input does not fail the read.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementDeserializer;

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

public class LatestItemElementDeserializer
        extends JsonDeserializer<LatestItemElement> {
    /**
     * Holds no per-call state, so one shared instance serves the module and every direct caller.
     */
    public final static LatestItemElementDeserializer INSTANCE = new LatestItemElementDeserializer();
    public final static SimpleModule MODULE;

    static {
        // The module is named after this class, carries version 1.0.0, and binds LatestItemElement
        // to INSTANCE.
        MODULE = new SimpleModule("Podcast.Touch.LatestTemplateInterface.v1_0.LatestItemElementDeserializer",
                new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(LatestItemElement.class, INSTANCE);
    }

    private LatestItemElementDeserializer() {

    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public LatestItemElement deserialize(JsonParser parser, DeserializationContext context)
            throws IOException {
        JsonToken currentJsonToken = parser.getCurrentToken();
        // JSON null yields a null element rather than an empty one.
        if ((currentJsonToken == JsonToken.VALUE_NULL)) {
            return null;
        } else {
            if ((currentJsonToken == JsonToken.START_OBJECT)) {
                // For "{}" the next token is END_OBJECT, so deserializeFields skips its loop and
                // returns an element with default values.
                if ((parser.nextToken() != JsonToken.FIELD_NAME)) {
                    return deserializeFields(parser, context);
                }
                // A "__type" key is treated as a type tag only in first position; anywhere else
                // deserializeFields treats it as an unknown key and skips it.
                if ("__type".equals(parser.getCurrentName())) {
                    currentJsonToken = parser.nextToken();
                    if ((currentJsonToken == null)) {
                        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                    }
                    String typeName = parser.getText();
                    // Moves past the tag value so deserializeFields starts on the next field name
                    // or on END_OBJECT.
                    parser.nextToken();
                    // Only this type's exact qualified name is accepted; any other tag raises
                    // UnsupportedOperationException rather than a parse error.
                    if ("Podcast.Touch.LatestTemplateInterface.v1_0#LatestItemElement".equals(typeName)) {
                        return ((LatestItemElementDeserializer) INSTANCE).deserializeFields(parser, context);
                    } else {
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "
                                + typeName);
                    }
                } else {
                    return deserializeFields(parser, context);
                }
            } else {
                // Arrays and scalars such as a bare string or number end up here.
                throw new JsonParseException(parser, ("Expected start of object, got "+ currentJsonToken), parser.getTokenLocation());
            }
        }
    }

    /**
     * Expects the parser on the first FIELD_NAME or on END_OBJECT and returns with it on the
     * object's END_OBJECT. Fields absent from the input keep the new object's defaults, and a
     * repeated key overwrites the earlier value because each setter simply replaces it.
     */
    public LatestItemElement deserializeFields(JsonParser parser, DeserializationContext context)
            throws IOException {
        LatestItemElement object = new LatestItemElement();
        while ((parser.getCurrentToken()!= JsonToken.END_OBJECT)) {
            if ((parser.getCurrentToken()!= JsonToken.FIELD_NAME)) {
                throw new JsonParseException(parser, ("Expected field name, got "+ parser.getCurrentToken()), parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            // Moves onto the value token; null here means the input ended inside the object.
            JsonToken currentJsonToken = parser.nextToken();
            if ((currentJsonToken == null)) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("secondaryText".equals(fieldName)) {
                object.setSecondaryText(SimpleDeserializers.deserializeString(parser, context));
            } else if ("label".equals(fieldName)) {
                object.setLabel(SimpleDeserializers.deserializeString(parser, context));
            } else if ("onImageSelected".equals(fieldName)) {
                object.setOnImageSelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("description".equals(fieldName)) {
                object.setDescription(SimpleDeserializers.deserializeString(parser, context));
            } else if ("download".equals(fieldName)) {
                object.setDownload(DownloadElementDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("primaryText".equals(fieldName)) {
                object.setPrimaryText(SimpleDeserializers.deserializeString(parser, context));
            } else if ("image".equals(fieldName)) {
                object.setImage(SimpleDeserializers.deserializeString(parser, context));
            } else if ("onItemSelected".equals(fieldName)) {
                object.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("isDisabled".equals(fieldName)) {
                object.setIsDisabled(SimpleDeserializers.deserializeBoolean(parser, context));
            } else if ("bookmark".equals(fieldName)) {
                object.setBookmark(BookmarkElementDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("tertiaryText".equals(fieldName)) {
                object.setTertiaryText(SimpleDeserializers.deserializeString(parser, context));
            } else if ("episodeOptions".equals(fieldName)) {
                object.setEpisodeOptions(EpisodeOptionsElementDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                // An unknown key with an object or array value is skipped whole; a scalar value is
                // already consumed by the token step below.
                parser.skipChildren();
            }
            // Steps from the last token of the value to the next field name or to END_OBJECT,
            // which ends the loop.
            parser.nextToken();
        }
        return object;
    }

}
