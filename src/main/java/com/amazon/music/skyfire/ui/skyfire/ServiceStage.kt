package com.amazon.music.skyfire.ui.skyfire

/**
 * Skyfire skill stages.
 */
enum class ServiceStage {
    /**
     * The local stage used for development purposes only.
     */
    LOCAL,

    /**
     * The dev stage used for testing development versions.
     */
    DEV,

    /**
     * The quality assurance skyfire skill.
     */
    QA,

    /**
     * The production stage.
     */
    PROD,
}
