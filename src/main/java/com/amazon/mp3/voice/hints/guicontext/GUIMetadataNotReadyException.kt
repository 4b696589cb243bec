/*
 * Caught by getGUIContext, which logs it and returns null.
 */
package com.amazon.mp3.voice.hints.guicontext

class GUIMetadataNotReadyException(message: String) : Exception(message)
