package com.amazon.music.skyfire.ui.providers.impl

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.music.share.ShareIntentReceiver
import com.amazon.music.skyfire.ui.providers.SharingProvider

/**
 * Opens the system share chooser and, on API 22 and up, registers a broadcast to
 * ShareIntentReceiver that fires once the user picks a target.
 */
open class DefaultSharingProvider : SharingProvider {

    override fun share(
        context: Context,
        title: String?,
        subject: String?,
        message: String?,
        entityId: String?,
        entityIdType: String?,
        refMarker: String?,
        entityType: EntityType
    ) {
        // Create intent to share link this will open a share dialog with all the apps that listen
        // for those messages
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = INTENT_TEXT_PLAIN
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, message)
        }

        // Create and share the intent with or without a callback. We need to build
        // the callback here and the final share intent
        val targetIntent = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Pre build 22 we cannot get a callback from the
            // share intent
            Intent.createChooser(shareIntent, title)
        } else {
            // Build intent to be triggered after sharing has
            // succeeded
            val actionIntent = Intent(context, ShareIntentReceiver::class.java).apply {
                // These extras let ShareIntentReceiver record which entity was shared and from
                // where.
                putExtra(KEY_ENTITY_ID_TYPE, entityIdType)
                putExtra(KEY_ENTITY_ID, entityId)
                putExtra(KEY_REF_MARKER, refMarker)
                putExtra(ENTITY_TYPE, entityType.toString())
            }

            // Build that intent. This is finicky because we are dealing with API levels
            val pendingActionIntent = if (Build.VERSION.SDK_INT >= 23) {
                // Request code 0 with FLAG_UPDATE_CURRENT means every share reuses one
                // PendingIntent, whose extras are replaced by the latest share. It stays mutable:
                // the chooser fills in the chosen component.
                PendingIntent.getBroadcast(
                    context,
                    0,
                    actionIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getBroadcast(
                    context,
                    0,
                    actionIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

            Intent.createChooser(shareIntent, title, pendingActionIntent.intentSender)
        }
        context.startActivity(targetIntent)
    }

    /**
     * Adapts the args map from an action into the typed call; absent keys become null extras. No
     * entity type is passed, so the EntityType parameter takes whatever default the
     * SharingProvider interface declares.
     */
    override fun share(context: Context, args: Map<String, String>) {
        val title = args["TITLE"]
        val subject = args["SUBJECT"]
        val message = args["MESSAGE"]
        val entityId = args["ENTITY_ID"]
        val entityIdType = args["ENTITY_ID_TYPE"]
        val markerId = args["REF"]

        share(
            context,
            title,
            subject,
            message,
            entityId,
            entityIdType,
            markerId
        )
    }

    companion object {
        private const val INTENT_TEXT_PLAIN: String = "text/plain"

        /**
         * Extra key for passing entity id
         */
        private const val KEY_ENTITY_ID : String = "ENTITY_ID"
        private const val KEY_ENTITY_ID_TYPE : String = "ENTITY_ID_TYPE"
        private const val KEY_REF_MARKER : String = "REF_MARKER"

        private const val ENTITY_TYPE : String = "ENTITY_TYPE"
    }
}
