package com.amazon.mp3.playback.view.multiminiplayer

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.amazon.digitalmusicxp.types.ActiveDevicePlayback
import com.amazon.music.ui.model.castingtile.CastingTileModel
import com.amazon.music.views.library.metadata.ContentMetadata

/**
 * Every field is read-only from outside and starts null, so readers must treat null as "not
 * known".
 */
class ActiveDeviceMetadata : ContentMetadata {
    var activeDevicePlayback: ActiveDevicePlayback? = null
        private set
    var isPlaying: Boolean? = null
        private set
    var isActive: Boolean? = null
        private set
    /**
     * Consumers treat a null flag as false when deciding which menu items to show.
     */
    var isCastable: Boolean? = null
        private set
    override var uri: Uri = Uri.EMPTY
        private set
    override var viewId: String? = null
        private set
    override var tags: List<String>? = null
        private set
    var activity: FragmentActivity? = null
        private set
    var castingTileModel: CastingTileModel? = null
        private set
}
