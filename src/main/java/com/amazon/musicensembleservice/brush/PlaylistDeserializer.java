/*
 * Builds a Playlist from the JSON object the parser is positioned on, and registers itself in a
 * Jackson SimpleModule so an ObjectMapper can use it. deserialize accepts JSON null or an object,
 * checks for an optional leading "__type" field that must name the Playlist type, then hands the
 * remaining fields to deserializeFields. deserializeFields walks field-name/value pairs until
 * END_OBJECT. It sends each known name either to a scalar helper in SimpleDeserializers or to
 * another singleton deserializer for nested values, and skips unknown names. Each value reader
 * starts on the value's first token and must stop on its last token, because the loop then
 * advances exactly one token to reach the next field.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.musicensembleservice.PlaymodeEligibilityDeserializer;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PlaylistDeserializer extends JsonDeserializer<Playlist> {
    /**
     * The constructor is private and the class holds no fields, so this one instance serves the
     * module and every direct caller, with all state kept in the parser.
     */
    public static final PlaylistDeserializer INSTANCE = new PlaylistDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(PlaylistDeserializer.class.getName(),
            new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE and MODULE are both already
        // assigned when this registration runs.
        MODULE.addDeserializer(com.amazon.musicensembleservice.brush.Playlist.class, INSTANCE);
    }

    private PlaylistDeserializer() {
    }

    @Override
    public Playlist deserialize(com.fasterxml.jackson.core.JsonParser p, com.fasterxml.jackson.databind.DeserializationContext ctx) throws IOException {
        String currentName;
        com.fasterxml.jackson.core.JsonToken t;
        // The current token is read without advancing, so the caller must leave the parser on the
        // value's first token.
        t = p.getCurrentToken();
        // A JSON null yields a null Playlist rather than an empty one.
        if (t == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
            return null;
        }
        if (t != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            throw new com.fasterxml.jackson.core.JsonParseException(p, "Expected start of object, got " + t, p.getTokenLocation());
        }
        // This steps past START_OBJECT; for an empty object "{}" the token is END_OBJECT, which
        // takes the last branch and gives an empty Playlist.
        t = p.nextToken();
        if (t == com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
            currentName = p.getCurrentName();
            // a leading "__type" field names the concrete type
            if ("__type".equals(currentName)) {
                // This moves onto the type value; a null token means the input ended right after
                // the "__type" name.
                t = p.nextToken();
                if (t == null) {
                    throw new com.fasterxml.jackson.core.JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                String subTypeValue = p.getText();
                // skip over the type value we just read
                t = p.nextToken();
                // Only this exact, case-sensitive identifier is accepted; any other value throws
                // UnsupportedOperationException rather than a parse exception. After the advance
                // above, the parser sits on the next FIELD_NAME or END_OBJECT, as
                // deserializeFields requires; for {"__type":"…#Playlist","title":"x"} it is on
                // "title".
                if ("com.amazon.musicensembleservice.brush#Playlist".equals(subTypeValue)) {
                    return INSTANCE.deserializeFields(p, ctx);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeValue);
                }
            } else {
                // The first field is an ordinary one and the parser is still on its name, so it is
                // read like any other field; a "__type" appearing later is just skipped as
                // unknown.
                return deserializeFields(p, ctx);
            }
        } else {
            return deserializeFields(p, ctx);
        }
    }

    /**
     * This method is public so a caller can enter after consuming a type marker itself. The parser
     * must be on a FIELD_NAME or END_OBJECT. Fields missing from the JSON are never set here.
     */
    public com.amazon.musicensembleservice.brush.Playlist deserializeFields(JsonParser p, DeserializationContext ctx) throws IOException {
        final com.amazon.musicensembleservice.brush.Playlist deserializedObject = new com.amazon.musicensembleservice.brush.Playlist();
        // The loop ends with the parser on END_OBJECT, which is the last-token position the
        // caller's next advance relies on.
        for (com.fasterxml.jackson.core.JsonToken t = p.getCurrentToken(); t != com.fasterxml.jackson.core.JsonToken.END_OBJECT;) {
            if (t != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
                throw new com.fasterxml.jackson.core.JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            String currentName = p.getCurrentName();
            
            t = p.nextToken();
            
            // A null token means the input ended between a field name and its value.
            if (t == null) {
                throw new com.fasterxml.jackson.core.JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            // Names are matched exactly and case-sensitively; if a name occurs twice, its setter
            // runs twice and the later value wins.
            if ("primaryTitle".equals(currentName)) {
                deserializedObject.setPrimaryTitle(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(p, ctx));
            } else if ("description".equals(currentName)) {
                deserializedObject.setDescription(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(p, ctx));
            } else if ("rankedIndex".equals(currentName)) {
                deserializedObject.setRankedIndex(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeInteger(p, ctx));
            } else if ("asin".equals(currentName)) {
                deserializedObject.setAsin(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(p, ctx));
            } else if ("playmodeEligibility".equals(currentName)) {
                // Nested values go to each type's own singleton deserializer, starting on the
                // value's first token.
                deserializedObject.setPlaymodeEligibility(PlaymodeEligibilityDeserializer.INSTANCE.deserialize(p, ctx));
            } else if ("expirationTime".equals(currentName)) {
                deserializedObject.setExpirationTime(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeLong(p, ctx));
            } else if ("contributors".equals(currentName)) {
                deserializedObject.setContributors(StringsDeserializer.INSTANCE.deserialize(p, ctx));
            } else if ("secondaryTitle".equals(currentName)) {
                deserializedObject.setSecondaryTitle(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(p, ctx));
            } else if ("artists".equals(currentName)) {
                deserializedObject.setArtists(ArtistsDeserializer.INSTANCE.deserialize(p, ctx));
            } else if ("spiritualCategory".equals(currentName)) {
                deserializedObject.setSpiritualCategory(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(p, ctx));
            } else if ("image".equals(currentName)) {
                deserializedObject.setImage(ImageDeserializer.INSTANCE.deserialize(p, ctx));
            } else if ("title".equals(currentName)) {
                deserializedObject.setTitle(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(p, ctx));
            } else if ("curator".equals(currentName)) {
                deserializedObject.setCurator(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(p, ctx));
            } else if ("isInLibrary".equals(currentName)) {
                deserializedObject.setIsInLibrary(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeBoolean(p, ctx));
            } else if ("label".equals(currentName)) {
                deserializedObject.setLabel(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(p, ctx));
            } else if ("parentalControls".equals(currentName)) {
                deserializedObject.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(p, ctx));
            } else if ("contentTypes".equals(currentName)) {
                deserializedObject.setContentTypes(ContentTypesDeserializer.INSTANCE.deserialize(p, ctx));
            } else if ("duration".equals(currentName)) {
                deserializedObject.setDuration(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeLong(p, ctx));
            } else if ("tracksCount".equals(currentName)) {
                deserializedObject.setTracksCount(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeLong(p, ctx));
            } else if ("seriesAsin".equals(currentName)) {
                deserializedObject.setSeriesAsin(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(p, ctx));
            } else if ("tertiaryTitle".equals(currentName)) {
                deserializedObject.setTertiaryTitle(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(p, ctx));
            } else if ("contentTiers".equals(currentName)) {
                deserializedObject.setContentTiers(ContentTiersDeserializer.INSTANCE.deserialize(p, ctx));
            } else if ("blockRef".equals(currentName)) {
                deserializedObject.setBlockRef(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(p, ctx));
            } else if ("isOwned".equals(currentName)) {
                deserializedObject.setIsOwned(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeBoolean(p, ctx));
            } else if ("requestedAsin".equals(currentName)) {
                deserializedObject.setRequestedAsin(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(p, ctx));
            } else {
                // For an unknown object or array value, the whole subtree is skipped; for a scalar
                // value, this does nothing and the parser stays on it.
                p.skipChildren();
            }
            // This moves to the next field name or END_OBJECT; if the input ends here, t is null,
            // the loop continues and the field-name check throws "Expected field name, got null".
            t = p.nextToken();
        }
        return deserializedObject;
    }

}
