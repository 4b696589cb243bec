/*
 * Reads an EpisodeRowItemElement from JSON with Jackson, passing nested bookmark, download and
 * episode-options objects and the Method lists to their own deserializers. deserialize handles a
 * JSON null and an optional leading "__type" field naming this exact type; then deserializeFields
 * walks the object's fields into a new element through its setters. One shared INSTANCE is
 * registered in a static SimpleModule, which register adds to an ObjectMapper.
 */
package Podcast.Desktop.EpisodesTemplateInterface.v1_0;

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

public class EpisodeRowItemElementDeserializer extends JsonDeserializer<EpisodeRowItemElement> {
    /**
     * Holds no state, so one instance serves every parse; the private constructor prevents other
     * instances.
     */
    public static final EpisodeRowItemElementDeserializer INSTANCE = new EpisodeRowItemElementDeserializer();

    private EpisodeRowItemElementDeserializer() {
        super();
    }

    public static final SimpleModule MODULE =
        new SimpleModule("Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowItemElementDeserializer", new Version(1, 0, 0, null, null, null));

    /**
     * Static registration: add this deserializer to the module
     */
    static {
        // Static initializers run in textual order, so this runs after INSTANCE and MODULE are
        // set; moved above their declarations it would see null.
        MODULE.addDeserializer(EpisodeRowItemElement.class, INSTANCE);
    }

    /**
     * Register this deserializer's module with a given objectMapper
     *
     * @param objectMapper object mapper to register the module with
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public EpisodeRowItemElement deserialize(final JsonParser jp, final DeserializationContext context)
        throws IOException {
        // Expects the parser on the value's first token; a JSON null yields a null element rather
        // than an empty one.
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t == JsonToken.START_OBJECT) {
            JsonToken tok = jp.nextToken();
            if (tok == JsonToken.FIELD_NAME) {
                // The type tag counts only as the first field; a "__type" appearing later reaches
                // the default branch of deserializeFields and is skipped.
                if ("__type".equals(jp.getCurrentName())) {
                    tok = jp.nextToken();
                    if (tok != null) {
                        String typeId = jp.getText();
                        // Moves past the tag's value so that deserializeFields starts on the next
                        // field name or on END_OBJECT.
                        jp.nextToken();
                        switch (typeId) {
                            case "Podcast.Desktop.EpisodesTemplateInterface.v1_0#EpisodeRowItemElement": {
                                return INSTANCE.deserializeFields(jp, context);
                            }
                            default: {
                                // Any tag other than this type's own id is rejected rather than
                                // read as this type.
                                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "
                                    + typeId);
                            }
                        }
                    }
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                return deserializeFields(jp, context);
            }
            // Reached for an empty object {}, where tok is END_OBJECT: the loop in
            // deserializeFields ends at once and an element with every field null is returned.
            return deserializeFields(jp, context);
        }
        throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or END_OBJECT inside the object; it returns with
     * the parser on that object's END_OBJECT. A repeated key overwrites the earlier value.
     */
    public EpisodeRowItemElement deserializeFields(JsonParser jp, DeserializationContext context) throws IOException {
        EpisodeRowItemElement item = new EpisodeRowItemElement();
        JsonToken t = jp.getCurrentToken();
        while (t != JsonToken.END_OBJECT) {
            if (t == JsonToken.FIELD_NAME) {
                String fieldName = jp.getCurrentName();
                t = jp.nextToken();
                // Input that ends right after a key, with no value, is rejected here.
                if (t == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                switch (fieldName) {
                    case "bookmark": {
                        item.setBookmark(BookmarkElementDeserializer.INSTANCE.deserialize(jp, context));
                        break;
                    }
                    case "onPlaySelected": {
                        item.setOnPlaySelected(MethodsDeserializer.INSTANCE.deserialize(jp, context));
                        break;
                    }
                    case "episodeOptions": {
                        item.setEpisodeOptions(EpisodeOptionsElementDeserializer.INSTANCE.deserialize(jp, context));
                        break;
                    }
                    case "download": {
                        item.setDownload(DownloadElementDeserializer.INSTANCE.deserialize(jp, context));
                        break;
                    }
                    case "secondaryText": {
                        item.setSecondaryText(SimpleDeserializers.deserializeString(jp, context));
                        break;
                    }
                    case "image": {
                        item.setImage(SimpleDeserializers.deserializeString(jp, context));
                        break;
                    }
                    case "onItemSelected": {
                        item.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, context));
                        break;
                    }
                    case "onImageSelected": {
                        item.setOnImageSelected(MethodsDeserializer.INSTANCE.deserialize(jp, context));
                        break;
                    }
                    case "isDisabled": {
                        item.setIsDisabled(SimpleDeserializers.deserializeBoolean(jp, context));
                        break;
                    }
                    case "tertiaryText": {
                        item.setTertiaryText(SimpleDeserializers.deserializeString(jp, context));
                        break;
                    }
                    case "description": {
                        item.setDescription(SimpleDeserializers.deserializeString(jp, context));
                        break;
                    }
                    case "primaryText": {
                        item.setPrimaryText(SimpleDeserializers.deserializeString(jp, context));
                        break;
                    }
                    case "label": {
                        item.setLabel(SimpleDeserializers.deserializeString(jp, context));
                        break;
                    }
                    default: {
                        // Unknown keys are skipped: skipChildren passes over a nested object or
                        // array whole and leaves a scalar as is, so the next step lands on the
                        // following key.
                        jp.skipChildren();
                    }
                }
                // Advances from the value's last token to the next field name or END_OBJECT. If
                // input ends first, t becomes null and the next pass throws "Expected field name,
                // got null".
                t = jp.nextToken();
            } else {
                throw new JsonParseException(jp, "Expected field name, got " + t, jp.getTokenLocation());
            }
        }
        return item;
    }
}
