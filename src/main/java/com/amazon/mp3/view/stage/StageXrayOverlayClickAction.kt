/*
 * Callback that forwards each invocation to the presenter's Xray overlay button click handler.
 */
package com.amazon.mp3.view.stage

internal class StageXrayOverlayClickAction(private val presenter: StageViewPresenter) : () -> Unit {
    override fun invoke() {
        presenter.onXRayOverlayButtonClick()
    }
}
