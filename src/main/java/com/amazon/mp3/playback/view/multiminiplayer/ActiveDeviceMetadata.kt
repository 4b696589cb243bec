package com.amazon.mp3.playback.view.multiminiplayer

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.amazon.digitalmusicxp.types.ActiveDevicePlayback
import com.amazon.music.ui.model.castingtile.CastingTileModel
import com.amazon.music.views.library.metadata.ContentMetadata

/**
 * Every field starts null until the tile's owner sets it, so readers must treat null as "not
 * known".
 */
class ActiveDeviceMetadata : ContentMetadata {
    var activeDevicePlayback: ActiveDevicePlayback? = null
    var isPlaying: Boolean? = null
    var isActive: Boolean? = null
    /**
     * Consumers treat a null flag as false when deciding which menu items to show.
     */
    var isCastable: Boolean? = null
    override var uri: Uri = Uri.EMPTY
    override var viewId: String? = null
    override var tags: List<String>? = null
    var activity: FragmentActivity? = null
    var castingTileModel: CastingTileModel? = null
}
