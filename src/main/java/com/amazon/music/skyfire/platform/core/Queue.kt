/*
 * Base of both queue kinds, each of which must report a string id.
 */
package com.amazon.music.skyfire.platform.core

abstract class Queue : SkyFireObject() {
    abstract fun id(): String
}
