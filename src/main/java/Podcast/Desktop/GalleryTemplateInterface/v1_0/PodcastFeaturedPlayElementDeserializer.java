/*
 * Reads a PodcastFeaturedPlayElement from a Jackson streaming parser and is registered through
 * MODULE, which maps the class to the single INSTANCE. deserialize checks the opening token and
 * accepts a __type tag only as the first field and only for this exact type. It then hands off to
 * deserializeFields, which walks name/value pairs until END_OBJECT. Each known field goes through
 * a type-specific deserializer into its setter, unknown fields are skipped, and absent fields keep
 * what the no-argument constructor left.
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

public class PodcastFeaturedPlayElementDeserializer
    extends JsonDeserializer<PodcastFeaturedPlayElement>
{

    public static final PodcastFeaturedPlayElementDeserializer INSTANCE = new PodcastFeaturedPlayElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.PodcastFeaturedPlayElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(PodcastFeaturedPlayElement.class, INSTANCE);
    }

    private PodcastFeaturedPlayElementDeserializer() {
    }

    /**
     * Call this on each ObjectMapper before it reads this type.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public PodcastFeaturedPlayElement deserialize(JsonParser p, DeserializationContext ctx)
        throws IOException
    {
        // The parser must already sit on the value's first token. JSON null yields null, and
        // anything other than START_OBJECT, such as an array or a string, is rejected.
        final JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + token, p.getTokenLocation());
        }

        // Moves past START_OBJECT. For an empty object {} the next token is END_OBJECT, and
        // deserializeFields returns an element with no fields set.
        if (p.nextToken() != JsonToken.FIELD_NAME) {
            // no name means end of object.
            return deserializeFields(p, ctx);
        }

        // The tag is recognised only as the very first field; anywhere later it falls into the
        // unknown-field branch and is skipped.
        if (("__type").equals(p.getCurrentName())) {
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            String subType = p.getText();
            // Moves off the tag value onto the next field name or END_OBJECT, which is where
            // deserializeFields expects to start.
            p.nextToken();
            if (!("Podcast.Desktop.GalleryTemplateInterface.v1_0#PodcastFeaturedPlayElement").equals(subType)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
            }

            // positioned after subtype name and value
            return INSTANCE.deserializeFields(p, ctx);
        }

        return deserializeFields(p, ctx);
    }

    public PodcastFeaturedPlayElement deserializeFields(JsonParser p, DeserializationContext ctx)
        throws IOException
    {
        PodcastFeaturedPlayElement newObject = new PodcastFeaturedPlayElement();
        // Each pass starts on a FIELD_NAME and ends one token past its value. Input that ends
        // early leaves a null current token, which fails the field-name check instead of looping.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }

            String fieldName = p.getCurrentName();
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            if (("play").equals(fieldName)) {
                newObject.setPlay(PodcastPlayElementDeserializer.INSTANCE.deserialize(p, ctx));
            } else if (("primaryText").equals(fieldName)) {
                newObject.setPrimaryText(SimpleDeserializers.deserializeString(p, ctx));
            } else if (("onItemSelected").equals(fieldName)) {
                newObject.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(p, ctx));
            } else if (("tertiaryText").equals(fieldName)) {
                newObject.setTertiaryText(SimpleDeserializers.deserializeString(p, ctx));
            } else if (("backgroundImage").equals(fieldName)) {
                newObject.setBackgroundImage(SimpleDeserializers.deserializeString(p, ctx));
            } else if (("secondaryText").equals(fieldName)) {
                newObject.setSecondaryText(SimpleDeserializers.deserializeString(p, ctx));
            } else if (("foregroundImage").equals(fieldName)) {
                newObject.setForegroundImage(SimpleDeserializers.deserializeString(p, ctx));
            } else if (("title").equals(fieldName)) {
                newObject.setTitle(SimpleDeserializers.deserializeString(p, ctx));
            } else if (("label").equals(fieldName)) {
                newObject.setLabel(SimpleDeserializers.deserializeString(p, ctx));
            } else if (("onViewed").equals(fieldName)) {
                // onViewed belongs to the superclass, but it is read here too because the
                // serializer writes it into the same object.
                newObject.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(p, ctx));
            } else {
                // skipChildren jumps to the matching end of an object or array and does nothing on
                // a scalar, so the nextToken below reaches the next field in both cases.
                p.skipChildren();
            }

            // A repeated field name is simply read again, and its setter overwrites the earlier
            // value.
            p.nextToken();
        }

        return newObject;
    }

}
