package com.amazon.music.platform.aom.onboarding

import com.amazon.music.platform.aom.Logger
import com.amazon.music.platform.aom.observables.OnboardingActionPropertyObservable
import com.amazon.music.platform.aom.onboarding.OnboardingWorkflowModel.State

/**
 * Drives onboarding from the model's stored state; outcomes reach the UI only as actions sent to
 * registered observers.
 */
class OnboardingWorkflowManager(
    private val model: OnboardingWorkflowModel,
) {
    companion object {
        private val TAG = OnboardingWorkflowManager::class.simpleName!!
    }

    private val onboardingActionObservable = OnboardingActionPropertyObservable()

    /**
     * Auto-enable is consumed once: the flag is cleared before the setting is turned on, so later
     * completions leave a user's choice alone.
     */
    private fun enableWakeWordIfRequired() {
        if (model.canAutoEnableWakeWord()) {
            model.markCannotAutoEnableWakeWord()
            model.setWakeWordUserSetting(true)
        }
        // Checked after the auto-enable step, so a freshly auto-enabled setting also emits
        // ENABLE_WAKE_WORD.
        if (model.isWakeWordUserSettingEnabled()) {
            // action observable will not enable wake word itself,
            // it asks its observers to enable wake word.
            onboardingActionObservable.updateValue(OnboardingAction.ENABLE_WAKE_WORD)
        }
    }

    /**
     * Exit Workflow.
     *
     * If onboarding was not completed then disable wake word
     */
    private fun exitWorkflow() {
        // Leaving before completion turns the wake word setting off; a completed onboarding keeps
        // it.
        if (!isOnboardingCompleted()) {
            model.setWakeWordUserSetting(false)
        }
        onboardingActionObservable.updateValue(OnboardingAction.CLOSE_UI)
    }

    /**
     * Reached after TOU acceptance or permission explanation; TOU alone still needs the mic
     * permission, NONE or PERMISSION here is unexpected.
     */
    private fun onProceedFurtherInWorkflow() {
        val state = getOnboardingState()
        when (state) {
            State.TOU -> onboardingActionObservable.updateValue(OnboardingAction.REQUEST_MIC_PERMISSION)
            State.COMPLETE -> onSuccessfulCompletion()
            else -> {
                Logger.error(TAG, "onProceedFurtherInWorkflow : InvalidState $state")
                exitWorkflow()
            }
        }
    }

    /**
     * The success page is sent before any ENABLE_WAKE_WORD action, so observers see that order.
     */
    private fun onSuccessfulCompletion() {
        onboardingActionObservable.updateValue(OnboardingAction.SHOW_SUCCESS_PAGE)
        enableWakeWordIfRequired()
    }

    /**
     * Stops communication between the view and the manager.
     */
    fun detach() {
        Logger.info(TAG, "detach")
        // After this no actions are delivered until an observer registers again.
        onboardingActionObservable.clearObservers()
    }

    /**
     * Request UI to show onboarding screens for further workflow.
     *
     * Wake word enablement will be managed through [OnboardingAction.ENABLE_WAKE_WORD] if required.
     *
     * Call after constructing and attaching onboarding UI.
     */
    fun displayOnboardingView() {
        // PERMISSION still starts at the TOU page because TOU is the remaining step; TOU goes to
        // the permission explanation.
        when (getOnboardingState()) {
            State.NONE, State.PERMISSION -> onboardingActionObservable.updateValue(OnboardingAction.SHOW_TOU_PAGE)
            State.TOU -> onboardingActionObservable.updateValue(OnboardingAction.SHOW_EXPLAIN_PERMISSION_PAGE)
            State.COMPLETE -> onSuccessfulCompletion()
        }
    }

    /**
     * Derived on each call from the two stored flags: TOU only gives TOU, permission only gives
     * PERMISSION, both give COMPLETE.
     */
    internal fun getOnboardingState(): State {
        val touAccepted = model.isTOUAccepted()
        val micPermissionGranted = model.isMicPermissionGranted()
        return when {
            !touAccepted && !micPermissionGranted -> State.NONE

            touAccepted && micPermissionGranted -> State.COMPLETE

            touAccepted -> State.TOU

            else -> State.PERMISSION
        }
    }

    /**
     * Determine if onboarding was previously successfully completed.
     *
     * @return TRUE if onboarding workflow was completed in the past successfully, FALSE otherwise.
     */
    fun isOnboardingCompleted() = getOnboardingState() == State.COMPLETE

    /**
     * Notify manager about MIC permission result.
     */
    fun onPermissionResult(granted: Boolean) {
        Logger.info(TAG, "onPermissionResult permission granted $granted")

        // A denied permission always ends the workflow, with the wake word turned off if
        // onboarding is incomplete.
        if (!granted) {
            exitWorkflow()
            return
        }

        val state = getOnboardingState()
        when (state) {
            // Permission granted but TOU still pending, so the TOU page is shown next.
            State.PERMISSION -> onboardingActionObservable.updateValue(OnboardingAction.SHOW_TOU_PAGE)
            State.COMPLETE -> onSuccessfulCompletion()
            else -> {
                Logger.error(TAG, "onPermissionResult : InvalidState $state")
                exitWorkflow()
            }
        }
    }

    /**
     * Notify manager about user event/action at UI.
     *
     * All user events <b>ARE</b> expected to be routed thru this call
     * i.e. for example user-event [OnboardingEvent.ONBOARDING_COMPLETION_ACKNOWLEDGED] <b>SHOULD</b> call this method with that event
     */
    fun onUserEvent(event: OnboardingEvent) {
        Logger.info(TAG, "onUserEvent $event")
        // Rejections and acknowledging completion all end the workflow the same way.
        when (event) {
            OnboardingEvent.TOU_ACCEPTED -> {
                model.markTOUAccepted()
                onProceedFurtherInWorkflow()
            }

            OnboardingEvent.PERMISSION_NEED_EXPLAINED -> onProceedFurtherInWorkflow()

            OnboardingEvent.TOU_REJECTED,
            OnboardingEvent.PERMISSION_NEED_REJECTED,
            OnboardingEvent.ONBOARDING_COMPLETION_ACKNOWLEDGED,
            -> exitWorkflow()
        }
    }

    /**
     * Register observer.
     */
    fun registerActionObserver(observer: (OnboardingAction) -> Unit) =
        onboardingActionObservable.addObserver(observer)
}
