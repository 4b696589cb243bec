/*
 * Reads one JSON object into a TrackArtist using streaming Jackson calls. deserialize checks the
 * opening token and handles an optional leading "__type" field. It then hands the parser to
 * deserializeFields, which walks field names up to the closing brace and routes each known name to
 * a string or list reader; unknown names are skipped. MODULE registers the shared INSTANCE for
 * TrackArtist, so an ObjectMapper that installs the module uses this reader.
 */
package com.amazon.music.platform.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.List;

public class TrackArtistDeserializer extends JsonDeserializer<TrackArtist> {

    /**
     * One stateless instance, shared by MODULE and by TrackArtistsDeserializer; the private
     * constructor keeps it the only one.
     */
    public static final TrackArtistDeserializer INSTANCE = new TrackArtistDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.TrackArtistDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE and MODULE are set, because static initialisers run in textual
        // order.
        MODULE.addDeserializer(TrackArtist.class, INSTANCE);
    }

    private TrackArtistDeserializer() {
    }

    @Override
    public TrackArtist deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken current0;
        // The caller must have positioned the parser on the value itself. A JSON null becomes a
        // null TrackArtist.
        current0 = jp.getCurrentToken();
        if (current0 == JsonToken.VALUE_NULL) {
            return null;
        } else if (current0 == JsonToken.START_OBJECT) {
            // Advances to the first field. For {} this token is END_OBJECT, which falls through to
            // deserializeFields and yields a TrackArtist with every field null.
            JsonToken current1 = jp.nextToken();
            if (current1 == JsonToken.FIELD_NAME) {
                // The type tag is honoured only as the first field. Placed later, it reaches the
                // skip branch in deserializeFields and is ignored.
                if ("__type".equals(jp.getCurrentName()) == true) {
                    current1 = jp.nextToken();
                    if (current1 != null) {
                        String typeName = jp.getText();
                        // Steps past the tag's value, so deserializeFields starts on the next
                        // field name or on END_OBJECT.
                        current1 = jp.nextToken();
                        if ("com.amazon.music.platform.model#TrackArtist".equals(typeName) == true) {
                            return INSTANCE.deserializeFields(jp, ctxt);
                        } else {
                            // Any tag other than TrackArtist's own, including one naming a
                            // subtype, is rejected instead of read.
                            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
                        }
                    } else {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                } else {
                    return this.deserializeFields(jp, ctxt);
                }
            } else {
                return this.deserializeFields(jp, ctxt);
            }
        } else {
            throw new JsonParseException(jp, "Expected start of object, got " + current0, jp.getTokenLocation());
        }
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT and returns with it on END_OBJECT.
     */
    public TrackArtist deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken current = null;
        TrackArtist object = new TrackArtist();
        while ((current = jp.getCurrentToken()) != JsonToken.END_OBJECT) {
            if (current == JsonToken.FIELD_NAME) {
                // A repeated name overwrites the earlier value: a second "title" calls setTitle
                // again and the later value wins.
                String name = jp.getCurrentName();
                current = jp.nextToken();
                if (current != null) {
                    if ("title".equals(name) == true) {
                        String deserializeString_0_0 = SimpleDeserializers.deserializeString(jp, ctxt);
                        object.setTitle(deserializeString_0_0);
                    } else if ("asin".equals(name) == true) {
                        String deserializeString_1_0 = SimpleDeserializers.deserializeString(jp, ctxt);
                        object.setAsin(deserializeString_1_0);
                    } else if ("alternativeName".equals(name) == true) {
                        List<String> deserialize_2_0 = ArtistNamesDeserializer.INSTANCE.deserialize(jp, ctxt);
                        object.setAlternativeName(deserialize_2_0);
                    } else if ("contributorAsin".equals(name) == true) {
                        String deserializeString_3_0 = SimpleDeserializers.deserializeString(jp, ctxt);
                        object.setContributorAsin(deserializeString_3_0);
                    } else if ("role".equals(name) == true) {
                        List<Role> deserialize_4_0 = RolesDeserializer.INSTANCE.deserialize(jp, ctxt);
                        object.setRole(deserialize_4_0);
                    } else if ("titleUnlocalized".equals(name) == true) {
                        String deserializeString_5_0 = SimpleDeserializers.deserializeString(jp, ctxt);
                        object.setTitleUnlocalized(deserializeString_5_0);
                    } else {
                        // skipChildren moves to the end of a nested object or array and leaves a
                        // scalar where it is. Either way, the nextToken below lands on the
                        // following field.
                        jp.skipChildren();
                    }
                } else {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
            } else {
                // If input ends inside the object, the token here is null and the message reads
                // "got null".
                throw new JsonParseException(jp, "Expected field name, got " + current, jp.getTokenLocation());
            }
            // Relies on each value reader leaving the parser on that value's last token. This step
            // then moves to the next FIELD_NAME or to END_OBJECT.
            jp.nextToken();
        }
        return object;
    }

}
