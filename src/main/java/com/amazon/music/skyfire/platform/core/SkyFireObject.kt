package com.amazon.music.skyfire.platform.core

/**
 * An empty base class for SkyFire platform objects.
 * It is abstract so that it can never be instantiated.
 */
abstract class SkyFireObject
