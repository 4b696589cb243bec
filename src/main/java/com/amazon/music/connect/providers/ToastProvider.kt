package com.amazon.music.connect.providers

/**
 * Wrapper interface used to extend {@link com.amazon.mp3.reactnativemodule.provider.ToastProvider ToastProvider}.
 */
interface ToastProvider : com.amazon.mp3.reactnativemodule.provider.ToastProvider
