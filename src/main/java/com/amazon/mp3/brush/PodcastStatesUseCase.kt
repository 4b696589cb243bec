/*
 * Fans out podcast follow, jump-back-in and save refreshes to page container models. Each public
 * method hands the state manager a private callback, which calls the matching notify method on
 * each container model the manager passes to it.
 */
package com.amazon.mp3.brush

import com.amazon.mp3.playback.state.PageStateManager
import com.amazon.music.views.library.models.base.BaseViewContainerModel

class PodcastStatesUseCase(private val stateManager: PageStateManager) {

    /**
     * Passed by function reference to the state manager, so it only forwards the notify call and
     * keeps no state of its own.
     */
    private fun updatePodcastFollowState(model: BaseViewContainerModel<*>) {
        model.notifyPodcastFollowState()
    }

    private fun updatePodcastJumpBackInState(model: BaseViewContainerModel<*>) {
        model.notifyPodcastJumpBackInState()
    }

    private fun updatePodcastSaveState(model: BaseViewContainerModel<*>) {
        model.notifyPodcastSaveState()
    }

    fun podcastFollowStateUpdate() {
        stateManager.performActionPerContainerModel(::updatePodcastFollowState)
    }

    fun podcastJumpBackInStateUpdate() {
        stateManager.performActionPerContainerModel(::updatePodcastJumpBackInState)
    }

    fun podcastSavedStateUpdate() {
        stateManager.performActionPerContainerModel(::updatePodcastSaveState)
    }
}
