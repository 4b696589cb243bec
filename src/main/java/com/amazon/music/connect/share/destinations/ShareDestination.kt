package com.amazon.music.connect.share.destinations

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.amazon.music.connect.share.ShareableContent
import com.amazon.music.connect.share.urlWithRefMarker
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType

/**
 * A place content can be shared to: a row of the share sheet with its name and icon. A destination
 * that needs an app is available only when that app is installed.
 */
abstract class ShareDestination(protected val context: Context) {

    @get:StringRes
    abstract val nameResId: Int

    @get:DrawableRes
    abstract val iconResId: Int

    /** The action reported for a share through this destination. */
    abstract val actionType: ActionType

    abstract val isAvailable: Boolean

    /** Shares the content; throws when the destination cannot take it. */
    abstract fun share(content: ShareableContent)

    protected fun isPackageInstalled(packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** The message followed by the link, as one text. */
    protected fun shareText(content: ShareableContent): String =
        listOfNotNull(content.message, content.urlWithRefMarker()).joinToString(" ")

    protected fun textIntent(content: ShareableContent): Intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, content.subject)
        putExtra(Intent.EXTRA_TEXT, shareText(content))
    }

    protected fun start(intent: Intent) {
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

/**
 * A destination that is one app taking a text share.
 */
abstract class AppShareDestination(context: Context, private val packageName: String) : ShareDestination(context) {

    override val isAvailable: Boolean
        get() = isPackageInstalled(packageName)

    override fun share(content: ShareableContent) = start(textIntent(content).setPackage(packageName))
}
