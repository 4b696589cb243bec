/*
 * Reads one EpisodeRowItemElement from a Jackson token stream by hand, without reflection.
 * deserialize checks the opening token, consumes an optional leading "__type" marker that must
 * name exactly this element type, then hands over to deserializeFields. deserializeFields walks
 * the object field by field: string fields go to a string helper, nested fields go to the matching
 * element or method-list deserializer, and unknown names are skipped. The single INSTANCE is added
 * to MODULE when the class loads, and register installs that module on an ObjectMapper. The parser
 * must already sit on the value's first token when deserialize is called.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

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

public
class
EpisodeRowItemElementDeserializer
    extends JsonDeserializer<EpisodeRowItemElement>
{

    /**
     * The class has no instance fields, so this one instance serves every call, including the
     * subtype branch of deserialize.
     */
    public static final EpisodeRowItemElementDeserializer INSTANCE =
        new EpisodeRowItemElementDeserializer();

    /**
     * Module whose id is this class's full name, with its version fixed at 1.0.0; it only maps
     * EpisodeRowItemElement to INSTANCE.
     */
    public static final SimpleModule MODULE = new SimpleModule(
         "Podcast.Touch.EpisodeRowItemsInterface.v1_0." +
         "EpisodeRowItemElementDeserializer",
         new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE is already built here; moving this
        // block above the INSTANCE field would register null.
        MODULE.addDeserializer(EpisodeRowItemElement.class, INSTANCE);
    }

    private EpisodeRowItemElementDeserializer() {
    }

    /**
     *
     * Register this deserializer to the given object mapper.
     *
     * @param mapper ObjectMapper to register with.
     */
    public static void register(ObjectMapper mapper) {
        // After this call the mapper uses INSTANCE whenever it has to read an
        // EpisodeRowItemElement.
        mapper.registerModule(MODULE);
    }

    @Override
    public
    EpisodeRowItemElement
    deserialize(JsonParser jp, DeserializationContext dc)
        throws IOException
    {
        // The caller must have advanced the parser onto the value; a JSON null gives null, not an
        // empty element.
        final JsonToken initialToken = jp.getCurrentToken();
        if (initialToken == JsonToken.VALUE_NULL) {
            return null;
        }
        // Arrays, strings, numbers and booleans are rejected with the token's location.
        if (initialToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp,
                "Expected start of object, got " + initialToken,
                jp.getTokenLocation());
        }

        // Looks at the first token inside the object to find a type marker; for {} this is
        // END_OBJECT, and deserializeFields then returns an element with no field set.
        final JsonToken firstToken = jp.nextToken();
        if (firstToken != JsonToken.FIELD_NAME) {
            /* Not a sub-type */
            return deserializeFields(jp, dc);
        }
        final String fieldName = jp.getCurrentName();
        // A "__type" field counts as a marker only in first position; one that appears later is
        // skipped as an unknown field.
        if (!"__type".equals(fieldName)) {
            /* Not a sub-type */
            return deserializeFields(jp, dc);
        }

        /* Sub-type */
        final JsonToken tokenAfterFieldName = jp.nextToken();
        if (tokenAfterFieldName == null) {
            throw new JsonParseException(jp,
                "Unexpected end of input",
                jp.getTokenLocation());
        }
        // Reads the marker value as text, then steps onto the next field name or END_OBJECT, which
        // is where deserializeFields expects to start.
        final String subClassName = jp.getText();
        jp.nextToken();

        // Only this exact name passes, for example
        // {"__type":"Podcast.Touch.EpisodeRowItemsInterface.v1_0#EpisodeRowItemElement","label":"x"}
        // gives an element whose label is "x"; any other name throws UnsupportedOperationException
        // rather than a parse error.
        if (!"Podcast.Touch.EpisodeRowItemsInterface.v1_0#EpisodeRowItemElement".equals(subClassName))
        {
            throw new UnsupportedOperationException(
                "Deserialization for the Sub-Type not supported: " +
                    subClassName);
        }
        // End of sub-type
        return INSTANCE.deserializeFields(jp, dc);
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or on the END_OBJECT of the current object. It
     * returns with the parser still on that END_OBJECT, so a caller such as the list deserializer
     * can advance past it. When a field name repeats, its setter is called once for each
     * occurrence.
     */
    public
    EpisodeRowItemElement
    deserializeFields(JsonParser jp, DeserializationContext dc)
        throws IOException
    {
        EpisodeRowItemElement rval = new EpisodeRowItemElement();
        // At the top of every pass the parser sits on a field name or on the closing brace; any
        // other token means malformed input.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp,
                    "Expected field name, got " + jp.getCurrentToken(),
                    jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();
            // move to field value
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp,
                    "Unexpected end of input",
                    jp.getTokenLocation());
            }
            // deserialize the value
            if ("download".equals(fieldName)) {
                // Nested values go to their own deserializers, which must leave the parser on the
                // value's last token so that the shared nextToken below lands on the next field.
                rval.setDownload(DownloadElementDeserializer.INSTANCE.deserialize(jp, dc));
            } else if ("secondaryText".equals(fieldName)) {
                // String fields are read by the string helper from the current value token.
                rval.setSecondaryText(SimpleDeserializers.deserializeString(jp, dc));
            } else if ("episodeOptions".equals(fieldName)) {
                rval.setEpisodeOptions(EpisodeOptionsElementDeserializer.INSTANCE.deserialize(jp, dc));
            } else if ("label".equals(fieldName)) {
                rval.setLabel(SimpleDeserializers.deserializeString(jp, dc));
            } else if ("onResumeSelected".equals(fieldName)) {
                // Action fields such as this one are read as method lists by the shared
                // method-list deserializer.
                rval.setOnResumeSelected(MethodsDeserializer.INSTANCE.deserialize(jp, dc));
            } else if ("tertiaryText".equals(fieldName)) {
                rval.setTertiaryText(SimpleDeserializers.deserializeString(jp, dc));
            } else if ("descriptionBadge".equals(fieldName)) {
                rval.setDescriptionBadge(BadgeElementDeserializer.INSTANCE.deserialize(jp, dc));
            } else if ("playbackMode".equals(fieldName)) {
                rval.setPlaybackMode(SimpleDeserializers.deserializeString(jp, dc));
            } else if ("onPlaySelected".equals(fieldName)) {
                rval.setOnPlaySelected(MethodsDeserializer.INSTANCE.deserialize(jp, dc));
            } else if ("imageBadge".equals(fieldName)) {
                rval.setImageBadge(BadgeElementDeserializer.INSTANCE.deserialize(jp, dc));
            } else if ("button".equals(fieldName)) {
                rval.setButton(ButtonElementDeserializer.INSTANCE.deserialize(jp, dc));
            } else if ("bookmark".equals(fieldName)) {
                rval.setBookmark(BookmarkElementDeserializer.INSTANCE.deserialize(jp, dc));
            } else if ("onPauseSelected".equals(fieldName)) {
                rval.setOnPauseSelected(MethodsDeserializer.INSTANCE.deserialize(jp, dc));
            } else if ("completed".equals(fieldName)) {
                rval.setCompleted(CompletedElementDeserializer.INSTANCE.deserialize(jp, dc));
            } else if ("primaryText".equals(fieldName)) {
                rval.setPrimaryText(SimpleDeserializers.deserializeString(jp, dc));
            } else if ("description".equals(fieldName)) {
                rval.setDescription(SimpleDeserializers.deserializeString(jp, dc));
            } else if ("onItemSelected".equals(fieldName)) {
                rval.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, dc));
            } else if ("mediaId".equals(fieldName)) {
                rval.setMediaId(SimpleDeserializers.deserializeString(jp, dc));
            } else if ("image".equals(fieldName)) {
                rval.setImage(SimpleDeserializers.deserializeString(jp, dc));
            } else {
                // Unknown field: skipChildren passes over a whole object or array value and leaves
                // a scalar as it is, so the parser ends on the value's last token just as it does
                // for known fields.
                jp.skipChildren();
            }
            // move to next field name, end object
            jp.nextToken();
        }
        // The parser is left on this object's END_OBJECT.
        return rval;
    }

}
