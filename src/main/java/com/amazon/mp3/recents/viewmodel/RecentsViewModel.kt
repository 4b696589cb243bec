/*
 * Loads the recents page model through RecentsModelUseCase on an IO thread and publishes it
 * through LiveData on the main thread. At construction it registers a content observer for the
 * Cirrus notification URI, and every change it reports schedules fetchData again, so the published
 * model follows library changes. fetchData keeps one active subscription, and onCleared cancels it
 * and unregisters the observer.
 */
package com.amazon.mp3.recents.viewmodel

import android.app.Application
import android.database.ContentObserver
import android.os.Handler
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.mp3.recents.usecase.RecentsModelUseCase
import com.amazon.mp3.util.Log
import com.amazon.music.views.library.models.PageGridViewModel
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RecentsViewModel(application: Application, private val useCase: RecentsModelUseCase) :
    AndroidViewModel(application) {

    companion object

    private var subscription: Subscription? = null

    private val TAG = RecentsViewModel::class.java.simpleName

    private val pageGridModel: MutableLiveData<PageGridViewModel> = MutableLiveData()

    private val changeListener: ContentObserver

    init {
        changeListener = ChangeListener(AmazonApplication.getBackgroundHandler())
        // The observer stays registered for the view model's lifetime; notifyForDescendants is
        // false, so only notifications on exactly this URI trigger a reload.
        getApplication<Application>().contentResolver.registerContentObserver(
            CirrusMediaSource.NOTIFICATION_URI, false,
            changeListener
        )
    }

    fun fetchData() {
        // Cancels any load still running, so an older, slower result cannot overwrite a newer one.
        subscription?.unsubscribe()
        subscription = useCase.getInitPageData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    //onNext
                    pageGridModel.value = it
                },
                {
                    //Error
                    pageGridModel.value = null
                    Log.error(TAG, "Error fetching Recents data: $it")
                }
            )
    }

    fun getPageData(): MutableLiveData<PageGridViewModel> = pageGridModel

    override fun onCleared() {
        super.onCleared()

        subscription?.unsubscribe()
        subscription = null
        // Unregistering here matters because the content resolver would otherwise keep referencing
        // this inner observer, and through it the view model.
        getApplication<Application>().contentResolver.unregisterContentObserver(changeListener)
    }

    inner class ChangeListener(private val handler: Handler) :
        ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)

            // Runs on the background handler after 1000 ms. Runnables already queued are not
            // removed, so a burst of changes posts several reloads, each cancelling the
            // subscription before it.
            handler.postDelayed(Runnable {
                fetchData()
            }, 1000L)
        }
    }
}
