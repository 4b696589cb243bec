package com.amazon.music.platform.aom.onboarding

/**
 * Actions the workflow manager pushes to registered observers for the UI to carry out.
 */
enum class OnboardingAction {
    /**
     * Not required to perform any action.
     */
    NONE,

    /**
     * Show user TOU page.
     */
    SHOW_TOU_PAGE,

    /**
     * Show Explain Permission page to user.
     */
    SHOW_EXPLAIN_PERMISSION_PAGE,

    /**
     * Show success page to user.
     */
    SHOW_SUCCESS_PAGE,

    /**
     * Close onboarding screen.
     */
    CLOSE_UI,

    /**
     * Display Mic Permission Dialog for requesting permission
     */
    REQUEST_MIC_PERMISSION,

    /**
     * Enable Wake Word.
     * Onboarding workflow manager sends this action after successful completion when the wake word user setting is enabled.
     */
    ENABLE_WAKE_WORD,
}
