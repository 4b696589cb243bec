/*
 * Reads one JSON object into a FeaturedItemWriteCacheElement, and provides a shared instance and a
 * Jackson module that registers it for that type. deserialize checks the opening token and
 * consumes an optional leading "__type" tag, which must name this exact type. It then passes the
 * parser to deserializeFields, which walks the remaining name/value pairs and fills a new element
 * through its setters. Nested elements and method lists go to their own deserializers and to
 * MethodsDeserializer, and unknown fields are skipped.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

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

public class FeaturedItemWriteCacheElementDeserializer extends JsonDeserializer<FeaturedItemWriteCacheElement> {
    /**
     * Must stay above the static block. Static initialisers run in source order, so moving this
     * below it would hand a null deserializer to addDeserializer.
     */
    public static final FeaturedItemWriteCacheElementDeserializer INSTANCE = new FeaturedItemWriteCacheElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedItemWriteCacheElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(FeaturedItemWriteCacheElement.class, FeaturedItemWriteCacheElementDeserializer.INSTANCE);
    }

    private FeaturedItemWriteCacheElementDeserializer() {
        super();
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(FeaturedItemWriteCacheElementDeserializer.MODULE);
    }

    @Override
    public FeaturedItemWriteCacheElement deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {

        // Jackson calls a deserializer with the parser already on the value's first token, so
        // well-formed input gives START_OBJECT or VALUE_NULL here.
        JsonToken t = p.getCurrentToken();

        if (t == JsonToken.VALUE_NULL) {
            return null;
        }

        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + t, p.getTokenLocation());
        }
        t = p.nextToken();

        // For "{}" this token is END_OBJECT, so deserializeFields stops at once and returns an
        // element on which no setter was called.
        if (t != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctxt);
        }

        String fieldName = p.getCurrentName();

        // The tag is recognised only as the first field; a "__type" found later falls into the
        // skip branch of deserializeFields.
        if ("__type".equals(fieldName)) {
            t = p.nextToken();

            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            String subTypeId = p.getText();

            // Steps past the tag's value so that deserializeFields starts on the next field name
            // or on END_OBJECT. Example:
            // {"__type":"Podcast.Touch.DetailTemplateInterface.v1_0#FeaturedItemWriteCacheElement","label":"x"}
            // leaves the parser on the "label" name, the tag matches, and the result has label
            // "x".
            t = p.nextToken();

            if ("Podcast.Touch.DetailTemplateInterface.v1_0#FeaturedItemWriteCacheElement".equals(subTypeId)) {
                return FeaturedItemWriteCacheElementDeserializer.INSTANCE.deserializeFields(p, ctxt);
            }

            // Any other tag value is rejected rather than read as this type.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeId);
        } else {
            return deserializeFields(p, ctxt);
        }
    }

    /**
     * Precondition: the parser is on a field name or on this object's END_OBJECT. The method
     * returns with the parser left on that END_OBJECT, where Jackson expects a deserializer to
     * finish.
     */
    public FeaturedItemWriteCacheElement deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonToken t;

        FeaturedItemWriteCacheElement target = new FeaturedItemWriteCacheElement();

        // If the input ends mid-object, the current token becomes null and fails the field-name
        // check with "got null".
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }

            String fieldName = p.getCurrentName();

            t = p.nextToken();

            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            // Each branch relies on its reader leaving the parser on the value's last token, so
            // that the nextToken after the chain lands on the next name. A repeated field calls
            // its setter again, so the last occurrence wins; absent fields keep what the
            // no-argument constructor gave them.
            if ("bookmark".equals(fieldName)) {
                target.setBookmark(BookmarkElementDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("primaryText".equals(fieldName)) {
                target.setPrimaryText(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isDisabled".equals(fieldName)) {
                target.setIsDisabled(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("tertiaryText".equals(fieldName)) {
                target.setTertiaryText(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("onPlaySelected".equals(fieldName)) {
                target.setOnPlaySelected(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("onInvalidated".equals(fieldName)) {
                target.setOnInvalidated(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("secondaryText".equals(fieldName)) {
                target.setSecondaryText(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("episodeOptions".equals(fieldName)) {
                target.setEpisodeOptions(EpisodeOptionsElementDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("download".equals(fieldName)) {
                target.setDownload(DownloadElementDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("podcastId".equals(fieldName)) {
                target.setPodcastId(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("label".equals(fieldName)) {
                target.setLabel(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("image".equals(fieldName)) {
                target.setImage(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("podcastImage".equals(fieldName)) {
                target.setPodcastImage(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("onItemSelected".equals(fieldName)) {
                target.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("onImageSelected".equals(fieldName)) {
                target.setOnImageSelected(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("episodeId".equals(fieldName)) {
                target.setEpisodeId(SimpleDeserializers.deserializeString(p, ctxt));
            } else {
                // Leaves the parser in place for an unknown scalar, and jumps to the matching
                // close token for an unknown object or array, so the whole value is ignored.
                p.skipChildren();
            }
            p.nextToken();
        }

        return target;
    }

}
