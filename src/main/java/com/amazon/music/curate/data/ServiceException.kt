/*
 * Wraps another throwable as its cause. The message comes from that cause.
 */
package com.amazon.music.curate.data

class ServiceException (cause: Throwable): Exception(cause)
