/*
 * Holds the index, size and count that describe one page fetch. Equality and hashing use all three
 * fields, so two requests with the same numbers are equal and hash alike.
 */
package com.amazon.mp3.catalog.fragment.viewmodel

/**
 * Contains the information used to fetch a page.
 */
internal class PageRequest(val index: Int, val size: Int, val count: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PageRequest) return false

        if (index != other.index) return false
        if (size != other.size) return false
        if (count != other.count) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields with multiplier 31; for index 0, size 20, count 5 the hash is
        // (0*31+20)*31+5 = 625.
        var result = index.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + count.hashCode()
        return result
    }

    override fun toString(): String {
        return "PageRequest(index=$index, size=$size, count=$count)"
    }
}
