/*
 * Source of the current GUIContext; passing a null result to DAEConstructorFactory gives an
 * IN_FOCUS DAE.
 */
package com.amazon.music.platform.aom.hints.provider

import com.amazon.music.platform.aom.hints.guiContext.GUIContext

interface GUIContextProvider {
    fun getGUIContext(): GUIContext?
}
