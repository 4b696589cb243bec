/*
 * Reacts to taps on casting device tiles through the shared CastingSessionManager singleton. A
 * click connects to the tile's device, but only when no session is connected. A disconnect request
 * ends the session at once when the active device has no queue id. Otherwise it opens
 * CloudQueueCastingDisconnectConfirmDialog so the user can pull the queue first. isCasting marks
 * the one tile whose target matches the connected device.
 */
package com.amazon.mp3.playback.view.multiminiplayer

import com.amazon.music.casting.CastingCategory
import com.amazon.music.casting.CastingDevice
import com.amazon.music.casting.session.CastingSessionManager
import com.amazon.music.metrics.mts.event.types.TerminationReason
import com.amazon.music.views.library.models.CastingListItemHorizontalTileModel
import com.amazon.music.views.library.providers.CastingTileListenerProvider
import com.amazon.music.views.library.views.CastingListItemHorizontalTileView

class CloudQueueCastingListListenerProvider : CastingTileListenerProvider {

    /**
     * Fragment tag under which the confirmation dialog is added.
     */
    private val DIALOG_NAME = "CloudQueueDisconnectConfirmDialog"

    private var castingManager: CastingSessionManager = CastingSessionManager.getInstance()
    private var isLoading = false

    override fun clickListener(
        view: CastingListItemHorizontalTileView,
        model: CastingListItemHorizontalTileModel
    ) {
        if (isLoading) {
            return
        }
        // Ignores the tap while any device is connected, so switching devices requires a
        // disconnect first.
        if (castingManager.isConnected) {
            return
        }
        // A null isPlaying is treated as not playing.
        val isPlaying : Boolean = model.isPlaying ?: false
        val builder = CastingDevice.Builder(
            CastingCategory.fromString(model.category),
            model.targetId
        )
            .withDeviceTypeId(model.deviceTypeId)
            .withName(model.title)
            .withIsPlaying(isPlaying)
            .withImageUrl(model.imageUrl)
        builder.withOverridePlayback(false)

        castingManager.connect(builder.build())
        // Explicitly set spinner when we are setting up the device for the first time
        view.showSpinner(true)
    }

    fun disconnect(
        view: CastingListItemHorizontalTileView,
        model: CastingListItemHorizontalTileModel
    ){
        // Same rule as in the dialog: null reason for Chromecast, USER_DISCONNECT otherwise.
        val terminationReason =
            if (CastingCategory.CHROMECAST.name != model.category) TerminationReason.USER_DISCONNECT else null
        castingManager.disconnect(terminationReason)
        // Explicitly set spinner while we are disconnecting
        view.showSpinner(true)
    }

    override fun disconnectListener(
        view: CastingListItemHorizontalTileView,
        model: CastingListItemHorizontalTileModel
    ) {
        if (isLoading) {
            return
        }
        // Assumes the tile's metadata is ActiveDeviceMetadata; any other type throws a
        // ClassCastException.
        val metaData = model.metadata as ActiveDeviceMetadata
        val queueId = metaData.activeDevicePlayback?.queueId
        // A null or "" queue id means there is nothing to pull, so the session ends without
        // asking.
        if (queueId.isNullOrEmpty()) {
            disconnect(view, model)
        } else {
            showDialog(view, model)
        }
    }

    override fun isCasting(model: CastingListItemHorizontalTileModel): Boolean {
        // False when the session is disconnected or has no device; true only when the target ids
        // match.
        return castingManager.isConnected && castingManager.castingDevice?.targetId == model.targetId
    }

    fun showDialog(view: CastingListItemHorizontalTileView, model: CastingListItemHorizontalTileModel) {
        val dialog = CloudQueueCastingDisconnectConfirmDialog(view, model)
        val metaData = model.metadata as ActiveDeviceMetadata
        // Without an activity or fragment manager, neither the dialog appears nor the disconnect
        // happens.
        val transaction = metaData.activity?.supportFragmentManager?.beginTransaction() ?: return
        transaction.add(dialog, DIALOG_NAME)
        // Allows the commit even after the activity's state has been saved; the dialog may then be
        // missing after a restore.
        transaction.commitAllowingStateLoss()
    }
}
