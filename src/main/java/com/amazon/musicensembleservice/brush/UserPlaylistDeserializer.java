/*
 * Turns a JSON object into a UserPlaylist by reading its properties one at a time and handing
 * nested values to their own deserializers. deserialize checks the opening token and an optional
 * leading "__type" property. It then passes the parser to deserializeFields, which fills a fresh
 * UserPlaylist until the object's END_OBJECT. The shared INSTANCE is registered in MODULE, so an
 * ObjectMapper that registers MODULE uses this class for UserPlaylist values.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicensembleservice.PlaymodeEligibilityDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * UserPlaylistDeserializer type deserializer.
 */
public class UserPlaylistDeserializer extends JsonDeserializer<UserPlaylist> {
    /**
     * Deserializer instance.
     */
    public static final UserPlaylistDeserializer INSTANCE = new UserPlaylistDeserializer();

    /**
     * UserPlaylistDeserializer module.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        "com.amazon.musicensembleservice.brush.UserPlaylistDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // INSTANCE is declared above this block and static initializers run in source order, so it
        // is already set here; declared below, it would still be null at this point.
        MODULE.addDeserializer(UserPlaylist.class, INSTANCE);
    }

    /**
     * Private, so callers go through INSTANCE; the class keeps no per-call state, which lets one
     * instance be shared.
     */
    private UserPlaylistDeserializer() {}

    @Override
    public UserPlaylist deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // The parser must sit on the value's first token; a JSON null yields a null playlist
        // rather than an empty one.
        JsonToken jsonToken = jp.getCurrentToken();

        if (jsonToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (jsonToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + jsonToken, jp.getTokenLocation());
        }

        // Steps past START_OBJECT; for {} this is END_OBJECT, and deserializeFields then returns
        // an empty UserPlaylist.
        jsonToken = jp.nextToken();

        if (jsonToken == JsonToken.FIELD_NAME) {
            String currentName = jp.getCurrentName();

            // Only a "__type" that is the first property is read as a type tag; anywhere later it
            // reaches the unknown-field branch and is skipped.
            if ("__type".equals(currentName)) {
                jsonToken = jp.nextToken();

                if (jsonToken == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                String type = jp.getText();
                // Moves past the tag's value so deserializeFields starts on the next field name or
                // END_OBJECT;
                // {"__type":"com.amazon.musicensembleservice.brush#UserPlaylist","title":"A"}
                // enters it on "title" and sets title to "A".
                jp.nextToken();
                if ("com.amazon.musicensembleservice.brush#UserPlaylist".equals(type)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                }

                // Any other tag value, such as "x#Other", stops deserialization instead of being
                // read as a UserPlaylist.
                throw new UnsupportedOperationException(
                    "Deserialization for the Sub-Type not supported: " + type
                );
            }
        }

        // With no type tag, the first field name is still the current token, so nothing is
        // consumed before the loop.
        return deserializeFields(jp, ctxt);
    }

    /**
     * Deserialize the fields of UserPlaylist, starting at the current field name
     * and reading up to the end of the object.
     *
     * @param jp parser positioned inside the object
     * @param ctxt deserialization context
     *
     * @return Deserialized UserPlaylist
     */
    public UserPlaylist deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        UserPlaylist userPlaylist = new UserPlaylist();
        // The current token must be a FIELD_NAME or END_OBJECT; on return the parser rests on this
        // object's END_OBJECT.
        JsonToken jsonToken = jp.getCurrentToken();

        while (jsonToken != JsonToken.END_OBJECT) {
            if (jsonToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(
                    jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation()
                );
            }

            String currentName = jp.getCurrentName();
            // Moves onto the value; each field deserializer below starts on the value's first
            // token and must stop on its last one, or the nextToken at the loop's end lands in the
            // wrong place.
            JsonToken nextToken = jp.nextToken();

            if (nextToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // Names match exactly, with case; a repeated name overwrites the earlier value through
            // its setter.
            if ("primaryTitle".equals(currentName)) {
                userPlaylist.setPrimaryTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("profileId".equals(currentName)) {
                userPlaylist.setProfileId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("isOwned".equals(currentName)) {
                userPlaylist.setIsOwned(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else if ("label".equals(currentName)) {
                userPlaylist.setLabel(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("sharingUrl".equals(currentName)) {
                userPlaylist.setSharingUrl(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("rankedIndex".equals(currentName)) {
                userPlaylist.setRankedIndex(SimpleDeserializers.deserializeInteger(jp, ctxt));
            } else if ("contentTypes".equals(currentName)) {
                userPlaylist.setContentTypes(ContentTypesDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("curator".equals(currentName)) {
                userPlaylist.setCurator(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("duration".equals(currentName)) {
                userPlaylist.setDuration(SimpleDeserializers.deserializeLong(jp, ctxt));
            } else if ("images".equals(currentName)) {
                userPlaylist.setImages(ImagesDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("tertiaryTitle".equals(currentName)) {
                userPlaylist.setTertiaryTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("playlistId".equals(currentName)) {
                userPlaylist.setPlaylistId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("secondaryTitle".equals(currentName)) {
                userPlaylist.setSecondaryTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("blockRef".equals(currentName)) {
                userPlaylist.setBlockRef(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("tracksCount".equals(currentName)) {
                userPlaylist.setTracksCount(SimpleDeserializers.deserializeLong(jp, ctxt));
            } else if ("title".equals(currentName)) {
                userPlaylist.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("playmodeEligibility".equals(currentName)) {
                userPlaylist.setPlaymodeEligibility(PlaymodeEligibilityDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("description".equals(currentName)) {
                userPlaylist.setDescription(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // For an object or array value, skipChildren jumps to its matching end token, and
                // it leaves a scalar in place, so the next step reaches the following field in
                // both cases.
                jp.skipChildren();
            }

            // If input ends here the token is null, and the next pass throws "Expected field name,
            // got null".
            jp.nextToken();
            jsonToken = jp.getCurrentToken();
        }

        return userPlaylist;
    }
}
