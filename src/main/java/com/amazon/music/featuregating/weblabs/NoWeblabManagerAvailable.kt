/*
 * Exception with a fixed message that wraps the given cause.
 */
package com.amazon.music.featuregating.weblabs

class NoWeblabManagerAvailable(cause: Throwable) : Exception("no weblab manager is available", cause)
