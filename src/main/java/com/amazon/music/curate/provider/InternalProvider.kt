/*
 * Lazily builds the shared data-layer objects once and hands the same instances back on every
 * later call, all held in one process-wide InternalProvider obtained from Singleton.get. Network
 * APIs wrap a RequestInterceptor, the services wrap those APIs, and the caches wrap a service plus
 * the database's DAOs, so callers obtain a service before asking for a cache. Once a field is set,
 * the arguments of later provide calls are ignored.
 */
package com.amazon.music.curate.provider

import android.content.Context
import com.amazon.hermes.RequestInterceptor
import com.amazon.music.curate.data.PlaylistService
import com.amazon.music.curate.data.PlaylistServiceApi
import com.amazon.music.curate.data.RecentsService
import com.amazon.music.curate.data.RecentsServiceApi
import com.amazon.music.curate.data.database.AppDatabase
import com.amazon.music.curate.data.database.PlaylistDB
import com.amazon.music.curate.data.database.RecsCache

class InternalProvider {
    /**
     * Holds one shared instance, created on the first get() call and returned unchanged on every
     * call after that.
     */
    object Singleton {
        private var instance: InternalProvider? = null

        fun get(): InternalProvider {
            if (instance == null) {
                instance = InternalProvider()
            }

            return instance!!
        }
    }

    /**
     * These fields are public and mutable: a value assigned here from outside is what the matching
     * provide method returns, and setting one back to null makes the next call rebuild it.
     */
    var playlistDB: PlaylistDB? = null
    var service: PlaylistService? = null
    var serviceApi: PlaylistServiceApi? = null
    var database: AppDatabase? = null
    var recsCache: RecsCache? = null
    var recentsService: RecentsService? = null
    var recentsServiceApi: RecentsServiceApi? = null

    fun provideDatabase(context: Context): AppDatabase {
        if (database == null) {
            database = AppDatabase.getDatabase(context)
        }

        return database!!
    }

    /**
     * The service argument only matters on the first call; a second call with a different service
     * still returns the PlaylistDB built around the first one.
     */
    fun provideCache(context: Context, service: PlaylistService): PlaylistDB {
        if (playlistDB == null) {
            val db = provideDatabase(context)
            playlistDB = PlaylistDB(
                db.trackDao(),
                db.playlistDao(),
                db.playlistTrackDao(),
                db.libraryContextMappingDao(),
                service
            )
        }

        return playlistDB!!
    }

    fun provideRecsCache(service: PlaylistService): RecsCache {
        if (recsCache == null) {
            recsCache = RecsCache(service)
        }

        return recsCache!!
    }

    fun provideService(
        requestInterceptor: RequestInterceptor,
        context: Context,
        featureFlagProvider: FeatureFlagProvider
    ): PlaylistService {
        // Builds its API through provideServiceApi, so the service and any direct serviceApi user
        // share one PlaylistServiceApi.
        if (service == null) {
            val api = provideServiceApi(requestInterceptor)
            service = PlaylistService(api, context, featureFlagProvider)
        }

        return service!!
    }

    fun provideServiceApi(requestInterceptor: RequestInterceptor): PlaylistServiceApi {
        if (serviceApi == null) {
            serviceApi = PlaylistServiceApi(requestInterceptor)
        }

        return serviceApi!!
    }

    fun provideRecentsService(requestInterceptor: RequestInterceptor): RecentsService {
        if (recentsService == null) {
            val api = provideRecentsServiceApi(requestInterceptor)
            recentsService = RecentsService(api)
        }

        return recentsService!!
    }

    fun provideRecentsServiceApi(requestInterceptor: RequestInterceptor): RecentsServiceApi {
        if (recentsServiceApi == null) {
            recentsServiceApi = RecentsServiceApi(requestInterceptor)
        }

        return recentsServiceApi!!
    }
}
