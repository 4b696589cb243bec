package com.amazon.music.platform.providers

/**
 * The base library provider that Platform uses to proxy between itself and other modules.
 */
public interface LibraryProvider : InterfaceProvider
