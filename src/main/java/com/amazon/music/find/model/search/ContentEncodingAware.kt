package com.amazon.music.find.model.search

import com.amazon.music.contentEncoding.ContentEncoding

/**
 * Provides the content encodings of an item.
 */
interface ContentEncodingAware {
    /**
     * Null means no encodings were given, which differs from an empty list.
     */
    val contentEncoding: List<ContentEncoding>?
}
