/*
 * Starts playback of a recently played item after a content-access check, and upgrades station
 * storage before opening a station screen. startPlayback stores the item and passes this object to
 * ContentAccessUtil as the listener. The continueCatalogAction callback then plays the stored
 * item, or shows a dialog explaining why it is unavailable. Playback goes through
 * RecentsPlaybackHelper, which receives this object as its stations upgrade handler.
 */
package com.amazon.mp3.providers

import android.content.Intent
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.card.prime.StationUtils
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.nowplaying.StationTrackProvider
import com.amazon.mp3.prime.ContentUnavailableReason
import com.amazon.mp3.prime.station.StationStorageUtil
import com.amazon.mp3.prime.station.StationsFactory
import com.amazon.mp3.recentlyplayed.RecentStationsUpgradeHandler
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem
import com.amazon.mp3.recentlyplayed.RecentsPlaybackHelper
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.mp3.util.ContentEnabilityDialogUtil
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.station.StationItem

import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RecentsPlaybackProvider(private val mActivity: FragmentActivity) : RecentStationsUpgradeHandler, ContentAccessUtil.CatalogActionListener<RecentlyPlayedItem> {
    private var mRecentlyPlayedItem: RecentlyPlayedItem? = null

    /**
     * Builds the dialog for the given reason for a streaming operation. When the util returns no
     * dialog for that reason, nothing is shown.
     */
    private fun showContentEnabilityDialog(item: RecentlyPlayedItem, reason: ContentUnavailableReason) {
        val contentEnabilityDialogUtil = ContentEnabilityDialogUtil.getDialogForDisabledReason(
            mActivity,
            reason,
            null,
            item.getLibraryItemName(mActivity.resources),
            item,
            ContentAccessUtil.ContentAccessOperation.STREAM
        )
        if (contentEnabilityDialogUtil != null) {
            contentEnabilityDialogUtil.show(mActivity.supportFragmentManager, this.TAG_RECENTLY_PLAYED_DISABLED_DIALOG)
        }
    }

    private val TAG_RECENTLY_PLAYED_DISABLED_DIALOG = "TAG_RECENTLY_PLAYED_DISABLED_DIALOG"
    private val TAG = RecentsPlaybackProvider::class.java.simpleName

    /**
     * A non-null unavailable reason blocks playback and shows the dialog. A null item or a null
     * reason goes to RecentsPlaybackHelper, which receives the item even when it is null.
     */
    private fun startPlayingItem(recentlyPlayedItem: RecentlyPlayedItem?) {
        val contentUnavailableReason = recentlyPlayedItem?.contentUnavailableReason
        if (contentUnavailableReason != null && recentlyPlayedItem != null) {
            showContentEnabilityDialog(recentlyPlayedItem, contentUnavailableReason)
        } else {
            RecentsPlaybackHelper.startRecentlyPlayed(recentlyPlayedItem, mActivity, this)
        }
    }

    /**
     * The item argument is not used; this plays the one saved by startPlayback. When the check
     * says not to continue, nothing happens.
     */
    override fun continueCatalogAction(item: RecentlyPlayedItem?, canContinue: Boolean) {
        if (canContinue) {
            startPlayingItem(mRecentlyPlayedItem)
        }
    }

    /**
     * Runs the storage upgrade and the station lookup by seed id on the IO scheduler, and handles
     * the results on the main thread.
     */
    override fun doStationsUpgrade(intent: Intent?, seedId: String?, providerState: String?, item: RecentlyPlayedItem?) {
        Observable.create { subscriber: Subscriber<in StationItem> ->
            try {
                StationStorageUtil.doUpgrade(mActivity)
                subscriber.onNext(StationsFactory.getInstance(mActivity).stationManager.getStationItemBySeedId(seedId))
                subscriber.onCompleted()
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }
            .timeout(3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Subscriber<StationItem>() {
                // The intent is started only on completion, so an upgrade that fails or times out
                // never opens it. The slide-in-up and fade-out animations replace the default
                // transition.
                override fun onCompleted() {
                    mActivity.startActivity(intent)
                    mActivity.overridePendingTransition(
                        R.anim.slide_in_up,
                        R.anim.fade_out
                    )
                }

                override fun onError(throwable: Throwable) {
                    BauhausToastUtils.showTextToast(mActivity, R.string.dmusic_no_connection_title, Toast.LENGTH_SHORT)
                }

                override fun onNext(station: StationItem) {
                    try {
                        StationTrackProvider.stationItemToJson(JSONObject(), station, MediaProvider.Station.getContentUri(station.key))
                    } catch (ignored: JSONException) {
                    }
                }
            })
    }

    fun startPlayback(recentlyPlayedItem: RecentlyPlayedItem, pageType: PageType?) {
        // The item is saved before the access check so that continueCatalogAction can find it when
        // it is called back.
        mRecentlyPlayedItem = recentlyPlayedItem
        ContentAccessUtil.checkContinueActionWithoutEnabilityCheck(
            mActivity,
            recentlyPlayedItem,
            ContentAccessUtil.ContentAccessOperation.STREAM,
            this
        )
        // Metrics are sent whatever the access check decides. Station-from-anything items report
        // their seed id as an SFA station seed id, and all other items use the recently played
        // metric.
        if (MediaProvider.Station.isStationFromAnything(recentlyPlayedItem.contentUri)) {
            StationUtils.sendStartSFAUiClickMetrics(
                MediaProvider.Station.getStationFromAnythingSeedId(recentlyPlayedItem.contentUri),
                EntityIdType.SFA_STATION_SEED_ID,
                pageType
            )
        } else {
            MetricsLogger.sendUiClickMetricForRecentlyPlayedItem(recentlyPlayedItem, pageType)
        }
    }
}
