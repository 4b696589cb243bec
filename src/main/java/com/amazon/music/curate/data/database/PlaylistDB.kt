package com.amazon.music.curate.data.database

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import com.amazon.music.curate.data.PlaylistService
import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.model.PlaylistTrack
import com.amazon.music.curate.model.Track
import org.slf4j.LoggerFactory
import rx.Observable
import rx.Scheduler
import rx.schedulers.Schedulers
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Local database of playlists that serves as the client-side playlist cache. It is the single
 * point of access to fetch playlist and track data, whether they are contained within the local
 * cache or require an update/insertion from a remote server
 */
class PlaylistDB(
    private val trackDao: TrackDao,
    private val playlistDao: PlaylistDao,
    private val playlistTrackDao: PlaylistTrackDao,
    private val libraryContextMappingDao: LibraryContextMappingDao,
    private val service: PlaylistService
) {
    /**
     * Wraps the DAOs and the remote service; writes run on background schedulers, while the reads
     * below run on the calling thread.
     */
    companion object {
        private val LOG = LoggerFactory.getLogger(PlaylistDB::class.java.simpleName)
    }

    /**
     * Local writes share one thread so they apply in submission order; service calls get their own
     * thread so network latency does not hold them up.
     */
    private val scheduler: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor())
    private val serviceScheduler: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor())

    fun appendTracksToPlaylist(playlistId: String, tracks: List<Track>) {
        // Throws if the playlist is not cached; callers must load it first.
        val playlist = playlistDao.getPlaylist(playlistId)!!

        LOG.debug("appendTracksToPlaylist(numSongs = ${playlist.numSongs})")
        tracks.forEach { LOG.debug(it.title) }
        trackDao.putTracks(tracks)
        // New tracks continue the existing index range, for example numSongs 10 with three tracks
        // gives indices 10, 11 and 12.
        playlistTrackDao.putPlaylistTracks(tracks.mapIndexed { index, track ->
            PlaylistTrack(playlist.id, track.asin, playlist.numSongs + index)
        })

        // Durations are summed as Int seconds; a missing cached duration counts as zero.
        val durationSeconds = (playlist.durationSeconds ?: 0) + tracks.fold(0) { acc, next -> acc + next.duration }
        // Local state is updated before the service call, so the UI sees the append at once; a
        // service failure is only logged and the local change stays.
        playlistDao.putPlaylists(listOf(
                Playlist(
                        playlist.id,
                        playlist.title,
                        playlist.artworkUrl,
                        playlist.bannerArtworkUrl,
                        playlist.numSongs + tracks.size,
                        durationSeconds,
                        playlist.version,
                        playlist.expiryTime,
                        playlist.isPersonalized,
                        playlist.isFollowed,
                        playlist.isShareable,
                        playlist.isPrime,
                        playlist.isMusicUnlimited,
                        playlist.isNightwing,
                        playlist.isNightwingOnDemand,
                        playlist.canRename,
                        playlist.canEditContent,
                        playlist.canRemove
                )))

        // Inform the service of the append and store the playlist it returns
        Observable.create<Unit>({ subscriber ->
            val newEtag = service.appendTrackToPlaylist(playlist, tracks)
            // The playlist returned by the service replaces the cached row.
            playlistDao.putPlaylists(listOf(newEtag))
            subscriber.onCompleted()
        })
                .subscribeOn(serviceScheduler)
                .subscribe({
                    LOG.debug("Append successful")
                }, {
                    LOG.error("appendTracks call failed", it)
                })
    }

    fun deletePersonalizedPlaylists(): Observable<Unit> {
        return Observable.create<Unit>({ subscriber ->
            playlistDao.deletePersonalizedPlaylists()
            subscriber.onCompleted()
        }).subscribeOn(scheduler)
    }

    /**
     * Get a data source factory for a paged playlist query for personalized playlists
     */
    fun getPersonalizedPlaylists(): DataSource.Factory<Int, Playlist> {
        return playlistDao.getPersonalizedPlaylists()
    }

    /**
     * Get a playlist synchronously
     */
    fun getPlaylist(playlistId: String): Playlist {
        // A cached row is used until its expiryTime, in epoch seconds, has passed; otherwise it is
        // fetched again on the calling thread.
        var playlist = playlistDao.getPlaylist(playlistId)
        // if the playlist does not exist or has waited past the expiration time on our cached version of the playlist
        if (playlist == null || playlist.expiryTime < TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())) {
            val result = service.getUserPlaylist(playlistId)
            playlist = result.playlist
            // Both writes are queued on the single-thread scheduler, so the returned playlist may
            // not be stored yet when this returns.
            putPlaylists(listOf(playlist))
            // putTracksForPlaylist returns a cold Observable, so it is subscribed here to write
            // these tracks.
            putTracksForPlaylist(result.tracks, playlistId)
                    .subscribe({}, { LOG.error("putTracksForPlaylist failed", it) })
        }
        return playlist
    }

    /**
     * Get a playlist as a livedata object
     */
    fun getPlaylistLiveData(playlistId: String): LiveData<Playlist> {
        return playlistDao.getPlaylistLiveData(playlistId)
    }

    fun getPlaylistTracksLiveData(playlistId: String): LiveData<List<Track>> {
        return playlistTrackDao.getPlaylistTracksLiveData(playlistId)
    }

    /**
     * Get a data source factory for a paged playlist query
     */
    fun getPlaylists(): DataSource.Factory<Int, Playlist> {
        return playlistDao.getPlaylists();
    }

    /**
     * Get tracks for particular playlist. synchronous
     */
    fun getTracksForPlaylist(playlistId: String, limit: Int, offset: Int): List<Track> {
        return playlistTrackDao.getTracksForPlaylist(playlistId, limit, offset)
    }

    /**
     * Insert playlist into db. asynchronous
     */
    fun putPlaylists(playlists: List<Playlist>, insertFinished: (() -> Unit)? = null) {
        Observable.create<Unit>({ subscriber ->
            playlistDao.putPlaylists(playlists)
            // Emits once so the subscribe callback, which runs on the scheduler thread, fires
            // insertFinished.
            subscriber.onNext(null)
            subscriber.onCompleted()
        })
                .subscribeOn(scheduler)
                .subscribe { insertFinished?.invoke() }
    }

    /**
     * Insert tracks into db. asynchronous
     */
    fun putTracksForPlaylist(tracks: List<Track>, playlistId: String): Observable<Unit> {
        return Observable.create<Unit>({ subscriber ->
            trackDao.putTracks(tracks)
            // Indices restart at 0, so this replaces positions rather than appending.
            playlistTrackDao.putPlaylistTracks(tracks.mapIndexed { index, track ->
                PlaylistTrack(playlistId, track.asin, index)
            })
            subscriber?.onNext(null)
            subscriber?.onCompleted()
        }).subscribeOn(scheduler)
    }

    fun removePlaylist(playlistId: String): Observable<Unit> {
        // Links are removed before the playlist row, and the library mapping for the same id goes
        // with them.
        return Observable.create<Unit>({ subscriber ->
            playlistTrackDao.deletePlaylistTracks(playlistId)
            playlistDao.deletePlaylist(playlistId)
            libraryContextMappingDao.deleteByEntityId(playlistId)
            subscriber.onNext(null)
            subscriber.onCompleted()
        }).subscribeOn(scheduler)
    }

    /**
     * Runs on the calling thread. Later tracks move up one index, so no gap is left.
     */
    fun removeTrackFromPlaylist(playlistId: String, trackId: String, index: Int) {
        playlistTrackDao.removePlaylistTrackAndUpdateIndices(playlistId, trackId, index)
        val playlist = playlistDao.getPlaylist(playlistId)
        if (playlist != null) {
            // The count drops by one, but the duration keeps the removed track's length.
            playlistDao.putPlaylists(listOf(Playlist(
                    playlist.id,
                    playlist.title,
                    playlist.artworkUrl,
                    playlist.bannerArtworkUrl,
                    playlist.numSongs - 1,
                    playlist.durationSeconds,
                    playlist.version,
                    playlist.expiryTime,
                    playlist.isPersonalized,
                    playlist.isFollowed,
                    playlist.isShareable,
                    playlist.isPrime,
                    playlist.isMusicUnlimited,
                    playlist.isNightwing,
                    playlist.isNightwingOnDemand,
                    playlist.canRename,
                    playlist.canEditContent,
                    playlist.canRemove)))
        }
    }
}
