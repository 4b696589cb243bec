package com.amazon.mp3.library.item.factory;

import android.database.Cursor;
import android.net.Uri;

import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.item.Album;
import com.amazon.mp3.library.item.Artist;
import com.amazon.mp3.library.item.Genre;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.playlist.CatalogPlaylistTrack;

import java.util.Collection;

/**
 * Interface that defines the behavior for a model-object factory.
 *
 * To read data from a cursor into a model object, use the populate*
 * functions that are applicable to your class of item.
 */
public interface LibraryItemFactory {

    /**
     * Tries to convert a uri into a Genre.
     * @param uri
     */
    Genre getGenre(Uri uri);

    /**
     * Returns the artist that seems to be the most likely candidate for the passed album.
     * @param album
     */
    Artist getArtistForAlbum(Album album);

    /**
     * Tries to convert a uri into an Artist obj.
     */
    Artist getArtist(Uri uri);

    /**
     * Pulls all of the track metadata of a given uri into a track object.
     * @param trackUri a uri for an item that supports the 'track' ContentType.
     */
    MusicTrack getTrack(Uri trackUri);

    /**
     * Finds a track that has the given asin.
     * @param trackAsin
     */
    MusicTrack getTrackForAsin(String trackAsin);

    /**
     * Resolves a track uri into a track object, including tracks of prime playlists.
     * @param trackUri
     * @param item
     */
    MusicTrack getTrackIncludingPrimePlaylistTrack(Uri trackUri, AbstractItem item);

    /**
     * Overload without the owning item; resolves the track from the uri alone, including prime
     * playlist tracks.
     */
    MusicTrack getTrackIncludingPrimePlaylistTrack(Uri trackUri);

    /**
     * Returns every track item associated with the album that was passed.
     * @param album
     */
    Collection<MusicTrack> getTracksForAlbum(Album album);
    /**
     * Same as getTracksForAlbum(Album) but ordered by the given sort string.
     */
    Collection<MusicTrack> getTracksForAlbum(Album album, String trackSorting);

    /**
     * Returns every prime track item associated with the playlist that was passed.
     * @param playlist
     */
    Collection<CatalogPlaylistTrack> getTracksForPrimePlaylist(CatalogPlaylist playlist);


    /**
     * Attempts to create a MusicTrack from a cursor.
     */
    MusicTrack getTrack(Cursor cursor);

    /**
     * Attempts to create an Album from a cursor.
     * @param cursor
     */
    Album getAlbum(Cursor cursor);

    /**
     * Attempts to create an Artist from a cursor.
     * @param cursor
     */
    Artist getArtist(Cursor cursor);

    /**
     * Returns the album the passed track belongs to.
     * @param track
     */
    Album getAlbumForTrack(MusicTrack track);

    /**
     * Attempts to create a Playlist from a cursor.
     * @param cursor
     * @param sortOrder
     */
    Playlist getPlaylist(Cursor cursor, String sortOrder);

    /**
     * Resolves a uri into a catalog playlist.
     */
    CatalogPlaylist getCatalogPlaylist(Uri uri);

    /**
     * Resolves a uri into a catalog playlist that is shared by another user.
     */
    CatalogPlaylist getSharedUserPlaylist(Uri uri);

    /**
     * Resolves a uri into a prime catalog playlist.
     */
    CatalogPlaylist getPrimePlaylist(Uri uri);

    /**
     * Resolves a uri into a generic collection item without narrowing it to a specific type.
     */
    AbstractItem getCollectionItem(Uri uri);

    /**
     * Reads info from a cursor and sets the matching members of item.
     * @param cursor
     * @param item
     * @return item
     * @see MusicTrack
     * @see Artist
     * @see Album
     * @see Playlist
     * @see Genre
     */
    MusicTrack populateTrack(Cursor cursor, MusicTrack item);
    /**
     * Each populate method fills the passed item from the cursor's current row and returns that
     * same item, so calls can be chained.
     */
    Artist populateArtist(Cursor cursor, Artist item);
    Album populateAlbum(Cursor cursor, Album item);
    /**
     * The sort order is passed through so the playlist reads its contents in that order.
     */
    Playlist populatePlaylist(Cursor cursor, Playlist item, String sortOrder);
    Genre populateGenre(Cursor cursor, Genre item);

    /**
     * Converts a library uri into the best supported item type.
     * @param uri
     */
    AbstractItem getItem(Uri uri);

    /**
     * Casts a library item to its specific type, based on the content type.
     * @param item
     * @return the item converted to its specific type with all information
     * updated from the item.
     */
    AbstractItem updateOptionalInfo(AbstractItem item);

    /**
     * Gets an Album object by passing a uri that follows the scheme of an Album.
     * @param uri
     */
    Album getAlbum(Uri uri);


    /**
     * Gets a track object with all the properties set.
     * @param service
     * @param trackLuid
     */
    MusicTrack getTrack(String service, long trackLuid);

    /**
     * De-serializes a uri to get a playlist object with all the properties set.
     * @param uri
     */
    Playlist getPlaylist(Uri uri);




    /**
     * Updates the track count and album count on an Artist instance.
     * @param item the artist object that will be updated.
     */
    void updateCounts(Artist item);

    /**
     * Updates the track count on an Album instance.
     * @param item the album instance that will be updated.
     */
    void updateCounts(Album item);

    /**
     * Updates the track count and album count on a Genre instance.
     * @param item the Genre object that will be updated.
     */
    void updateCounts(Genre item);

    /**
     * @return the string array of projections for this source.
     */
    String[] getAlbumProjection();

    /**
     * @return the string array of projections for this source.
     */
    String[] getGenreProjection();


    /**
     * Columns needed when tracks of an album are sorted, as used by getTracksForAlbum(Album,
     * String).
     */
    String[] getAlbumTrackSortProjection();

    /**
     * @param asin of the track you want fully resolved.
     */
    Uri getUriForAsin(String asin);

    /**
     * @return the string array of projections for this source.
     */
    String[] getTrackProjection();

    /**
     * Returns every track item in the passed playlist.
     */
    Collection<MusicTrack> getTracksForPlaylist(Playlist item);


}
