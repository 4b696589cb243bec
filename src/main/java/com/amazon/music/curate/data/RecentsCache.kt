/*
 * Declares an empty class with no fields or methods.
 */
package com.amazon.music.curate.data

class RecentsCache {
}
