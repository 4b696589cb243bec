/*
 * Reads a FeaturedSingleItemElement from JSON through Jackson, field by field, with a single
 * shared INSTANCE that MODULE registers on an ObjectMapper. deserialize checks the opening token
 * and an optional leading "__type" tag, then hands off to deserializeFields, which loops over
 * name/value pairs until END_OBJECT. Nested values go to the deserializers for their own types,
 * and unknown names are skipped.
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

public class FeaturedSingleItemElementDeserializer
      extends JsonDeserializer<FeaturedSingleItemElement> {

    /**
     * The constructor is private, so this is the only instance; the class has no fields, so the
     * one instance can be used by any number of parsers.
     */
    public final static FeaturedSingleItemElementDeserializer INSTANCE = new FeaturedSingleItemElementDeserializer();
    public final static SimpleModule MODULE;

    static {
        // Built in a static block so that INSTANCE exists before it is registered for
        // FeaturedSingleItemElement.class.
        MODULE = new SimpleModule("Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedSingleItemElementDeserializer", new Version(1, 0, 0, null, null, null)).addDeserializer(FeaturedSingleItemElement.class, INSTANCE);
    }

    private FeaturedSingleItemElementDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    public FeaturedSingleItemElement deserialize(JsonParser jp, DeserializationContext ctxt)
          throws IOException {
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, (("Expected start of object, got " + currentToken)), jp.getTokenLocation());
        }
        // An empty object "{}" goes straight to END_OBJECT here; deserializeFields then sees
        // END_OBJECT and returns an object with every field null.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        // A type tag is only recognised as the first field. Anywhere else, deserializeFields meets
        // "__type" as an unknown name and skips it.
        if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, ("Unexpected end of input"), jp.getTokenLocation());
            }
            String typeName = jp.getText();
            // Moves past the tag's value so that deserializeFields starts on the next FIELD_NAME
            // or on END_OBJECT, as its loop requires.
            jp.nextToken();
            if (("Podcast.Touch.DetailTemplateInterface.v1_0#FeaturedSingleItemElement".equals(typeName))) {
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                // Any other tag value, including one for a subtype, is rejected rather than read
                // as this type.
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + typeName));
            }
        }
        return deserializeFields(jp, ctxt);
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT inside the object, and leaves it on that
     * object's END_OBJECT. Each branch must leave the parser on the last token of its value so
     * that the nextToken at the bottom of the loop lands on the next field name.
     */
    public FeaturedSingleItemElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
          throws IOException {
        FeaturedSingleItemElement obj = new FeaturedSingleItemElement();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, (("Expected field name, got " + jp.getCurrentToken())), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, ("Unexpected end of input"), jp.getTokenLocation());
            }
            // If a name appears twice, the later value overwrites the earlier one through the
            // setter.
            if ("download".equals(fieldName)) {
                obj.setDownload(DownloadElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("episodeOptions".equals(fieldName)) {
                obj.setEpisodeOptions(EpisodeOptionsElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("totalDurationMilliseconds".equals(fieldName)) {
                obj.setTotalDurationMilliseconds(SimpleDeserializers.deserializeLong(jp, ctxt));
            } else if ("secondaryText".equals(fieldName)) {
                obj.setSecondaryText(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("image".equals(fieldName)) {
                obj.setImage(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("onItemSelected".equals(fieldName)) {
                obj.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("onPlaySelected".equals(fieldName)) {
                obj.setOnPlaySelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("onImageSelected".equals(fieldName)) {
                obj.setOnImageSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("bookmarkId".equals(fieldName)) {
                obj.setBookmarkId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("isDisabled".equals(fieldName)) {
                obj.setIsDisabled(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else if ("primaryText".equals(fieldName)) {
                obj.setPrimaryText(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("label".equals(fieldName)) {
                obj.setLabel(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // For an unknown name, skipChildren jumps to the matching end of an object or
                // array value and does nothing for a scalar, so in both cases the parser ends on
                // the value's last token.
                jp.skipChildren();
            }
            // Steps from the value's last token to the next FIELD_NAME or END_OBJECT. If the input
            // is cut short here, the loop's FIELD_NAME check raises the parse error.
            jp.nextToken();
        }
        return obj;
    }

}
