/*
 * Holds the latest onboarding action and passes every new assignment to the observers kept by
 * PropertyObservable.
 */
package com.amazon.music.platform.aom.observables

import com.amazon.music.platform.aom.onboarding.OnboardingAction
import kotlin.properties.Delegates

class OnboardingActionPropertyObservable : PropertyObservable<OnboardingAction>() {

    /**
     * Starts as NONE, and the delegate notifies after each write, even when the same action is
     * written again.
     */
    private var onboardingAction: OnboardingAction by Delegates.observable(OnboardingAction.NONE) { _, _, newVal ->
        notifyObservers(newVal)
    }

    fun updateValue(newAction: OnboardingAction) {
        onboardingAction = newAction
    }
}
