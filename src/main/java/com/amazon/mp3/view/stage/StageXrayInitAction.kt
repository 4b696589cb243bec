/*
 * Callback that asks the presenter to initialize its Xray container when invoked.
 */
package com.amazon.mp3.view.stage

internal class StageXrayInitAction(private val presenter: StageViewPresenter) : () -> Unit {
    override fun invoke() {
        presenter.initializeXrayContainer()
    }
}
