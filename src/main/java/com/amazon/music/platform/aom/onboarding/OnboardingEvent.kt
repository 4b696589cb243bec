package com.amazon.music.platform.aom.onboarding

/**
 * User events the UI reports to the manager through onUserEvent.
 */
enum class OnboardingEvent {
    /**
     * User has accepted TOU.
     */
    TOU_ACCEPTED,

    /**
     * User has rejected TOU.
     */
    TOU_REJECTED,

    /**
     * User has seen page explaining why we need the permission.
     * Note: This event does not explicitly say user has accepted the permissions.
     */
    PERMISSION_NEED_EXPLAINED,

    /**
     * User has rejected permissions.
     */
    PERMISSION_NEED_REJECTED,

    /**
     * User has seen page acknowledging onboarding completion.
     */
    ONBOARDING_COMPLETION_ACKNOWLEDGED,
}
