package com.amazon.music.platform.providers

/** The function form of [tag]: the logging tag of this object. */
fun Any.getTag(): String = tag
