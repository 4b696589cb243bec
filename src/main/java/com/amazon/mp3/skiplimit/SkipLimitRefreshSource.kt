package com.amazon.mp3.skiplimit

/**
 * A skip limit fetch strategy interface. This should be called from [DefaultSkipLimitController].
 *
 * This should update [DefaultSkipLimitController] accordingly.
 *
 */
interface SkipLimitRefreshSource {
    /**
     * When a session is cleared, what sort of clean work the strategy should perform.
     */
    fun clearSession()

    /**
     * Some terminate work to invoke under [SkipLimitController.onQueueTerminate]
     */
    fun terminate()

    /**
     * Some start work to invoke under [SkipLimitController.onQueueStarted]
     */
    fun start()
}
