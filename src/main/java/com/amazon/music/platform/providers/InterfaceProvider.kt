package com.amazon.music.platform.providers

/**
 * The base provider that Platform uses to proxy between itself and other modules.
 */
public interface InterfaceProvider
