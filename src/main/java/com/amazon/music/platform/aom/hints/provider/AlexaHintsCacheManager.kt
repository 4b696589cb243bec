/*
 * Contract for storing hints per DAE; getHints has a nullable return, so callers must handle a
 * miss.
 */
package com.amazon.music.platform.aom.hints.provider

import com.amazon.music.platform.aom.hints.AlexaHints
import com.amazon.music.platform.aom.hints.dae.DAE

interface AlexaHintsCacheManager {
    fun getHints(dae: DAE): AlexaHints?
    fun updateHints(dae: DAE, alexaHints: AlexaHints)
    fun removeAllHints()
}
