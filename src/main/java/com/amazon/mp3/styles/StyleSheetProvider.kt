/*
 * Holds the app's one style sheet and publishes it once its asynchronous initialization finishes.
 * initializeStyleSheet creates a DefaultStyleSheet on the first call only, then subscribes to its
 * init completable. On success the sheet is passed to DynamicMessageStyleSheetLoader, emitted on a
 * BehaviorSubject and posted to LiveData, so late observers still receive it. On failure the error
 * is only logged and nothing is published.
 */
package com.amazon.mp3.styles

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.amazon.mp3.util.Log
import com.amazon.music.inappmessaging.external.DynamicMessageStyleSheetLoader
import com.amazon.music.views.library.styles.StyleSheet
import rx.Observable
import rx.subjects.BehaviorSubject

object StyleSheetProvider {
    private val TAG = StyleSheetProvider::class.java.simpleName
    /**
     * Stays non-null after the first initialization, which turns later initialize calls into
     * no-ops.
     */
    private var styleSheet: StyleSheet? = null
    private val styleSheetLiveData = MutableLiveData<StyleSheet>()
    private val styleSheetPublisher: BehaviorSubject<StyleSheet> = BehaviorSubject.create()

    @JvmStatic
    @Deprecated("Use the new getStyleSheetObservable() method")
    fun getStyleSheet(): MutableLiveData<StyleSheet> {
        return styleSheetLiveData
    }

    @JvmStatic
    fun getStyleSheetObservable(): Observable<StyleSheet> =
        styleSheetPublisher.asObservable()

    private fun initDefaultStyleSheet(context: Context) {
        if (styleSheet == null) {
            styleSheet = DefaultStyleSheet(context)
            Log.debug(TAG, "Create new DefaultStyleSheet instance")

            subscribeToInitCompleted()
        }
    }

    /**
     * Synchronized so that two concurrent first calls cannot both pass the null check and create
     * two sheets.
     */
    @JvmStatic
    @Synchronized
    fun initializeStyleSheet(context: Context) {
        initDefaultStyleSheet(context)
    }

    private fun subscribeToInitCompleted() {
        styleSheet?.run {
            initCompletable()
                    .subscribe({
                        DynamicMessageStyleSheetLoader.getInstance().setStyleSheet(styleSheet)
                        styleSheetPublisher.onNext(styleSheet)
                        // postValue hands the value to the main thread, so this callback may run
                        // on any thread.
                        styleSheetLiveData.postValue(styleSheet)
                    },
                        { error ->
                            Log.error(TAG, "Error occurred while initializing styleSheet: $error")
                        })
        }
    }
}
