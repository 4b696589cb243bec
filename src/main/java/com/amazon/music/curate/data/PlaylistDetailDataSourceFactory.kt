/*
 * Builds paging data sources for a playlist detail screen and holds what they share: the playlist
 * id, UI callbacks, services taken from Configuration, a single-thread scheduler and two LiveData
 * outputs. Each create() call makes a new PlaylistDetailDataSource around this factory. It
 * publishes that source through dataSourceLiveData, so observers see the newest one. The action
 * classes in this package read playlistId and invoke the callbacks held here, most of them after
 * logging a metric. The factory also formats the song count and duration line for the header.
 */
package com.amazon.music.curate.data

import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.amazon.music.curate.R
import com.amazon.music.curate.data.database.PlaylistDB
import com.amazon.music.curate.data.database.RecsCache
import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.model.Track
import com.amazon.music.curate.model.VisualModel
import com.amazon.music.curate.provider.Configuration
import com.amazon.music.curate.provider.FeatureFlagProvider
import com.amazon.music.curate.provider.OverflowMenuProvider
import com.amazon.music.curate.provider.SubscriptionProvider
import com.amazon.music.platform.providers.DeviceInfoProvider
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import rx.Scheduler
import rx.schedulers.Schedulers

internal class PlaylistDetailDataSourceFactory internal constructor(
    private val configuration: Configuration,
    val context: Context,
    val playlistId: String,
    var fragmentSessionId: String?,
    val onGetFragmentSessionId: () -> String?,
    val onSeeMoreClickAction: (param: String) -> Unit,
    val onMoreClickAction: (view: View) -> Unit,
    val onPlayButtonClick: (playlist: Playlist, allTracks: List<Track>, startIndex: Int) -> Unit,
    val onShuffleButtonClick: (playlist: Playlist, allTracks: List<Track>) -> Unit,
    val onDownloadButtonClick: (playlist: Playlist) -> Unit,
    val onShareButtonClick: (param: Playlist) -> Unit,
    val onStationButtonClick: (param: List<Track>) -> Unit,
    val onEditButtonClick: ((param: Playlist) -> Unit)? = null
) : DataSource.Factory<Int, VisualModel>() {

    /**
     * The non-null assertions make construction throw NullPointerException if Configuration lacks
     * any of these values; only recsCache may be absent.
     */
    val cache: PlaylistDB = configuration.cache!!
    val recsCache: RecsCache? = configuration.recsCache

    val service: PlaylistService = configuration.service!!
    val featureFlagProvider: FeatureFlagProvider = configuration.featureFlagProvider!!
    val deviceInfoProvider: DeviceInfoProvider = configuration.deviceInfoProvider!!
    val subscriptionProvider: SubscriptionProvider = configuration.subscriptionProvider!!
    val recentsService: RecentsService = configuration.recentsService!!
    val overflowMenuProvider: OverflowMenuProvider = configuration.overflowMenuProvider!!

    /**
     * Starts as null, so readers must handle the case where the value is not yet known.
     */
    var isEmptyPlaylist: Boolean? = null

    /**
     * Backed by a single worker thread, so tasks scheduled here run one at a time in submission
     * order.
     */
    internal val scheduler: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor())

    private val mutableDataSourceLiveData = MutableLiveData<DataSource<Int, VisualModel>>()
    val dataSourceLiveData: LiveData<DataSource<Int, VisualModel>>
        get() = mutableDataSourceLiveData

    internal val mutableRecsLoadedLiveData = MutableLiveData<Boolean>()
    val recsLoadedLiveData: LiveData<Boolean>
        get() = mutableRecsLoadedLiveData

    internal fun getCountAndDurationText(playlist: Playlist): String {
        val count = context.resources.getQuantityString(
            R.plurals.playlist_song_count,
            playlist.numSongs,
            playlist.numSongs
        )
        // Whole hours, truncated; a null durationSeconds counts as 0.
        val deltaHours = TimeUnit.SECONDS.toHours(playlist.durationSeconds?.toLong() ?: 0L).toInt()
        val duration = context.resources.getQuantityString(
            R.plurals.playlist_duration_hours, deltaHours,
            deltaHours
        )
        // Minutes left after the whole hours: for 5000 seconds, 83 total minutes minus 60 gives
        // 23, shown alongside 1 hour.
        val deltaMinutes = (TimeUnit.SECONDS.toMinutes(
            playlist.durationSeconds?.toLong() ?: 0L
        ) - TimeUnit.HOURS.toMinutes(
            deltaHours.toLong()
        )).toInt()
        val durationMins = context.resources.getQuantityString(
            R.plurals.playlist_duration_minutes, deltaMinutes,
            deltaMinutes
        )
        // Joins the count and the duration with a bullet separator between them.
        return "$count \u2219 $duration $durationMins"
    }

    override fun create(): DataSource<Int, VisualModel> {
        val source = PlaylistDetailDataSource(this)
        // postValue can be called from any thread. The value reaches observers later on the main
        // thread, while the source is returned to the paging library right away.
        mutableDataSourceLiveData.postValue(source)
        return source
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(PlaylistDetailDataSourceFactory::class.java.simpleName)
        const val NUM_RECS_TO_SHOW = 15
        private const val END_OF_LIST_TOKEN = -1
    }
}
