/*
 * Reads a JSON object declared as the abstract Document and builds the concrete subtype named by
 * its "__type" marker. deserialize accepts null or an object start and reads the marker when it is
 * the first field. It then passes the parser, already on the next field, to the matching subtype
 * deserializer's deserializeFields. Objects without a leading marker, and the Document id itself,
 * reach this class's own deserializeFields, which throws. MODULE registers INSTANCE for Document
 * targets.
 */
package com.amazon.music.platform.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DocumentDeserializer extends JsonDeserializer<Document> {

    /**
     * The only instance, since the constructor is private; the branch for the Document id
     * dispatches through it too.
     */
    public static final DocumentDeserializer INSTANCE = new DocumentDeserializer();
    /**
     * Adding this module to an ObjectMapper routes Document-typed values to INSTANCE, so the
     * subtype is chosen by the marker in the data.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.DocumentDeserializer",
                                                                    new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(Document.class, INSTANCE);
    }

    private DocumentDeserializer() { }

    /**
     * Must be called with the parser on the value's first token. A JSON null returns null; a
     * string, number or array start is a parse error naming the token found.
     */
    public Document deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(p,
                                         "Expected start of object, got " + t,
                                         p.getTokenLocation());
        }

        t = p.nextToken();
        // An empty object {} lands here on END_OBJECT and, like any object lacking a leading
        // marker, ends in the exception from deserializeFields.
        if (t != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctxt);
        } else if ("__type".equals(p.getCurrentName())) {
            t = p.nextToken();
            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            // getText yields the marker's value; the nextToken after it moves to the next
            // FIELD_NAME or END_OBJECT, the position each deserializeFields expects.
            String typeId = p.getText();
            t = p.nextToken();
            // Ids are compared by exact string equality, so the order of this chain does not
            // change which branch runs. An id needs its own branch here, or it falls to the
            // unsupported-type error.
            if ("com.amazon.music.platform.model#LiveEvent".equals(typeId)) {
                return LiveEventDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#CatalogLyric".equals(typeId)) {
                return CatalogLyricDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#Lyric".equals(typeId)) {
                return LyricDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#LibraryGenre".equals(typeId)) {
                return LibraryGenreDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#CatalogGenre".equals(typeId)) {
                return CatalogGenreDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#Genre".equals(typeId)) {
                return GenreDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#CatalogVideo".equals(typeId)) {
                return CatalogVideoDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#LiveSportsCompetition".equals(typeId)) {
                return LiveSportsCompetitionDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#LiveSportsProgram".equals(typeId)) {
                return LiveSportsProgramDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#LiveSportsDocument".equals(typeId)) {
                return LiveSportsDocumentDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#CatalogVideoPlaylist".equals(typeId)) {
                return CatalogVideoPlaylistDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#CatalogPlaylist".equals(typeId)) {
                return CatalogPlaylistDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#CommunityPlaylist".equals(typeId)) {
                return CommunityPlaylistDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#LibraryPlaylist".equals(typeId)) {
                return LibraryPlaylistDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#Playlist".equals(typeId)) {
                return PlaylistDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#CatalogPodcastShow".equals(typeId)) {
                return CatalogPodcastShowDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#LibraryArtist".equals(typeId)) {
                return LibraryArtistDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#CatalogArtist".equals(typeId)) {
                return CatalogArtistDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#Artist".equals(typeId)) {
                return ArtistDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#CatalogAlbum".equals(typeId)) {
                return CatalogAlbumDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#LibraryAlbum".equals(typeId)) {
                return LibraryAlbumDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#Album".equals(typeId)) {
                return AlbumDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#CatalogStation".equals(typeId)) {
                return CatalogStationDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#Station".equals(typeId)) {
                return StationDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#CatalogPodcastEpisode".equals(typeId)) {
                return CatalogPodcastEpisodeDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#CatalogTrack".equals(typeId)) {
                return CatalogTrackDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#LibraryTrack".equals(typeId)) {
                return LibraryTrackDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#Track".equals(typeId)) {
                return TrackDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else if ("com.amazon.music.platform.model#Document".equals(typeId)) {
                // The abstract type's own id is accepted but reaches the method below, so it still
                // throws.
                return DocumentDeserializer.INSTANCE.deserializeFields(p, ctxt);

            } else {
                // Unknown ids throw UnsupportedOperationException, which is unchecked and not a
                // JsonParseException; the parser is left just past the marker.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeId);
            }
        }

        // Reached when the first field is an ordinary one, so this path always ends in the
        // exception below.
        return deserializeFields(p, ctxt);
    }

    /**
     * Always throws, whatever the parser position, because Document is abstract. Every path
     * through deserialize that does not name a concrete subtype ends here.
     */
    public Document deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {

        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }

}
