package com.amazon.music.find.cache

/**
 * Exception class used to inform the Clients of various issues when using
 * the custom cache
 */
public class CacheException(message: String): Exception(message)
