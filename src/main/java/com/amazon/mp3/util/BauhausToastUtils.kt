/*
 * Shows short messages either as a styled in-app toast or as a platform Toast, and holds on to the
 * last one of each kind so that showing one kind first removes the other. showTextToast uses the
 * styled toast only when the in-app messaging capability is on, the context is an Activity and the
 * style sheet has finished initialising. In every other case it falls back to showDefaultToast.
 * The resource-id overloads resolve the string and pass it to the text overloads.
 * showTextToastWithIcon calls showTextToast, then adds an icon and a click listener to whatever
 * styled toast is stored afterwards.
 */
package com.amazon.mp3.util

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.extensions.runOnUiThread
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.BauhausToast
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object BauhausToastUtils {

    /**
     * The capability is read once, when this object is first initialised, so later changes to it
     * are not seen here.
     */
    private val isBauhausIAMEnabled = AmazonApplication.getCapabilities()
        .isBauhausInAppMessagingEnabled

    private var currentDisplayedToast: Toast? = null
    private var currentDisplayedBauhausToast: BauhausToast? = null

    @JvmStatic
    @Synchronized
    fun showDefaultToast(context: Context?, @StringRes textResId: Int, duration: Int) {
        // A null context gives null text; the delegate still clears any stored styled toast but
        // shows nothing, since it needs a context to reach the UI thread.
        showDefaultToast(context, context?.getString(textResId), duration)
    }

    @JvmStatic
    @Synchronized
    fun showDefaultToast(context: Context?, text: String?, duration: Int) {
        // Clearing the styled toast first keeps the two kinds from being shown at the same time.
        currentDisplayedBauhausToast?.dismiss()
        currentDisplayedBauhausToast = null
        // The application context is used, so the Toast keeps no reference to an Activity.
        context?.applicationContext?.runOnUiThread {
            currentDisplayedToast = Toast.makeText(
                it.applicationContext,
                text.toString(),
                duration
            )?.apply {
                show()
            }
        }
    }

    @JvmStatic
    @Synchronized
    fun showTextToast(context: Context?, @StringRes textResId: Int, duration: Int) {
        showTextToast(context, context?.getString(textResId), duration)
    }

    @JvmStatic
    @Synchronized
    fun showTextToast(context: Context?, text: String?, duration: Int) {
        // The current style sheet may not be loaded yet; when it is null or not initialised, the
        // platform toast is used instead.
        val styleSheet = StyleSheetProvider.getStyleSheet().value
        if (isBauhausIAMEnabled && context is Activity && styleSheet != null &&
            styleSheet.isInitCompleted) {

            // Dismiss current displayed toast
            currentDisplayedToast?.cancel()
            currentDisplayedToast = null
            // The field is assigned inside this UI-thread block, so it only changes once the block
            // runs.
            context.runOnUiThread {
                currentDisplayedBauhausToast = BauhausToast.makeText(
                    context,
                    styleSheet,
                    text
                )?.apply {
                    // When MusicHomeActivity is in foreground, set anchor view for toast.
                    if (context is MusicHomeActivity) {
                        // Setting an anchor on MusicHomeActivity positions the toast relative to
                        // that activity's anchor view.
                        setAnchor(context.anchorViewForToast)
                    }
                    show()
                }
            }
        } else {
            // duration only matters on this path; the styled toast is built without it.
            showDefaultToast(context, text, duration)
        }
    }

    @JvmStatic
    @Synchronized
    fun showTextToastWithIcon(
            context: Context?,
            text: String?,
            duration: Int,
            @DrawableRes iconResource: Int,
            onContentClickListener: (() -> Unit)?
    ) {
        showTextToast(context, text, duration)
        // On the fallback path showDefaultToast has already set the styled toast to null, so no
        // icon and no click listener are applied.
        val textView = currentDisplayedBauhausToast?.content?.getTextView()
        textView?.run {
            // The icon is set on the main thread once a style sheet is emitted. If the LARGE
            // spacer is null, the icon is skipped entirely.
            StyleSheetProvider.getStyleSheetObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { styleSheet ->
                        val spacerValue = styleSheet.getSpacerInPixels(SpacerKey.LARGE)
                        if (spacerValue != null) {
                            val spacer = spacerValue.toInt()
                            // The icon goes in the right-hand (end) slot, with the spacer as its
                            // padding from the text.
                            setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResource, 0)
                            compoundDrawablePadding = spacer
                        }
                    }
        }

        onContentClickListener?.let {
            currentDisplayedBauhausToast?.setToastClickListener(it)
        }
    }
}
