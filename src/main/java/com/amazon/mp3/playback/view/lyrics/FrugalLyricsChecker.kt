package com.amazon.mp3.playback.view.lyrics

import com.amazon.mp3.lyrics.item.Lyrics
import com.amazon.mp3.util.Log
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.math.max
import kotlin.math.min

/**
 * An object that checks whether Lyrics should enter into 'Frugal Mode' or keep showing the full
 * Lyrics Text view.
 */
object FrugalLyricsChecker {

    private val TAG = FrugalLyricsChecker::class.java.simpleName

    // Index of the line before which should frugal mode not be applied
    private var thresholdIndex = -1

    private var hasUserInteracted: Boolean = false

    private var currentDisposable: Disposable? = null

    /**
     * Calculates the threshold point for entry into frugal mode: 17.5% of the total lines, or the
     * line two before the one where the running character count passes 150, whichever is lower.
     */
    private fun calculateThresholdIndex(lyrics: Lyrics): Int {
        // Example: 40 lines give (40 * 0.175) = 7, truncated toward zero; fewer than 6 lines give
        // 0.
        val linesFraction: Int = (lyrics.lines.size * 0.175f).toInt()
        var charactersCount = 0
        var numberOfLines = 0
        lyrics.lines.forEach {
            numberOfLines++
            charactersCount += LyricsMetricsReporter.getCharacterCount(it)
            if (charactersCount > 150) {
                // Two lines back from where 150 characters are passed, capped by the fraction and
                // floored at 0 when the limit falls in the first line.
                return max(0, min(numberOfLines - 2, linesFraction).toInt())
            }
        }
        // Short lyrics never pass 150 characters, so only the fraction applies.
        return max(0, linesFraction)
    }

    /**
     * Resets the User Interaction flag to false
     */
    fun reset() {
        currentDisposable?.dispose()
        currentDisposable = null
        setHasUserInteracted(false)
        thresholdIndex = -1
    }

    fun setHasUserInteracted(hasUserInteracted: Boolean) {
        this.hasUserInteracted = hasUserInteracted
    }

    /**
     * Once the user has interacted with the lyrics the computation of the threshold point is skipped
     */
    fun setLyrics(lyrics: Lyrics?) {
        if (lyrics == null) {
            return
        }
        // Cleared first so a stale threshold from earlier lyrics never applies, even when the new
        // computation is skipped.
        thresholdIndex = -1
        if (hasUserInteracted) {
            return
        }

        currentDisposable?.dispose()
        // Computed off the main thread; until the result arrives the threshold stays -1 and frugal
        // mode stays off.
        currentDisposable = Observable.create<Int> {
            it.onNext(calculateThresholdIndex(lyrics))
        }
            .subscribeOn(Schedulers.computation())
            .subscribe(
                {
                    thresholdIndex = it
                },
                {
                    thresholdIndex = -1
                    Log.error(TAG, "Error calculating threshold point for track ${lyrics.asin}", it)
                }
            )
    }

    fun shouldShowFrugalLyrics(position: Int): Boolean {
        // A threshold of -1 means not yet computed or failed, and then frugal mode is never
        // applied.
        return !hasUserInteracted && thresholdIndex != -1 && position > thresholdIndex
    }
}
