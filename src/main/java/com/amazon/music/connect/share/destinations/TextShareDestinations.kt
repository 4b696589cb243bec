/*
 * Provides the share sheet's concrete destinations. The three app destinations name a package, and
 * AppShareDestination uses it both to decide availability and to target the text intent. The
 * messages destination looks up the device's default SMS app each time it is asked. The clipboard
 * destination copies only the link, and the default destination opens the system chooser. Each
 * destination reports its own action type.
 */
package com.amazon.music.connect.share.destinations

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import android.widget.Toast
import com.amazon.music.connect.R
import com.amazon.music.connect.share.ShareableContent
import com.amazon.music.connect.share.urlWithRefMarker
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType

/**
 * The package name decides whether the destination is available and which app receives the share.
 */
class WhatsAppShareDestination(context: Context) : AppShareDestination(context, "com.whatsapp") {
    override val nameResId = R.string.dmusic_sharing_destination_whatsapp
    override val iconResId = R.drawable.ic_share_whatsapp
    override val actionType = ActionType.SHARE_ON_WHATSAPP
}

class TwitterShareDestination(context: Context) : AppShareDestination(context, "com.twitter.android") {
    override val nameResId = R.string.dmusic_sharing_destination_twitter
    override val iconResId = R.drawable.ic_share_twitter
    override val actionType = ActionType.SHARE_ON_TWITTER
}

class LineShareDestination(context: Context) : AppShareDestination(context, "jp.naver.line.android") {
    override val nameResId = R.string.dmusic_sharing_destination_line
    override val iconResId = R.drawable.ic_share_line
    override val actionType = ActionType.SHARE_ON_LINE
}

/**
 * The default text messages app of the device, when it has one.
 */
class MessagesShareDestination(context: Context) : ShareDestination(context) {
    override val nameResId = R.string.dmusic_sharing_destination_messages
    override val iconResId = R.drawable.ic_share_messages
    override val actionType = ActionType.SHARE_ON_MESSAGES

    /**
     * This is a getter, not a stored value, so the default app is looked up again on each read; it
     * is null when the device has none.
     */
    private val smsPackage: String?
        get() = Telephony.Sms.getDefaultSmsPackage(context)

    override val isAvailable: Boolean
        get() = smsPackage != null

    override fun share(content: ShareableContent) {
        // smsPackage is read again here rather than relying on isAvailable. If there is no default
        // messages app at share time, this throws IllegalStateException.
        start(textIntent(content).setPackage(smsPackage ?: throw IllegalStateException("No messages app")))
    }
}

/**
 * Copies the link to the clipboard and says so.
 */
class ClipboardShareDestination(context: Context) : ShareDestination(context) {
    override val nameResId = R.string.dmusic_sharing_destination_copy_to_clipboard
    override val iconResId = R.drawable.ic_share_copy
    override val actionType = ActionType.SHARE_COPY_URL
    /**
     * Always available, since no app is needed.
     */
    override val isAvailable = true

    override fun share(content: ShareableContent) {
        // Only the link is copied, without the message. Content with no url throws, which matches
        // the base contract that share throws when it cannot take the content.
        val url = content.urlWithRefMarker() ?: throw IllegalArgumentException("Nothing to copy: the content has no url")
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The content's title becomes the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText(content.title, url))
        Toast.makeText(context, R.string.dmusic_sharing_copied_clipboard, Toast.LENGTH_SHORT).show()
    }
}

/**
 * The system share sheet, with every app that takes a text share.
 */
class DefaultShareDestination(context: Context) : ShareDestination(context) {
    override val nameResId = R.string.dmusic_sharing_destination_more_options
    override val iconResId = R.drawable.ic_share_default
    override val actionType = ActionType.SHARE_OTHER
    override val isAvailable = true

    /**
     * The chooser lists every app that takes a text/plain send, with the content's subject as its
     * title.
     */
    override fun share(content: ShareableContent) = start(Intent.createChooser(textIntent(content), content.subject))
}
