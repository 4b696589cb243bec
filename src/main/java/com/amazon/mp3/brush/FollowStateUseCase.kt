/*
 * Passes an artist-followed change on to the page's container models.
 */
package com.amazon.mp3.brush

import com.amazon.mp3.playback.state.PageStateManager
import com.amazon.music.views.library.models.base.BaseViewContainerModel

class FollowStateUseCase(private val stateManager: PageStateManager) {

    fun updateArtistFollowState(model: BaseViewContainerModel<*>){
        model.notifyArtistFollowed()
    }

    fun artistFollowedUpdate() {
        // Passes the function reference as the action the state manager applies for each container
        // model.
        stateManager.performActionPerContainerModel(::updateArtistFollowState)
    }
}
