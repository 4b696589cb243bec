/*
 * Holds every column of one pre-Unity Track row. From its ownership status, prime status, asin and
 * luid it derives which kind of track it is: catalog, sideloaded or uploaded to the cloud.
 * Instances are built from cursors whose columns follow FIRE_SOURCE_COLUMNS, such as those from
 * PreUnityPlaylistUtil's track queries. The status lookups go through ContentOwnershipStatus and
 * ContentCatalogStatus.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbupgrade;

import android.database.Cursor;

import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;

class PreUnityTrack {
    /**
     * Each name's position here is the index the constructor reads, e.g. title is index 4 and
     * local_uri index 35. Reordering this array or a query's column list without changing the
     * constructor shifts every field.
     */
    static final String[] FIRE_SOURCE_COLUMNS = new String[] {"luid", "asin",
            "album_asin", "artist_asin", "title", "sort_title",
            "album", "sort_album", "album_id", "album_art_id",
            "album_artist", "sort_album_artist", "album_artist_id",
            "artist", "sort_artist", "artist_id", "track_num",
            "disc_num", "date_created", "extension", "size",
            "duration", "bookmark", "is_podcast", "match_hash",
            "marketplace", "lyrics_state", "status",
            "prime_status", "ownership_status", "genre", "genre_id",
            "source", "download_state", "luid_hash",
            "local_uri"};
    final String luid;
    final String asin;
    final String albumAsin;
    final String artistAsin;
    final String title;
    final String sortTitle;
    final String album;
    final String sortAlbum;
    final int albumId;
    final int albumArtId;
    final String albumArtist;
    final String sortAlbumArtist;
    final int albumArtistId;
    final String artist;
    final String sortArtist;
    final int artistId;
    final int trackNum;
    final int discNum;
    final long dateCreated;
    final String extension;
    final int size;
    final int duration;
    final int bookmark;
    final int isPodcast;
    final int matchHash;
    final String marketplace;
    final int lyricsState;
    final int status;
    final int primeStatus;
    final int ownershipStatus;
    final String genre;
    final int genreId;
    final int source;
    final int downloadState;
    final int luidHash;
    final String localUri;

    public PreUnityTrack(Cursor cursor) {
        // Reads by column position rather than name, so the cursor must already sit on a row and
        // present its columns in FIRE_SOURCE_COLUMNS order.
        luid = cursor.getString(0);
        asin = cursor.getString(1);
        albumAsin = cursor.getString(2);
        artistAsin = cursor.getString(3);
        title = cursor.getString(4);
        sortTitle = cursor.getString(5);
        album = cursor.getString(6);
        sortAlbum = cursor.getString(7);
        albumId = cursor.getInt(8);
        albumArtId = cursor.getInt(9);
        albumArtist = cursor.getString(10);
        sortAlbumArtist = cursor.getString(11);
        albumArtistId = cursor.getInt(12);
        artist = cursor.getString(13);
        sortArtist = cursor.getString(14);
        artistId = cursor.getInt(15);
        trackNum = cursor.getInt(16);
        discNum = cursor.getInt(17);
        // date_created is the only numeric column read as a long; the others use getInt.
        dateCreated = cursor.getLong(18);
        extension = cursor.getString(19);
        size = cursor.getInt(20);
        duration = cursor.getInt(21);
        bookmark = cursor.getInt(22);
        isPodcast = cursor.getInt(23);
        matchHash = cursor.getInt(24);
        marketplace = cursor.getString(25);
        lyricsState = cursor.getInt(26);
        status = cursor.getInt(27);
        primeStatus = cursor.getInt(28);
        ownershipStatus = cursor.getInt(29);
        genre = cursor.getString(30);
        genreId = cursor.getInt(31);
        source = cursor.getInt(32);
        downloadState = cursor.getInt(33);
        luidHash = cursor.getInt(34);
        localUri = cursor.getString(35);
    }

    public boolean isCatalogTrack() {
        // True only for a track with an asin that is not owned but is either in the library or
        // prime. For example, an in-library, unowned track with an asin gives true, while a
        // missing asin gives false whatever the statuses.
        return this.asin != null && !isOwned() && (isInLibrary() || isPrime());
    }

    public boolean isInLibrary() {
        // Maps the stored int to a ContentOwnershipStatus and asks it; isOwned uses the same
        // conversion.
        return ContentOwnershipStatus.fromValue(ownershipStatus).isInLibrary();
    }

    public boolean isOwned() {
        return ContentOwnershipStatus.fromValue(ownershipStatus).isOwned();
    }

    public boolean isPrime() {
        // Uses prime_status, not ownership_status, through ContentCatalogStatus.
        return ContentCatalogStatus.fromValue(primeStatus).isPrime();
    }

    public boolean isSideloaded() {
        // The asin check runs first, so luid is consulted only when asin is null; luid must then
        // be non-null or startsWith throws NullPointerException.
        return asin == null && luid.startsWith("local-");
    }

    public boolean isUploadedToCloud() {
        // Here luid is always consulted when the track is owned, so an owned track with a null
        // luid throws NullPointerException.
        return isOwned() && !luid.startsWith("local-");
    }

    @Override
    public String toString() {
        // Appends the derived flags, so printing runs the same status lookups and luid checks as
        // the predicates above.
        return "Track{" +
                "luid='" + luid + '\'' +
                ", asin='" + asin + '\'' +
                ", albumAsin='" + albumAsin + '\'' +
                ", artistAsin='" + artistAsin + '\'' +
                ", title='" + title + '\'' +
                ", sortTitle='" + sortTitle + '\'' +
                ", album='" + album + '\'' +
                ", sortAlbum='" + sortAlbum + '\'' +
                ", albumId=" + albumId +
                ", albumArtId=" + albumArtId +
                ", albumArtist='" + albumArtist + '\'' +
                ", sortAlbumArtist='" + sortAlbumArtist + '\'' +
                ", albumArtistId=" + albumArtistId +
                ", artist='" + artist + '\'' +
                ", sortArtist='" + sortArtist + '\'' +
                ", artistId=" + artistId +
                ", trackNum=" + trackNum +
                ", discNum=" + discNum +
                ", dateCreated=" + dateCreated +
                ", extension='" + extension + '\'' +
                ", size=" + size +
                ", duration=" + duration +
                ", bookmark=" + bookmark +
                ", isPodcast=" + isPodcast +
                ", matchHash=" + matchHash +
                ", marketplace='" + marketplace + '\'' +
                ", lyricsState=" + lyricsState +
                ", status=" + status +
                ", primeStatus=" + primeStatus +
                ", ownershipStatus=" + ownershipStatus +
                ", genre='" + genre + '\'' +
                ", genreId=" + genreId +
                ", source=" + source +
                ", downloadState=" + downloadState +
                ", luidHash=" + luidHash +
                ", localUri='" + localUri + '\'' +
                ", isOwned: " + isOwned() +
                ", isInLibrary: " + isInLibrary() +
                ", isCatalogTrack: " + isCatalogTrack() +
                ", isUploadedToCloud: " + isUploadedToCloud() +
                ", isSideloaded: " + isSideloaded() +
                '}';
    }
}
