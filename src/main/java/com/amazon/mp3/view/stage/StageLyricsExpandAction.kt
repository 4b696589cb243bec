/*
 * Expands lyrics when invoked: in portrait it asks the presenter for the full-screen lyrics
 * overlay and logs an expand click, otherwise it forwards to the landscape play-area tap handler.
 */
package com.amazon.mp3.view.stage

import com.amazon.mp3.util.ScreenUtil
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType

/**
 * A Lambda that will implement the expand lyrics action
 */
internal class StageLyricsExpandAction(private val presenter: StageViewPresenter) : () -> Unit {
    override fun invoke() {
        if (ScreenUtil.isPortrait()) {
            presenter.showLyricsFullScreenOverlay()
            presenter.stageViewModel.sendUiClickEvent(ActionType.EXPAND_LYRICS_FULL)
        } else {
            presenter.handleLandscapePlayAreaTap()
        }
    }
}
