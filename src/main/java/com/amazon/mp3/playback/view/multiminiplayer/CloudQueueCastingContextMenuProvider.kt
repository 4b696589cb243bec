/*
 * Supplies the context menu for a device tile and acts on the item the user picks.
 * updateContextMenuItems has to run before onContextMenuItemSelected, because it stores the tile's
 * metadata, which cast and pullQueue read later. The control and connect items call cast, which
 * connects through the CastingSessionManager singleton only when no session is connected. The
 * transfer item either starts the queue transfer at once, when the activity's ALWAYS_MOVE_STREAM
 * preference is set, or first shows a confirmation dialog.
 */
package com.amazon.mp3.playback.view.multiminiplayer

import android.app.Activity
import android.content.Context
import android.view.ContextMenu
import android.view.MenuItem
import android.widget.AdapterView
import androidx.fragment.app.FragmentActivity
import com.amazon.digitalmusicxp.types.ActiveDevicePlayback
import com.amazon.mp3.fragment.contextmenu.ContextMenuProvider
import com.amazon.mp4.R
import com.amazon.music.casting.CastingCategory
import com.amazon.music.casting.CastingDevice
import com.amazon.music.casting.session.CastingSessionManager

class CloudQueueCastingContextMenuProvider(private val fragmentActivity: FragmentActivity) : ContextMenuProvider<ActiveDeviceMetadata?>() {
    private val DIALOG_NAME = "CloudQueuePullConfirmDialog"
    /**
     * Holds the state saved by updateContextMenuItems, which the selection handlers read.
     */
    private var activeDeviceMetadata: ActiveDeviceMetadata? = null
    private var isCastable = false
    private var isActive = false
    private var isPlaying = false

    private val castingManager: CastingSessionManager

    /**
     * The main menu layout to be inflated by the fragment. This is a menu resource.
     *
     * @return One of the [R.menu...] values
     */
    override fun getContextMenuLayoutId(): Int = R.menu.cloudqueue_casting_menu

    init {
        castingManager  = CastingSessionManager.getInstance()
    }

    override fun onContextMenuItemSelected(activity: FragmentActivity, item: MenuItem?, menuInfo: AdapterView.AdapterContextMenuInfo, sourceID: String): Boolean {
        // Any non-null item returns true, including an id that matches none of the branches.
        if (item == null) return false

        when (item.itemId) {
            R.id.MenuControlPlayback -> cast(false)
            R.id.MenuConnectToPlay -> cast(true)
            R.id.MenuTransfer -> pullQueue()
        }
        return true
    }

    override fun updateContextMenuItems(activity: Activity, menu: ContextMenu?, tag: Any?, position: Int, sourceID: String) {
        // The tag must be an ActiveDeviceMetadata; the hard cast throws for any other value,
        // including null.
        activeDeviceMetadata = tag as ActiveDeviceMetadata
        menu?.setHeaderTitle(activeDeviceMetadata?.activeDevicePlayback?.deviceName)

        // An unknown state counts as false, so it hides the item that depends on it.
        isCastable = activeDeviceMetadata?.isCastable ?: false
        isActive = activeDeviceMetadata?.isActive ?: false
        isPlaying = activeDeviceMetadata?.isPlaying ?: false

        val controlMenuItem = menu?.findItem(R.id.MenuControlPlayback)
        // For example, a device that is castable but not playing shows only the connect item, plus
        // transfer when it is active.
        controlMenuItem?.isVisible = isCastable && isPlaying

        val connectMenuItem = menu?.findItem(R.id.MenuConnectToPlay)
        connectMenuItem?.isVisible = isCastable

        val transferMenuItem = menu?.findItem(R.id.MenuTransfer)
        transferMenuItem?.isVisible = isActive
    }

    private fun cast(overridePlayback: Boolean) {
        // When a session is already connected, nothing happens, whatever the value of
        // overridePlayback.
        if (!castingManager.isConnected) {
            val model = activeDeviceMetadata?.castingTileModel
            // The device counts as playing whenever the isPlaying optional holds any value, not
            // based on that value.
            val isPlaying = model?.isPlaying?.isPresent ?: false
            val category = CastingCategory.fromString(model?.category?.takeIf { it.isPresent }?.get())

            val builder = CastingDevice.Builder(category, model?.targetId?.get())
                .withDeviceTypeId(model?.deviceTypeId?.takeIf { it.isPresent }?.get())
                .withName(model?.title?.takeIf { it.isPresent }?.get())
                .withIsPlaying(isPlaying)
                .withImageUrl(model?.imageUrl?.takeIf { it.isPresent }?.get())

            // The connect item passes true here and the control item passes false.
            builder.withOverridePlayback(overridePlayback)
            castingManager.connect(builder.build())

        }
    }

    private fun checkAlwaysMoveStream(): Boolean {
        // Reads the preferences private to this activity and defaults to false, so the dialog is
        // shown unless the flag has been stored.
        return fragmentActivity.getPreferences(Context.MODE_PRIVATE)
            .getBoolean(CloudQueueMiniPlayerController.ALWAYS_MOVE_STREAM, false)
    }

    private fun pullQueue() {
        // Does nothing when there is no stored playback for the device.
        activeDeviceMetadata?.activeDevicePlayback?.let {
            showConfirmDialog(it)
        }
    }

    private fun showConfirmDialog(activeDevicePlayback: ActiveDevicePlayback) {
        if (checkAlwaysMoveStream()) {
            CloudQueueMiniPlayerController.callInitiateQueue(activeDevicePlayback, fragmentActivity)
        } else {
            val dialogFragment = CloudQueuePullConfirmDialog(activeDevicePlayback)
            val ft = fragmentActivity.supportFragmentManager.beginTransaction()
            ft.add(dialogFragment, DIALOG_NAME)
            // A state-loss commit still succeeds after the activity has saved its state, but the
            // dialog may not be restored with it.
            ft.commitAllowingStateLoss()
        }
    }
}
